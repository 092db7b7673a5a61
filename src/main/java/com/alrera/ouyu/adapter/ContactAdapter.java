/*
 * Shows contacts in a RecyclerView, one row per ContactBean, with a rounded Glide avatar, the
 * name, the number and an invite button. onCreateViewHolder inflates each row, and its ViewHolder
 * looks up the child views through ButterKnife. onBindViewHolder then fills them from the list at
 * that position. The adapter keeps the caller's list reference rather than a copy, so the caller
 * must notify the adapter after changing that list. A tap on invite passes the row's number to the
 * listener set through setSendMessageListener.
 */
package com.alrera.ouyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.ContactBean;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ContactBean> contactBeans;
    /**
     * Null until setSendMessageListener is called, and invite taps do nothing while it is null.
     */
    private sendMessageListener listener;

    public ContactAdapter(Context context, ArrayList<ContactBean> contactBeans) {
        this.mContext = context;
        this.contactBeans = contactBeans;
    }
    @NonNull
    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params of the row's root are applied.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contact, parent, false);
        ContactAdapter.ViewHolder vh = new ContactAdapter.ViewHolder(contactView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapter.ViewHolder holder, final int position) {

        // The placeholder shows until the avatar loads, and RoundTransformation rounds the loaded
        // bitmap.
        Glide.with(mContext)
                .load(contactBeans.get(position).getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_avatar_icon)
                .bitmapTransform(new RoundTransformation(mContext, 5))
                .into(holder.avatar);
        holder.name.setText(contactBeans.get(position).getLmName());
        holder.phone.setText(contactBeans.get(position).getLmNo());

        // Each bind replaces the listener left over from the row's previous item. The click reads
        // the list at the position captured at bind time.
        holder.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.sendMessage(contactBeans.get(position).getLmNo());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contactBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar) ImageView avatar;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.phone) TextView phone;
        @BindView(R.id.invite) Button invite;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setSendMessageListener(sendMessageListener l){
        listener = l;
    }

    /**
     * Callback for the invite button, given the same number that the phone field displays.
     */
    public interface sendMessageListener{
        void sendMessage(String phone);
    }
}
