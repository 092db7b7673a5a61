/*
 * A RecyclerView that displays a WrapRecyclerAdapter so that header and footer views can sit
 * around the caller's items. setAdapter keeps the caller's adapter in mAdapter and the displayed
 * wrapper in mWrapRecyclerAdapter. It registers mDataObserver on the caller's adapter, so that
 * adapter's change events reach the wrapper with positions moved past the headers. The header and
 * footer methods only delegate to the wrapper, so they do nothing until a non-null adapter has
 * been set.
 */
package com.alrera.ouyu.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WrapRecyclerView extends RecyclerView {
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter passed to super.setAdapter. It is the same object as mAdapter when the caller
     * supplied a WrapRecyclerAdapter itself, and null while no adapter is set.
     */
    private WrapRecyclerAdapter mWrapRecyclerAdapter;
    /**
     * The adapter last passed to setAdapter, which is the one mDataObserver is registered on.
     */
    private Adapter mAdapter;

    /**
     * Forwards change events from the inner adapter to the wrapper, which is the adapter this view
     * actually displays, with positions shifted past the headers.
     */
    private AdapterDataObserver mDataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (mAdapter == null) return;
            // When the caller passed a WrapRecyclerAdapter directly, the observed adapter and the
            // wrapper are one object, so notifying it would fire this observer again without end;
            // only a separate wrapper is told.
            if (mWrapRecyclerAdapter != mAdapter) {
                mWrapRecyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mAdapter == null) return;
            if (mWrapRecyclerAdapter != mAdapter) {
                // Inner positions are shifted by the header count: with 2 headers, removing 3
                // inner items from 0 removes wrapper positions 2, 3 and 4.
                mWrapRecyclerAdapter.notifyItemRangeRemoved(positionStart + mWrapRecyclerAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mAdapter == null) return;
            if (mWrapRecyclerAdapter != mAdapter) {
                // Both ends of the move get the same header offset, so with one header a move from
                // 1 to 4 becomes 2 to 5.
                mWrapRecyclerAdapter.notifyItemMoved(fromPosition + mWrapRecyclerAdapter.getHeadersCount(),
                        toPosition + mWrapRecyclerAdapter.getHeadersCount());
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mAdapter == null) return;
            if (mWrapRecyclerAdapter != mAdapter) {
                mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeadersCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mAdapter == null) return;
            if (mWrapRecyclerAdapter != mAdapter) {
                // The payload is passed through unchanged so partial rebinds in the wrapper still
                // receive it.
                mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeadersCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mAdapter == null) return;
            if (mWrapRecyclerAdapter != mAdapter) {
                mWrapRecyclerAdapter.notifyItemRangeInserted(positionStart + mWrapRecyclerAdapter.getHeadersCount(), itemCount);
            }
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detach from the previous adapter first so it stops pushing events into a wrapper that no
        // longer displays it.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mAdapter = null;
        }
        this.mAdapter = adapter;
        if (adapter == null) { // clears the list
            mWrapRecyclerAdapter = null;
            super.setAdapter(null);
            return;
        }

        // A WrapRecyclerAdapter is shown as is, keeping whatever headers and footers it already
        // holds; any other adapter is placed inside a new wrapper.
        if (adapter instanceof WrapRecyclerAdapter) {
            mWrapRecyclerAdapter = (WrapRecyclerAdapter) adapter;
        } else {
            mWrapRecyclerAdapter = new WrapRecyclerAdapter(adapter);
        }
        super.setAdapter(mWrapRecyclerAdapter);
        // Registered on the caller's adapter rather than the wrapper, because that is where item
        // changes originate.
        mAdapter.registerAdapterDataObserver(mDataObserver);
        mWrapRecyclerAdapter.adjustSpanSize(this);
    }

    /**
     * Ignored when no non-null adapter has been set, so headers must be added after setAdapter.
     */
    public void addHeaderView(View headerView) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.addHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.addFooterView(footerView);
        }
    }

    public void removeHeaderView(View headerView) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.removeHeaderView(headerView);
        }
    }

    public void removeFooterView(View footerView) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.removeFooterView(footerView);
        }
    }
}
