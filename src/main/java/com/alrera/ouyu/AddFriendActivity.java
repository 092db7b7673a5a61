/*
 * Lets the user look up other users by a typed search term and lists the matches; tapping a match
 * opens FriendInfoActivity for that user. The toolbar action trims the text, rejects empty input
 * with a toast, and calls ApiService.search composed with RxSchedulers.ioMain. A successful result
 * replaces the contents of the friends list, which the activity and FindFriendAdapter share by
 * reference, and the adapter is then told to redraw. The @BindView and @BindString fields are
 * filled by AddFriendActivity_ViewBinding.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.FindFriend;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users by id, phone or nickname; a result opens its profile. Also opens the phone
 * contacts screen.
 */
public class AddFriendActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.action)
    TextView action;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Read from resources at bind time and shown as the custom title in setBar.
     */
    @BindString(R.string.title_add_friend)
    String titleValue;
    @BindString(R.string.txt_search)
    String searchText;

    /**
     * Shared with the adapter; refilled in place on every search.
     */
    private ArrayList<FindFriend> friends = new ArrayList<>();
    /**
     * Created in initView around the shared friends list; search results only reach the screen
     * through its notifyDataSetChanged.
     */
    private FindFriendAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        setBar();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so search must clear and refill it in place;
        // assigning a new list to friends would leave the adapter showing the old rows.
        adapter = new FindFriendAdapter(this, friends);
        recycler.setAdapter(adapter);
    }

    /**
     * Nothing is loaded up front; the list stays empty until the first search.
     */
    @Override
    protected void initData() {

    }

    private void setBar() {
        // The toolbar's own title is blanked so that only the custom title TextView shows text.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        action.setText(searchText);
        // The action view doubles as the search button, labelled with the txt_search string.
        back.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
    }

    /**
     * One handler for three click targets, dispatched on the view id.
     */
    @OnClick({R.id.back, R.id.action, R.id.phone_contacts_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.action:
                // Trimmed, so input of only spaces counts as empty and never reaches the server;
                // e.g. "  ab " is sent as "ab".
                String content = searchEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toastLong(getResources().getString(R.string.toast_search_empty));
                    return;
                }
                search(content);
                break;
            case R.id.phone_contacts_rl:
                gotoActivity(InviteFriendActivity.class, false);
                break;
        }
    }

    private void search(String content) {
        // BaseObserver turns the outcome of the request into a call to onSuccess or onFailure
        // below.
        ServiceFactory.getService(ApiService.class).search(content)
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<List<FindFriend>>(this) {
                    @Override
                    public void onSuccess(List<FindFriend> list) {
                        // Cleared in every success case, so an empty result also wipes the
                        // previous search's rows instead of leaving them beside the "no user
                        // found" toast.
                        friends.clear();
                        // A null list is handled the same way as an empty one.
                        if (list == null || list.size() == 0) {
                            toastLong(getResources().getString(R.string.toast_no_user_found));
                        } else {
                            friends.addAll(list);
                        }
                        // Called after both branches, so the list redraws whether it was refilled
                        // or emptied.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // On failure the previous rows stay as they were; only the message is
                        // shown.
                        toastLong(msg);
                    }
                });
    }

    /**
     * One row per found user: avatar, nickname and id. A tap opens FriendInfoActivity with the
     * user's hxid.
     */
    static class FindFriendAdapter extends RecyclerView.Adapter<FindFriendAdapter.ViewHolder> {
        /**
         * Used for Glide loading, reading the id string and starting FriendInfoActivity.
         */
        private Context context;
        private List<FindFriend> friends;

        FindFriendAdapter(Context context, List<FindFriend> friends) {
            this.context = context;
            this.friends = friends;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the row gets proper layout params.
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_find_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Final so that the click listener below can capture this row's user.
            final FindFriend friend = friends.get(position);
            Glide.with(context)
                    .load(friend.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(context, 5))
                    .into(holder.avatar);
            holder.name.setText(friend.getNickname());
            // Builds the label from the id string resource, ": " and the username; e.g. username
            // u123 gives "<id label>: u123".
            holder.ouyuId.setText(context.getResources().getString(R.string.id) + ": " + friend.getUsername());
            // A new listener is set on every bind because recycled rows are reused for other
            // positions; it replaces the one from the previous bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    // Passes the user's hxid, not the username shown in the row, under the key
                    // "hxid".
                    intent.putExtra("hxid", friend.getHxId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's size at call time, so it reflects whatever the last search
            // left in it.
            return friends.size();
        }

        /**
         * Looks up the three row views once per inflated row, so binding a recycled row repeats no
         * findViewById calls.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView name;
            TextView ouyuId;

            ViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                ouyuId = (TextView) itemView.findViewById(R.id.ouyu_id);
            }
        }
    }
}
