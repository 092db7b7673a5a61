/*
 * Shows the groups the server returns for the current user as a list, and opens a group chat when
 * a row is tapped. getGroups runs on every onResume, refills the groups list in place and tells
 * GroupAdapter to redraw. The adapter reads that same field for its count and its rows, so the
 * list and the notify call must change together. The back button returns result code 666 to the
 * caller.
 */
package com.alrera.ouyu;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.glide.RoundTransformation;
import com.alrera.ouyu.base.BaseActivity;
import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;
import com.alrera.ouyu.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群: the groups the user is in; a tap opens the group chat. Started by FriendFragment for
 * result 666.
 */
public class GroupsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Title text. It is set in initView after the toolbar's own title is blanked.
     */
    @BindString(R.string.my_group_itme)
    String titleValue;
    /**
     * Row text used instead of the name when a group's is_unnamed flag is 1.
     */
    @BindString(R.string.group_unnamed)
    String group_unnamed;

    /**
     * Refilled in place on every fetch; the adapter holds this list.
     */
    private ArrayList<Chatgroup> groups = new ArrayList<>();

    /**
     * Created once in initView and reused by every fetch's notifyDataSetChanged, so initView must
     * have run before any fetch completes.
     */
    private GroupAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_groups;
    }

    @Override
    protected void initView() {
        // Blanked so the action bar label does not appear next to the title TextView.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdapter();
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Fetched on every resume, so a group renamed, left or made meanwhile shows at once.
        getGroups();
        super.onResume();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Only this button sets the result, and it is set before finish so it reaches the
                // caller.
                setResult(666);
                finish();
                break;
        }
    }

    /**
     * 获取我的群
     */
    private void getGroups() {
        ServiceFactory.getService(ApiService.class).groups()
                .compose(RxSchedulers.<List<Chatgroup>>ioMain(this, false))
                .subscribe(new BaseObserver<List<Chatgroup>>(this) {
                    @Override
                    public void onSuccess(List<Chatgroup> list) {
                        MyLog.myLog("我的群   " + list.size());
                        // clear then addAll replaces the contents without reassigning the field
                        // the adapter reads. An empty reply leaves an empty list and no rows.
                        groups.clear();
                        groups.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Server-side failures are shown to the user, and the previously loaded
                        // list stays on screen.
                        toastLong(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own error handling runs first, then the throwable is
                        // logged.
                        super.onError(e);
                        MyLog.myLog(e.toString());
                    }
                });
    }

    private void openChat(Chatgroup group) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("source", 0);
        // chatType 2 marks a group chat (MainActivity uses 1 for one-to-one). source 0 marks an
        // entry from this list, while the conversation list passes 1.
        intent.putExtra("chatType", 2);
        intent.putExtra("group", group);
        startActivity(intent);
    }

    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_groups, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            // final so the click listener below can capture this row's group. A holder rebound to
            // another position gets a new listener.
            final Chatgroup group = groups.get(i);
            Glide.with(GroupsActivity.this)
                    .load(group.getCover())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(GroupsActivity.this, 5))
                    .into(holder.cover);
            // An unnamed group (is_unnamed 1) shows the unnamed text instead of its name.
            holder.name.setText(group.getIs_unnamed() == 1 ? group_unnamed : group.getName());
            // Member count in brackets: a group with 3 users shows "(3)".
            holder.number.setText("(" + group.getUsers().size() + ")");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Caches the three row views so binding does not search the layout each time.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView name;
            TextView number;

            ViewHolder(View view) {
                super(view);
                cover = view.findViewById(R.id.cover);
                name = view.findViewById(R.id.name);
                number = view.findViewById(R.id.group_number);
            }
        }
    }
}
