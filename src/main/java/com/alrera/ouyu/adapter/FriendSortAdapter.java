/*
 * Lists sort options as text rows in a RecyclerView. The row whose index equals the static
 * AppConstant.FRIEND_SORT_CURRENT gets a check icon and the primary color. Taps pass the row index
 * to the itmeClickListener given to the constructor or later set by setOnItmeClickListener. The
 * adapter never changes FRIEND_SORT_CURRENT, so the highlight moves only after the caller updates
 * that value and rebinds the rows.
 */
package com.alrera.ouyu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrera.ouyu.R;
import com.alrera.ouyu.constant.AppConstant;

import java.util.ArrayList;

public class FriendSortAdapter extends RecyclerView.Adapter<FriendSortAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> sortItme;
    private itmeClickListener listener;

    public FriendSortAdapter(Context context, ArrayList<String> sortItme, itmeClickListener listener) {
        this.mContext = context;
        this.sortItme= sortItme;
        this.listener=listener;
    }
    @NonNull
    @Override
    public FriendSortAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_sort, parent, false);
        FriendSortAdapter.ViewHolder vh = new FriendSortAdapter.ViewHolder(contactView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendSortAdapter.ViewHolder holder,final int position) {
        holder.sort_name.setText(sortItme.get(position));
        // The value is read at bind time, so with 1 only the second row is checked, and rows
        // already bound keep their look until they are rebound.
        if(AppConstant.FRIEND_SORT_CURRENT==position){
            holder.checked_iv.setVisibility(View.VISIBLE);
            holder.sort_name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.checked_iv.setVisibility(View.GONE);
            holder.sort_name.setTextColor(mContext.getResources().getColor(R.color.color_text_black_6));
        }
        // The last row has no divider. With three items, only position 2 hides it.
        if(position>= sortItme.size()-1){
            holder.underline.setVisibility(View.GONE);
        }else{
            holder.underline.setVisibility(View.VISIBLE);
        }
        // The listener field is read at click time, so a listener set later through
        // setOnItmeClickListener also serves rows that were already bound.
        holder.sort_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.itmeClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return sortItme.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sort_rl)
        RelativeLayout sort_rl;
        @BindView(R.id.checked_iv)
        ImageView checked_iv;
        @BindView(R.id.sort_name)
        TextView sort_name;
        @BindView(R.id.underline)
        View underline;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnItmeClickListener(itmeClickListener listener){
        this.listener=listener;
    }

    public interface itmeClickListener {
        void itmeClick(int position);
    }
}
