/*
 * Supplies the pull-to-refresh header for the refresh recycler view. getRefreshView inflates the
 * header layout and keeps its TextView, and onPull, onRefreshing and onStopRefresh then set that
 * view's text and size for each state. getRefreshView must run before the other callbacks, since
 * they all use the stored TextView.
 */
package com.alrera.ouyu.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrera.ouyu.R;

public class FriendRefreshCreator extends RefreshViewCreator{

    private TextView textview;
    /**
     * The base text size is used as is in fixed states and is scaled while dragging.
     */
    private final int textSize=14;


    @Override
    public View getRefreshView(
            Context context,
            ViewGroup parent) {
        //通过LayoutInflater填充将要定制的FriendRefreshView的layout文件
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, parent, false);
        textview = (TextView) view.findViewById(R.id.textview);
        return view;
    }

    @Override
    public void onPull(int currentDragHeight, int pullRefreshHeight, int currentRefreshStatus) {
        // REFRESH_STATUS_LOOSEN_REFRESHING shows the fixed-size text. Any other status scales the
        // text with the drag.
        if (currentRefreshStatus == RefreshRecyclerView.REFRESH_STATUS_LOOSEN_REFRESHING) {
            textview.setText(R.string.up_refresh);
            textview.setTextSize(textSize);
        } else {
            // The float cast avoids integer division. For example, a drag of 50 with a pull height
            // of 100 gives a scale of 1.5 and a size of 21. A drag of -80 gives 0.2 and 2.8, which
            // is raised to the floor of 5.
            float scale = (float) (currentDragHeight + pullRefreshHeight) / pullRefreshHeight;
            textview.setText(R.string.pull_refresh);
            float size=scale*textSize;
            if(size<5){
                size=5;
            }
            textview.setTextSize(size);
        }
        // Requests a redraw and can be called from a non-UI thread.
        textview.postInvalidate();
    }

    @Override
    public void onRefreshing() {

        textview.setText(R.string.refreshing);
        textview.setTextSize(textSize);
    }

    @Override
    public void onStopRefresh() {
        textview.setText(R.string.stop_refresh);
        textview.setTextSize(textSize);
    }
}
