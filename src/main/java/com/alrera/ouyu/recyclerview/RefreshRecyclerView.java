package com.alrera.ouyu.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A WrapRecyclerView with pull-to-refresh: the creator's view is the first header, 0 high until
 * the list, scrolled to its top, is dragged down. Dragged past the view's own height it reads
 * "release to refresh"; released there it stays open and the listener's onRefresh runs until
 * onStopRefresh() closes it.
 */
public class RefreshRecyclerView extends WrapRecyclerView {

    /** Dragged less than the refresh view's height. */
    private static final int REFRESH_STATUS_PULL_DOWN = 50;
    /** Dragged far enough: releasing starts a refresh. */
    static final int REFRESH_STATUS_LOOSEN_REFRESHING = 51;
    private static final int REFRESH_STATUS_REFRESHING = 52;
    private static final int REFRESH_STATUS_NORMAL = 53;

    /** Share of the finger's movement the header follows. */
    private static final float DRAG_INDEX = 0.35f;

    private RefreshViewCreator mRefreshCreator;
    private View mRefreshView;
    private int mRefreshViewHeight = 0;
    private int mRefreshViewMarginTop = 0;
    private int mCurrentRefreshStatus = REFRESH_STATUS_NORMAL;
    private float mFingerDownY;
    private boolean mCurrentDrag = false;
    private OnRefreshListener mListener;

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the creator's view as the first header, hidden. Call it after setAdapter.
     */
    public void addRefreshViewCreator(RefreshViewCreator refreshCreator) {
        this.mRefreshCreator = refreshCreator;
        mRefreshView = refreshCreator.getRefreshView(getContext(), this);
        // The height the layout asks for, or else the measured one, is the drag that arms a refresh.
        ViewGroup.LayoutParams lp = mRefreshView.getLayoutParams();
        if (lp != null && lp.height > 0) {
            mRefreshViewHeight = lp.height;
        } else {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mRefreshView.measure(spec, spec);
            mRefreshViewHeight = mRefreshView.getMeasuredHeight();
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.topMargin = mRefreshViewMarginTop;
        mRefreshView.setLayoutParams(params);
        addHeaderView(mRefreshView);
    }

    /**
     * Sets the refresh view's top margin, kept while it is hidden and while it is pulled.
     */
    public void setRefreshViewMarginTop(int marginTop) {
        mRefreshViewMarginTop = marginTop;
        if (mRefreshView != null) {
            LayoutParams params = (LayoutParams) mRefreshView.getLayoutParams();
            params.topMargin = marginTop;
            mRefreshView.setLayoutParams(params);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * Ends a refresh (or any pull) and hides the refresh view.
     */
    public void onStopRefresh() {
        if (mRefreshView == null) {
            return;
        }
        mCurrentRefreshStatus = REFRESH_STATUS_NORMAL;
        setRefreshViewHeight(0);
        mRefreshCreator.onStopRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFingerDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the list can still scroll up (or is refreshing) it scrolls normally; the pull
                // is measured from where the finger was when the top was reached.
                if (mRefreshView == null || canScrollVertically(-1)
                        || mCurrentRefreshStatus == REFRESH_STATUS_REFRESHING) {
                    mFingerDownY = ev.getRawY();
                    break;
                }
                int distanceY = (int) ((ev.getRawY() - mFingerDownY) * DRAG_INDEX);
                if (distanceY > 0 || mCurrentDrag) {
                    mCurrentDrag = true;
                    distanceY = Math.max(distanceY, 0);
                    setRefreshViewHeight(distanceY);
                    updateRefreshStatus(distanceY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentDrag) {
                    mCurrentDrag = false;
                    restoreRefreshView();
                    // The rows under the finger get a cancel, so the pull is not taken for a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On release: armed → refreshing (view kept at full height), otherwise hidden again.
     */
    private void restoreRefreshView() {
        if (mCurrentRefreshStatus == REFRESH_STATUS_LOOSEN_REFRESHING) {
            mCurrentRefreshStatus = REFRESH_STATUS_REFRESHING;
            setRefreshViewHeight(mRefreshViewHeight);
            mRefreshCreator.onRefreshing();
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mCurrentRefreshStatus = REFRESH_STATUS_NORMAL;
            setRefreshViewHeight(0);
        }
    }

    private void updateRefreshStatus(int distanceY) {
        if (distanceY >= mRefreshViewHeight) {
            mCurrentRefreshStatus = REFRESH_STATUS_LOOSEN_REFRESHING;
        } else {
            mCurrentRefreshStatus = REFRESH_STATUS_PULL_DOWN;
        }
        mRefreshCreator.onPull(distanceY, mRefreshViewHeight, mCurrentRefreshStatus);
    }

    private void setRefreshViewHeight(int height) {
        LayoutParams params = (LayoutParams) mRefreshView.getLayoutParams();
        params.height = height;
        mRefreshView.setLayoutParams(params);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
