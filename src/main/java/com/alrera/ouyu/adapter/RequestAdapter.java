/*
 * Backs a grouped RecyclerView of friend requests and recommended friends, with one
 * FriendRequestBean per group. A group of type 1 lists incoming requests as ReqFriendBean rows
 * with agree and refuse buttons. Any other type lists recommended Friend rows under a titled
 * header, and taps there open the friend's profile or the invite screen. Agree and refuse call
 * agreedOrRefusedRequest, which posts the reply to the server and passes the outcome to the
 * listener set through setLinstener. The adapter leaves its own list unchanged, so any update
 * after a reply is up to that listener.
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
import com.google.gson.Gson;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.FriendInfoActivity;
import com.alrera.ouyu.InviteFriendActivity;
import com.alrera.ouyu.R;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.FriendRequestBean;
import com.alrera.ouyu.bean.ReqFriendBean;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.net.request.AddFriendReq;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<FriendRequestBean> friends;
    private Context mContext;
    /**
     * Optional: every use is null-checked, so replies are still sent when no listener is set.
     */
    private requestLinstener linstener;

    public RequestAdapter(Context context,
                          ArrayList<FriendRequestBean> friends) {
        super(context);
        this.mContext = context;
        this.friends = friends;
    }

    @Override
    public int getGroupCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The recommended list takes priority whenever it is non-null; a group with neither list
        // has no rows.
        if (friends.get(groupPosition).getRecommFriend() != null) {
            return friends.get(groupPosition).getRecommFriend() == null ? 0 : friends.get(groupPosition).getRecommFriend().size();
        } else {
            return friends.get(groupPosition).getReqFriendBeans() == null ? 0 : friends.get(groupPosition).getReqFriendBeans().size();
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
        return R.layout.adapter_request;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder,
                                       final int groupPosition) {

        final FriendRequestBean bean = friends.get(groupPosition);
        // Request groups show no header. The recommended header never shows the fold control, and
        // shows its title only when the list has at least one friend.
        if (bean.getType() == 1) {
            holder.setVisible(R.id.title, View.GONE);
            holder.setVisible(R.id.unfold_rl, View.GONE);
        } else {
            holder.setVisible(R.id.title, View.VISIBLE);
            holder.setVisible(R.id.unfold_rl, View.GONE);
            holder.setText(R.id.title, R.string.recomm_friend);
            if(bean.getRecommFriend()==null||(bean.getRecommFriend()!=null&&bean.getRecommFriend().size()<=0)) holder.setVisible(R.id.title, View.GONE);

        }

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_footer, "");
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {

        final FriendRequestBean bean = friends.get(groupPosition);
        if (bean.getType() == 1) {
            // Both row layouts live in one child view, so each branch shows one section and hides
            // the other; a group lacking its list shows neither.
            if (bean.getReqFriendBeans() != null && bean.getReqFriendBeans().size() > 0) {

                holder.setVisible(R.id.recomm_friend_rl, View.GONE);
                holder.setVisible(R.id.friend_requestt_rl, View.VISIBLE);
                final ReqFriendBean reqFriendBean = bean.getReqFriendBeans().get(childPosition);

                Glide.with(mContext)
                        .load(reqFriendBean.getAplUser().getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_avatar_icon)
                        .bitmapTransform(new RoundTransformation(mContext, 5))
                        .into((ImageView) holder.get(R.id.avatar));
                holder.setText(R.id.nick, reqFriendBean.getAplUser().getNickname());
                holder.setText(R.id.content, reqFriendBean.getContent());
                holder.setText(R.id.city,  reqFriendBean.getAplUser().getCurrentCity());

                holder.get(R.id.agreed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "1" is sent for agree and "2" for refuse, each with the request's
                        // aplId.
                        agreedOrRefusedRequest(reqFriendBean.getAplId(), "1");
                    }
                });
                holder.get(R.id.refused).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreedOrRefusedRequest(reqFriendBean.getAplId(), "2");
                    }
                });
            } else {
                holder.setVisible(R.id.recomm_friend_rl, View.GONE);
                holder.setVisible(R.id.friend_requestt_rl, View.GONE);
            }
        } else {
            if (bean.getRecommFriend() != null && bean.getRecommFriend().size() > 0) {
                holder.setVisible(R.id.recomm_friend_rl, View.VISIBLE);
                holder.setVisible(R.id.friend_requestt_rl, View.GONE);
                final Friend recommFriend = bean.getRecommFriend().get(childPosition);

                Glide.with(mContext)
                        .load(recommFriend.getAvatar())
                        .placeholder(R.drawable.default_avatar_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new RoundTransformation(mContext, 5))
                        .into((ImageView) holder.get(R.id.avatar_recomm));
                holder.setText(R.id.nick_recomm, recommFriend.getNickname());
                if ("".equals(recommFriend.getLast_active_at())) {
                    holder.setText(R.id.city_recomm, recommFriend.getCurrentCity());
                } else {
                    holder.setText(R.id.city_recomm, recommFriend.getCurrentCity() + " (" + recommFriend.getLast_active_at() + ")");
                }
                if (recommFriend.getCommon() == 1) {
                    holder.get(R.id.same_city_iv).setVisibility(View.VISIBLE);
                } else {
                    holder.get(R.id.same_city_iv).setVisibility(View.GONE);
                }
                // Opens the profile screen keyed by the friend's hxId under the extra "hxid".
                holder.get(R.id.avatar_recomm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String hxid = recommFriend.getHxId();
                        Intent intent = new Intent(mContext, FriendInfoActivity.class);
                        intent.putExtra("hxid", hxid);
                        mContext.startActivity(intent);
                    }
                });

                // Opens the invite screen with the friend's uid and a source of 1.
                holder.get(R.id.add_friend_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, InviteFriendActivity.class);
                        intent.putExtra("uid", recommFriend.getUid());
                        intent.putExtra("source", 1);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                holder.setVisible(R.id.recomm_friend_rl, View.GONE);
                holder.setVisible(R.id.friend_requestt_rl, View.GONE);
            }

        }
    }

    /**
     * Serializes AddFriendReq(aplId, status) with Gson into a JSON body, sends it through
     * ApiService.reply and applies RxSchedulers.ioMain. The method returns right away, and the
     * result arrives later in the observer.
     */
    public void agreedOrRefusedRequest(String aplId, String status) {
        AddFriendReq req = new AddFriendReq(aplId, status);
        MyLog.myLog(req.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(req));
        ServiceFactory.getService(ApiService.class)
                .reply(body)
                .compose(RxSchedulers.<String>ioMain(mContext))
                .subscribe(new BaseObserver<String>(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        MyLog.myLog("请求回复成功   " + response);
                        if (linstener != null) linstener.onSuccess(response);                   }

                    // On a server-side failure only the message is forwarded; the error code is
                    // not passed on.
                    @Override
                    public void onFailure(String error_message, int error_code) {
                        if (linstener != null) linstener.onFailure(error_message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the exception text is reported as a
                        // failure message. Listeners therefore see both server and transport
                        // errors through onFailure.
                        super.onError(e);
                        if (linstener != null) linstener.onFailure(e.toString());
                        MyLog.myLog(e.toString());
                    }
                });
    }

    public void setLinstener(requestLinstener linstener) {
        this.linstener = linstener;
    }

    /**
     * onSuccess receives the raw response string. onFailure receives either the server's message
     * or the exception's toString.
     */
    public interface requestLinstener {
        void onSuccess(String response);

        void onFailure(String error_msg);
    }
}
