// Stand-in for the upstream EaseUI library's EaseChatMessageList: a scrolling list of one conversation's messages, built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * One row per message, oldest first: a name (the avatar area) and a bubble with the text. Rows the
 * signed-in user sent sit on the right. {@link #refresh()} rebuilds the rows from the conversation.
 */
public class EaseChatMessageList extends ScrollView {

    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final LinearLayout rows;
    private EMConversation conversation;
    private String ownName;
    private MessageListItemClickListener listener;

    public EaseChatMessageList(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** ownName labels the rows this side sent. */
    public void init(EMConversation conversation, String ownName, MessageListItemClickListener listener) {
        this.conversation = conversation;
        this.ownName = ownName;
        this.listener = listener;
        refresh();
    }

    public void refresh() {
        rows.removeAllViews();
        for (EMMessage message : conversation.getAllMessages()) {
            rows.addView(row(message));
        }
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** The number of rows shown. */
    public int getCount() {
        return rows.getChildCount();
    }

    private View row(final EMMessage message) {
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(sent ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);

        TextView avatar = new TextView(getContext());
        String name = sent ? ownName : message.getStringAttribute("nickname", "");
        avatar.setText(name == null || name.isEmpty() ? message.getFrom() : name);
        avatar.setPadding(8, 8, 8, 8);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserAvatarClick(message.getFrom());
            }
        });
        avatar.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onUserAvatarLongClick(message.getFrom());
                return true;
            }
        });

        TextView bubble = new TextView(getContext());
        bubble.setText(message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : String.valueOf(message.getBody()));
        bubble.setBackgroundColor(sent ? Color.rgb(0xA0, 0xE7, 0x5A) : Color.WHITE);
        bubble.setPadding(16, 8, 16, 8);
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned boolean is ignored here. In the library, false lets the row run its
                // own default handling of the tap.
                listener.onBubbleClick(message);
            }
        });
        bubble.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onBubbleLongClick(message);
                return true;
            }
        });

        if (sent) {
            row.addView(bubble);
            row.addView(avatar);
        } else {
            row.addView(avatar);
            row.addView(bubble);
        }
        return row;
    }
}
