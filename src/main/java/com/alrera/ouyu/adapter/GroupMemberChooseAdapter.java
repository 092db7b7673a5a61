/*
 * Backs a grouped RecyclerView in GroupMemberChooseActivity. Each GroupEntity is either a group of
 * Friend rows under a foldable header, or a group of ItemBean rows whose header is hidden. Folding
 * is tracked in closeGroupsList by group index: a header click toggles that index and refreshes
 * the whole list. Child binding then hides every row of a folded group rather than dropping those
 * rows from the count. Tapping a friend's choose icon flips the selection flag stored on the
 * Friend itself and hands the friend to the activity through chooseFriend.
 */
package com.alrera.ouyu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.GroupMemberChooseActivity;
import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;

public class GroupMemberChooseAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<GroupEntity> mGroups;
    /**
     * Indices of folded groups. Entries are group positions, not ids, so they point at the right
     * groups only while mGroups keeps its order.
     */
    private ArrayList<Integer> closeGroupsList = new ArrayList<>();
    GroupMemberChooseActivity mContext;

    public GroupMemberChooseAdapter(GroupMemberChooseActivity context,
                                    ArrayList<GroupEntity> groups) {
        super(context);
        this.mContext = context;
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group is rendered as friends whenever its children list is non-null, even if it also
        // carries item beans. Only groups without children fall back to the item bean list, and a
        // missing list counts as zero rows.
        if (mGroups.get(groupPosition).getChildren() != null) {
            return mGroups.get(groupPosition).getChildren() == null ? 0 : mGroups.get(groupPosition).getChildren().size();
        } else {
            return mGroups.get(groupPosition).getItemBeans() == null ? 0 : mGroups.get(groupPosition).getItemBeans().size();
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_group_memeber_choose;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder,
                                       final int groupPosition) {

        final GroupEntity entity = mGroups.get(groupPosition);
        // Item bean groups have no visible header and no fold control, so only friend groups can
        // be folded.
        if (entity.getChildren() == null) {

            holder.setVisible(R.id.title, View.GONE);
            holder.setVisible(R.id.unfold_rl, View.GONE);
        } else {
            holder.setVisible(R.id.title, View.VISIBLE);
            holder.setVisible(R.id.unfold_rl, View.VISIBLE);
            // The down arrow marks a folded group and the up arrow an open one.
            if (closeGroupsList.size() > 0 && closeGroupsList.contains(groupPosition)) {
                Glide.with(mContext)
                        .load(R.drawable.down_arrow)
                        .into((ImageView) holder.get(R.id.unfold_iv));
            } else {
                Glide.with(mContext)
                        .load(R.drawable.up_arrow)
                        .into((ImageView) holder.get(R.id.unfold_iv));
            }


            holder.setText(R.id.title, entity.getHeader());

            holder.get(R.id.unfold_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Boxing to Integer makes remove() take the Object overload and delete by
                    // value. For example, folding group 3 removes the entry 3 rather than the
                    // element at index 3 of the list.
                    Integer integer = new Integer(groupPosition);
                    if (closeGroupsList.size() > 0 && closeGroupsList.contains(groupPosition)) {
                        closeGroupsList.remove(integer);
                    } else {
                        closeGroupsList.add(integer);
                    }

                    // A full refresh is needed so the header rebinds its arrow and every child of
                    // this group rebinds against the new fold state.
                    changeDataSet();
                }
            });
        }

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_footer, mGroups.get(groupPosition).getFooter());
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // A folded group keeps its child count, so its rows still exist; they are collapsed by
        // hiding all their parts.
        if (closeGroupsList.size() > 0 && closeGroupsList.contains(groupPosition)) {
            holder.get(R.id.friend_ll).setVisibility(View.GONE);
            holder.get(R.id.item_ll).setVisibility(View.GONE);
            holder.get(R.id.underline).setVisibility(View.GONE);
        } else {
            if (mGroups.get(groupPosition).getChildren() != null) {
                final Friend entity = mGroups.get(groupPosition).getChildren().get(childPosition);
                // Holders are recycled between friend and item groups, so each branch sets the
                // visibility of every section explicitly.
                holder.get(R.id.friend_ll).setVisibility(View.VISIBLE);
                holder.get(R.id.item_ll).setVisibility(View.GONE);
                holder.get(R.id.search_rl).setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(entity.getAvatar())
                        .placeholder(R.drawable.default_avatar_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new RoundTransformation(mContext, 5))
                        .into((ImageView) holder.get(R.id.avatar));
                holder.setText(R.id.nick, entity.getNickname());
                // Only an exact empty string drops the suffix. Otherwise the text is the city
                // followed by the value in parentheses, e.g. city A and value B give "A (B)".
                if ("".equals(entity.getLast_active_at())) {
                    holder.setText(R.id.city, entity.getCurrentCity());
                } else {
                    holder.setText(R.id.city, entity.getCurrentCity() + " (" + entity.getLast_active_at() + ")");
                }
                if (entity.getCommon() == 1) {
                    holder.get(R.id.same_city_iv).setVisibility(View.VISIBLE);
                    holder.get(R.id.unknown_iv).setVisibility(View.GONE);
                } else {
                    holder.get(R.id.same_city_iv).setVisibility(View.GONE);
                    holder.get(R.id.unknown_iv).setVisibility(View.GONE);
                }

                if (entity.getFPolicy() == 0)
                    holder.get(R.id.visible_iv).setVisibility(View.VISIBLE);
                else holder.get(R.id.visible_iv).setVisibility(View.GONE);

                holder.get(R.id.click_sign).setVisibility(View.GONE);
                holder.get(R.id.underline).setVisibility(View.GONE);

                holder.get(R.id.avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                //好友选中
                if (entity.isGroupChoose()) {
                    holder.setImageResource(R.id.choose, R.drawable.ic_group_member_choose);
                } else {
                    holder.setImageResource(R.id.choose, R.drawable.ic_group_member_unchoose);
                }
                // The flag lives on the Friend, so the choice survives recycling: the icon above
                // is redrawn from it on every bind. The click updates the icon directly on this
                // holder without refreshing the adapter, then passes the friend to the activity's
                // chooseFriend.
                holder.get(R.id.choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.isGroupChoose()) {
                            entity.setGroupChoose(false);
                            holder.setImageResource(R.id.choose, R.drawable.ic_group_member_unchoose);
                        } else {
                            entity.setGroupChoose(true);
                            holder.setImageResource(R.id.choose, R.drawable.ic_group_member_choose);
                        }
                        mContext.chooseFriend(entity);
                    }
                });


            } else {
                MyLog.myLog("执行到此");
                // Reached only for groups whose children list is null, so the item bean list is
                // read directly.
                final ItemBean itemBean = mGroups.get(groupPosition).getItemBeans().get(childPosition);
                if (itemBean.getType() == 0) {
                    holder.get(R.id.item_ll).setVisibility(View.VISIBLE);
                    holder.get(R.id.friend_ll).setVisibility(View.GONE);
                    holder.get(R.id.search_rl).setVisibility(View.GONE);
                    // A non-empty icon URL takes precedence; otherwise the drawable resource in
                    // icon_res is loaded.
                    if (itemBean.getIcon() != null && !"".equals(itemBean.getIcon())) {
                        Glide.with(mContext)
                                .load(itemBean.getIcon())
                                .bitmapTransform(new RoundTransformation(mContext, 5))
                                .into((ImageView) holder.get(R.id.item_avatar));
                    } else {
                        Glide.with(mContext)
                                .load(itemBean.getIcon_res())
                                .bitmapTransform(new RoundTransformation(mContext, 5))
                                .into((ImageView) holder.get(R.id.item_avatar));
                    }
                    holder.setText(R.id.item_name, itemBean.getItemName());
                    // The underline separates items. With 3 items, positions 0 and 1 show it and
                    // position 2, the last, hides it.
                    if (childPosition < mGroups.get(groupPosition).getItemBeans().size() - 1) {
                        holder.get(R.id.underline).setVisibility(View.VISIBLE);
                    } else {
                        holder.get(R.id.underline).setVisibility(View.GONE);
                    }
                } else {
                    // Item beans of any type other than 0 render as an empty row.
                    holder.get(R.id.friend_ll).setVisibility(View.GONE);
                    holder.get(R.id.item_ll).setVisibility(View.GONE);
                    holder.get(R.id.underline).setVisibility(View.GONE);
                }
            }
        }
    }

}
