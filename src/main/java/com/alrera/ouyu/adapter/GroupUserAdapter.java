/*
 * Fills a RecyclerView with group member tiles from a list of User. Two kinds of entry are treated
 * as action tiles by their phone number field: "add_member" shows the add icon and "remove_member"
 * the delete icon, both without a name. Every other user shows its avatar and nickname. A click on
 * a tile's outer layout goes to the add, remove or item listener by the same test, so the matching
 * listener must be set through its setter before tiles are clicked.
 */
package com.alrera.ouyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.User;

import java.util.ArrayList;

public class GroupUserAdapter extends RecyclerView.Adapter<GroupUserAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read on every bind and count, so it must be non-null. Every entry's phone number must also
     * be non-null, because equals is called on it.
     */
    private ArrayList<User> users;
    ItemListerner itemListerner;

    public void setItemListerner(ItemListerner itemListerner) {
        this.itemListerner = itemListerner;
    }

    public void setAddMemberListerner(AddMemberListerner addMemberListerner) {
        this.addMemberListerner = addMemberListerner;
    }

    public void setRemoveMemberListerner(RemoveMemberListerner removeMemberListerner) {
        this.removeMemberListerner = removeMemberListerner;
    }

    AddMemberListerner addMemberListerner;
    RemoveMemberListerner removeMemberListerner;

    public interface AddMemberListerner {
        void onAddMember();
    }

    public interface RemoveMemberListerner {
        void onRemoveMember();
    }

    public interface ItemListerner {
        void onClickListerner(User bean);
    }

    public GroupUserAdapter(Context context, ArrayList<User> users) {
        this.mContext = context;
        this.users = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_group_user, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final User bean = users.get(position);

        if (bean.getPhoneNo().equals("add_member")) {

            Glide.with(mContext)
                    .load(R.drawable.ic_member_add)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(mContext, 5))
                    .into(viewHolder.cover);
            // INVISIBLE rather than GONE keeps the name's space in the layout.
            viewHolder.name.setVisibility(View.INVISIBLE);
        } else if (bean.getPhoneNo().equals("remove_member")) {
            Glide.with(mContext)
                    .load(R.drawable.ic_member_del)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(mContext, 5))

                    .into(viewHolder.cover);
            viewHolder.name.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(mContext, 5))
                    .into(viewHolder.cover);
            // Visibility is reset here because a recycled holder may last have shown an action
            // tile.
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(bean.getNickname());
        }

        // A new listener is set on each bind. It replaces the one from the holder's previous
        // position and captures this position's User.
        viewHolder.blackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getPhoneNo().equals("add_member")) {
                    addMemberListerner.onAddMember();
                } else if (bean.getPhoneNo().equals("remove_member")) {
                    removeMemberListerner.onRemoveMember();
                } else {
                    itemListerner.onClickListerner(bean);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.black_ll)
        LinearLayout blackLl;

        /**
         * ButterKnife fills cover, name and blackLl from the item view.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
