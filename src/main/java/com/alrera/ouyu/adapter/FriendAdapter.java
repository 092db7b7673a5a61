/*
 * Builds a grouped, collapsible list on GroupedRecyclerViewAdapter from a list of GroupEntity
 * objects. Each group has a header. A group holds Friend children when getChildren is non-null and
 * ItemBean children otherwise. Both kinds share one child layout, and binding shows or hides its
 * sections per row. Tapping a header's unfold area toggles that group's index in closeGroupsList,
 * and changeDataSet refreshes the list so the arrows and children follow that set. Tapping a
 * friend's avatar opens FriendInfoActivity with that friend's hxid.
 */
package com.alrera.ouyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.FriendInfoActivity;
import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;

public class FriendAdapter extends GroupedRecyclerViewAdapter {

    private ArrayList<GroupEntity> mGroups;
    /**
     * Indexes of collapsed groups. They are positions in mGroups, not group identities.
     */
    private ArrayList<Integer> closeGroupsList=new ArrayList<>();
    Context mContext;


    public FriendAdapter(Context context, ArrayList<GroupEntity> mGroups) {
        super(context);
        this.mContext = context;
        this.mGroups = mGroups;
    }


    @Override
    public int getGroupCount() {
        // A null group list gives zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Friend children take precedence, and the ItemBean list counts only when getChildren is
        // null. A null ItemBean list counts as zero.
        int children = 0;
        if(mGroups.get(groupPosition).getChildren()!=null){
            ArrayList<Friend> childrens=mGroups.get(groupPosition).getChildren();
            children=childrens==null?0:childrens.size();
        }else{
            ArrayList<ItemBean> childrens=mGroups.get(groupPosition).getItemBeans();
            children=childrens==null?0:childrens.size();
        }
        return children;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Every group gets a header, including ItemBean groups, whose headers then hide their
        // title and unfold area.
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
        return R.layout.adapter_friend;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final GroupEntity entity = mGroups.get(groupPosition);

        // A group without Friend children gets no title and no collapse control, so it cannot be
        // collapsed from its header.
        if(entity.getChildren()==null){
            holder.setVisible(R.id.title, View.GONE);
            holder.setVisible(R.id.unfold_rl, View.GONE);
        }else{
            holder.setVisible(R.id.title, View.VISIBLE);
            holder.setVisible(R.id.unfold_rl, View.VISIBLE);
            // The down arrow marks a collapsed group and the up arrow an expanded one.
            if(closeGroupsList.size()>0&&closeGroupsList.contains(groupPosition)){
                Glide.with(mContext).load(R.drawable.down_arrow).into((ImageView) holder.get(R.id.unfold_iv));
            }else{
                Glide.with(mContext).load(R.drawable.up_arrow).into((ImageView) holder.get(R.id.unfold_iv));
            }
            holder.setText(R.id.title, entity.getHeader());
            holder.get(R.id.unfold_rl).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Boxing is needed because remove(Integer) removes the value itself, while
                    // remove(int) would remove the element at that index.
                    Integer integer = new Integer(groupPosition);
                    if(closeGroupsList.size()>0&&closeGroupsList.contains(groupPosition)){
                        closeGroupsList.remove(integer);
                    }else{
                        closeGroupsList.add(integer);
                    }
                    // Refreshes the list so the header arrow and the children's visibility reflect
                    // the new collapsed set.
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
        // Children of a collapsed group are still counted and bound, but their sections and
        // divider are all hidden.
        if(closeGroupsList.size()>0&&closeGroupsList.contains(groupPosition)){
            holder.get(R.id.item_ll).setVisibility(View.GONE);
            holder.get(R.id.friend_ll).setVisibility(View.GONE);
            holder.get(R.id.underline).setVisibility(View.GONE);
            holder.get(R.id.search_rl).setVisibility(View.GONE);
        }else{
            if(mGroups.get(groupPosition).getChildren()!=null){
                final Friend entity = mGroups.get(groupPosition).getChildren().get(childPosition);
                holder.get(R.id.item_ll).setVisibility(View.GONE);
                holder.get(R.id.search_rl).setVisibility(View.GONE);
                holder.get(R.id.friend_ll).setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(entity.getAvatar())
                        .placeholder(R.drawable.default_avatar_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new RoundTransformation(mContext, 5))
                        .into((ImageView)holder.get(R.id.avatar));
                // An empty remark, or one equal to the nickname, shows the nickname alone.
                // Otherwise the row shows "remark(nickname)", for example remark "Work" and
                // nickname "sun" give "Work(sun)".
                if(entity.getRemark()==null||"".equals(entity.getRemark())){
                    holder.setText(R.id.nick, entity.getNickname());
                }else{
                    if(entity.getRemark().equals(entity.getNickname())){
                        holder.setText(R.id.nick, entity.getNickname());
                    }else{
                        holder.setText(R.id.nick, entity.getRemark() + "(" + entity.getNickname() + ")");
                    }
                }
                // Only an empty string drops the bracket. A null last-active value would be
                // concatenated as "(null)".
                if("".equals(entity.getLast_active_at())){
                    holder.setText(R.id.city, entity.getCurrentCity());
                }else {
                    holder.setText(R.id.city, entity.getCurrentCity() + " (" + entity.getLast_active_at() + ")");
                }
                // common == 1 shows the same-city icon. The unknown icon is hidden either way.
                if(entity.getCommon()==1){
                    holder.get(R.id.same_city_iv).setVisibility(View.VISIBLE);
                    holder.get(R.id.unknown_iv).setVisibility(View.GONE);
                }else{
                    holder.get(R.id.same_city_iv).setVisibility(View.GONE);
                    holder.get(R.id.unknown_iv).setVisibility(View.GONE);
                }
                // An FPolicy of 0 shows the visible icon, and any other value hides it.
                if(entity.getFPolicy()==0){
                    holder.get(R.id.visible_iv).setVisibility(View.VISIBLE);
                }else{
                    holder.get(R.id.visible_iv).setVisibility(View.GONE);
                }
                holder.get(R.id.click_sign).setVisibility(View.GONE);
                // The last child of the group has no divider below it.
                if(childPosition>=mGroups.get(groupPosition).getChildren().size()-1){
                    holder.get(R.id.underline).setVisibility(View.GONE);
                }else{
                    holder.get(R.id.underline).setVisibility(View.VISIBLE);
                }
                holder.get(R.id.avatar).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FriendInfoActivity.class);
                        intent.putExtra("hxid", entity.getHxId());
                        mContext.startActivity(intent);
                    }
                });
            }else{
                MyLog.myLog("执行到此");
                // Only ItemBean type 0 draws anything, and any other type hides every section of
                // the row.
                final ItemBean entity = mGroups.get(groupPosition).getItemBeans().get(childPosition);
                if(entity.getType()==0){
                    holder.get(R.id.item_ll).setVisibility(View.VISIBLE);
                    holder.get(R.id.friend_ll).setVisibility(View.GONE);
                    holder.get(R.id.search_rl).setVisibility(View.GONE);
                    // A null or empty icon URL falls back to the drawable resource from
                    // getIcon_res.
                    if(entity.getIcon()==null||"".equals(entity.getIcon())){
                        Glide.with(mContext)
                                .load(entity.getIcon_res())
                                .bitmapTransform(new RoundTransformation(mContext, 5))
                                .into((ImageView)holder.get(R.id.item_avatar));
                    }else{
                        Glide.with(mContext)
                                .load(entity.getIcon())
                                .bitmapTransform(new RoundTransformation(mContext, 5))
                                .into((ImageView)holder.get(R.id.item_avatar));
                    }
                    holder.setText(R.id.item_name, entity.getItemName());
                    // A count above zero shows the number view, and zero or a negative count hides
                    // it.
                    if(entity.getNumber()>0){
                        holder.get(R.id.item_number).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_number,entity.getNumber()+"");
                    }else{
                        holder.get(R.id.item_number).setVisibility(View.GONE);
                    }
                    if(childPosition>=mGroups.get(groupPosition).getItemBeans().size()-1){
                        holder.get(R.id.underline).setVisibility(View.GONE);
                    }else{
                        holder.get(R.id.underline).setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.get(R.id.item_ll).setVisibility(View.GONE);
                    holder.get(R.id.friend_ll).setVisibility(View.GONE);
                    holder.get(R.id.search_rl).setVisibility(View.GONE);
                    holder.get(R.id.underline).setVisibility(View.GONE);

                }
            }
        }

    }
}
