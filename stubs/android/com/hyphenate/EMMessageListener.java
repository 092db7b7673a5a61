// Stand-in for the Hyphenate IM SDK's EMMessageListener: told when the signed-in user's messages change.
package com.hyphenate;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** Messages that arrived for the signed-in user (text and command alike). */
    void onMessageReceived(List<EMMessage> messages);

    /** A message the signed-in user sent through {@link EMChatManager#sendMessage(EMMessage)}. */
    void onMessageSent(EMMessage message);
}
