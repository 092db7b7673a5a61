/*
 * Shows the list returned by ApiService.getBlackList and filters it live by the search text.
 * getBlackList runs on every onResume, replaces all with the server's list and calls filter;
 * filter rebuilds shown from all using the current search text, and the text watcher added in
 * initData calls filter after every edit. BlackAdapter holds shown by reference, so filter refills
 * it in place and then notifies. Rows show showName, and a tap opens FriendInfoActivity for that
 * user's hxid.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.alrera.ouyu.bean.FriendInfo;
import com.alrera.ouyu.net.ApiService;
import com.alrera.ouyu.net.BaseObserver;
import com.alrera.ouyu.net.RxSchedulers;
import com.alrera.ouyu.net.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users I blacklisted; typing in search filters them by shown name, and a tap opens the
 * profile, whose settings take a user back.
 */
public class BlackListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindString(R.string.txt_black)
    String titleValue;

    /**
     * Everything the server returned; shown holds the entries matching the search text.
     */
    private List<FriendInfo> all = new ArrayList<>();
    /**
     * The adapter's list; it is never reassigned, only cleared and refilled by filter.
     */
    private List<FriendInfo> shown = new ArrayList<>();
    private BlackAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText(titleValue);
        back.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Given shown rather than all, so the adapter displays only entries that pass the filter.
        adapter = new BlackAdapter(this, shown);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the already loaded all list on every edit, including deletions, without
                // a new request.
                filter();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a user taken back in the profile drops out of the list.
        getBlackList();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getBlackList() {
        ServiceFactory.getService(ApiService.class).getBlackList()
                .compose(RxSchedulers.ioMain(this))
                .subscribe(new BaseObserver<List<FriendInfo>>(this) {
                    @Override
                    public void onSuccess(List<FriendInfo> list) {
                        // Cleared even when the server returns null, so a null result shows an
                        // empty list.
                        all.clear();
                        if (list != null) {
                            all.addAll(list);
                        }
                        // Re-applies the current search text, so a reload on resume keeps the
                        // user's filter.
                        filter();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // On failure all and shown keep their previous contents.
                        toastLong(msg);
                    }
                });
    }

    private void filter() {
        // An empty key matches every name, because every string contains "", so clearing the box
        // shows the whole list. Matching is a case-sensitive substring test: the key "an" keeps
        // "Joan" but not "Andy".
        String key = search.getText().toString().trim();
        shown.clear();
        for (FriendInfo info : all) {
            if (showName(info).contains(key)) {
                shown.add(info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The remark when set, otherwise the nickname.
     */
    static String showName(FriendInfo info) {
        if (info.getRemark() != null && !"".equals(info.getRemark())) {
            return info.getRemark();
        }
        return info.getNickname() == null ? "" : info.getNickname();
    }

    /**
     * One row per shown entry, with the avatar and the shown name.
     */
    static class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.ViewHolder> {
        private Context context;
        private List<FriendInfo> list;

        BlackAdapter(Context context, List<FriendInfo> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_black_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Final so the tap listener can capture it; a fresh listener is set on each bind
            // because rows are recycled.
            final FriendInfo info = list.get(position);
            Glide.with(context)
                    .load(info.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_avatar_icon)
                    .bitmapTransform(new RoundTransformation(context, 5))
                    .into(holder.avatar);
            // Uses the same showName as filter, so the text a row shows is the text the search
            // matches.
            holder.name.setText(showName(info));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    // Opens the profile by hxid; when the user comes back, onResume reloads this
                    // list.
                    intent.putExtra("hxid", info.getHxId());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, not all.
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView name;

            ViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
            }
        }
    }
}
