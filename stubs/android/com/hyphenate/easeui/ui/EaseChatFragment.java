// Stand-in for the upstream EaseUI library's EaseChatFragment: a chat screen built in code over the in-process IM stand-in.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.EMMessageListener;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Arguments: "chatType" (1 one-to-one, 2 group), "userId" (the conversation id), "friendName"
 * (title), "nickname" (own name on sent rows). Shows a title bar with a "详情" button, the
 * message list, and an input (id edit_text) with a "发送" button.
 */
public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * Nothing in this stub ever calls this, because it has no extend menu. The library calls
         * it when an item of the input's extend menu is tapped.
         */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    public interface EMChatTitleRightClickListener {
        void onRightClick();
    }

    public EaseChatMessageList messageList;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    private EaseChatFragmentHelper chatFragmentHelper;
    private EMChatTitleRightClickListener titleRightClickListener;
    private String title;
    private TextView titleView;
    private EditText inputView;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Any received message triggers a refresh, whichever conversation it belongs to. The
            // library refreshes only for messages of this conversation.
            refreshOnUiThread();
        }

        @Override
        public void onMessageSent(EMMessage message) {
            refreshOnUiThread();
        }
    };

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    public void setEMChatTitleRightClickListener(EMChatTitleRightClickListener listener) {
        this.titleRightClickListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        chatType = args.getInt("chatType", 1);
        toChatUsername = args.getString("userId");
        if (title == null) {
            title = args.getString("friendName");
        }
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        if (chatFragmentHelper != null) {
            // The returned row provider is thrown away here. The library passes it to its message
            // list so that custom messages get their own rows, but this stub's list draws every
            // message the same way.
            chatFragmentHelper.onSetCustomChatRowProvider();
        }

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(getActivity());
        titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setPadding(24, 16, 24, 16);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button details = new Button(getActivity());
        details.setText("详情");
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRightClickListener != null) {
                    titleRightClickListener.onRightClick();
                } else if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        titleBar.addView(details);
        root.addView(titleBar);

        messageList = new EaseChatMessageList(getActivity());
        // The library's list is initialised with the conversation id, the chat type and the custom
        // row provider. This stub gets the conversation object and the sender's nickname instead.
        messageList.init(conversation, args.getString("nickname"), new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        inputView = new EditText(getActivity());
        inputView.setId(R.id.edit_text);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    /** Sends a text message to this conversation; empty text sends nothing. */
    protected void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setFrom(EMClient.getInstance().getCurrentUser());
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
        inputView.setText("");
    }

    private void refreshOnUiThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageList.refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }
}
