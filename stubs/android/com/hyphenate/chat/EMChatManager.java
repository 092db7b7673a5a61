// Stand-in for the Hyphenate IM SDK's EMChatManager: an in-process message store per user, no server.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each user's conversations in memory. A sent one-to-one text message is also delivered to
 * the peer's store (under the sender's id), so it shows when the peer signs in on this process.
 * Command messages are not stored; listeners are told about them.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    private synchronized Map<String, EMConversation> store(String user) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    private Map<String, EMConversation> store() {
        return store(EMClient.getInstance().getCurrentUser());
    }

    /** The conversation with this peer or group, or null when there is none. */
    public EMConversation getConversation(String id) {
        return store().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = store().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            store().put(id, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversations by id, in creation order (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(store());
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return store().remove(id) != null;
    }

    public void sendMessage(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            append(store(), message);
            String peer = message.getTo();
            if (message.getChatType() == EMMessage.ChatType.Chat && peer != null && !peer.equals(message.getFrom())) {
                append(store(peer), message.receivedCopy());
            }
        }
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageSent(message);
        }
    }

    /** Stores a message that arrived for the signed-in user and tells the listeners. */
    public void saveMessage(EMMessage message) {
        if (message.getType() != EMMessage.Type.CMD) {
            append(store(), message);
        }
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    private void append(Map<String, EMConversation> store, EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = store.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, message.getChatType() == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
            store.put(id, conversation);
        }
        conversation.appendMessage(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
