package com.alrera.ouyu.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pull-to-refresh header view and updates it while dragging, refreshing and stopping.
 */
public abstract class RefreshViewCreator {
    /**
     * 获取刷新View，注意不需要addView
     * @param context
     * @param parent
     * @return
     **/
    public abstract View getRefreshView(Context context, ViewGroup parent);
    /**
     * 手指拖动时回调
     *
     * @param currentDragHeight 当前拖动的距离
     * @param pullRefreshHeight 拖动刷新的距离
     * @param currentRefreshStatus 当前的拖动状态
     */
    public abstract void onPull(int currentDragHeight, int pullRefreshHeight, int currentRefreshStatus);

    /**
     * Called when refreshing begins.
     */
    public abstract void onRefreshing();

    /**
     * Called when refreshing ends.
     */
    public abstract void onStopRefresh();
}
