// Stand-in for the upstream EaseUI library's EaseConversationListFragment: the signed-in user's conversations, built in code.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One row per conversation with messages, newest first: its name, the last message's text and
 * time. Tapping a row calls the item click listener.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public interface ConversationNameProvider {
        String getName(EMConversation conversation);
    }

    private EaseConversationListItemClickListener itemClickListener;
    private ConversationNameProvider nameProvider;
    private LinearLayout rows;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshOnUiThread();
        }

        @Override
        public void onMessageSent(EMMessage message) {
            refreshOnUiThread();
        }
    };

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setConversationNameProvider(ConversationNameProvider provider) {
        this.nameProvider = provider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        refresh();
        return scroll;
    }

    public void refresh() {
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        for (EMConversation conversation : conversations) {
            rows.addView(row(conversation));
        }
    }

    private View row(final EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);

        LinearLayout top = new LinearLayout(getActivity());
        TextView name = new TextView(getActivity());
        name.setText(nameProvider != null ? nameProvider.getName(conversation) : conversation.conversationId());
        name.setTextSize(16);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView time = new TextView(getActivity());
        // Only the hour and minute are shown, whatever the day. The library formats the time
        // relative to today and shows a date for older messages.
        time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(last.getMsgTime())));
        top.addView(time);
        row.addView(top);

        TextView text = new TextView(getActivity());
        // A last message that is not text leaves this line empty here. The library shows a short
        // digest for other message types, such as a marker for a picture.
        text.setText(last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
        row.addView(text);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onListItemClicked(conversation);
                }
            }
        });
        return row;
    }

    private void refreshOnUiThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }
}
