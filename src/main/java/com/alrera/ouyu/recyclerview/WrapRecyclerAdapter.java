/*
 * Wraps an item adapter so that header views come first, its items next and footer views last.
 * Each outer position falls into one of these sections. Headers and footers are fixed views kept
 * in key-sorted maps whose keys are also their view types, while item positions lose the header
 * count before reaching the inner adapter. Any add or remove refreshes the whole list.
 * adjustSpanSize acts only if the RecyclerView already has a GridLayoutManager, and it replaces
 * that manager's span lookup.
 */
package com.alrera.ouyu.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows header views before and footer views after the items of another adapter. Positions passed
 * to the inner adapter are its own, without the headers.
 */
public class WrapRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of headers and footers; far above the types an item adapter uses. */
    private static final int BASE_ITEM_TYPE_HEADER = 10000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 20000000;

    /**
     * Next key to hand out; it only grows and is never reused, so a view removed and added again
     * gets a larger key and lands last.
     */
    private int headerKey = BASE_ITEM_TYPE_HEADER;
    private int footerKey = BASE_ITEM_TYPE_FOOTER;

    /**
     * Keys stay sorted, so index i is the i-th view in adding order and keyAt(i) is its view type.
     */
    private SparseArray<View> mHeaderViews = new SparseArray<>();
    private SparseArray<View> mFooterViews = new SparseArray<>();

    private RecyclerView.Adapter mAdapter;

    public WrapRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // With no removals, the second header (position 1) returns key 10000001.
            return mHeaderViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // Example: with 2 headers, 5 items and 1 footer, position 7 gives footer index 7 - 2 -
            // 5 = 0.
            return mFooterViews.keyAt(position - mHeaderViews.size() - mAdapter.getItemCount());
        }
        // In that example, position 3 reaches the inner adapter as position 1.
        return mAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the key, so it finds the stored view; any other type belongs to the
        // inner adapter.
        if (mHeaderViews.indexOfKey(viewType) >= 0) {
            return createHeaderFooterViewHolder(mHeaderViews.get(viewType));
        }
        if (mFooterViews.indexOfKey(viewType) >= 0) {
            return createHeaderFooterViewHolder(mFooterViews.get(viewType));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive ready-made, so there is nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
    }

    @Override
    public int getItemCount() {
        // With an empty inner adapter, the list is just the headers followed by the footers.
        return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private RecyclerView.ViewHolder createHeaderFooterViewHolder(View view) {
        // ViewHolder is abstract, hence the empty anonymous subclass around the stored view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private boolean isHeaderPosition(int position) {
        return position < mHeaderViews.size();
    }

    private boolean isFooterPosition(int position) {
        return position >= mHeaderViews.size() + mAdapter.getItemCount();
    }

    /**
     * Adds a header after the existing ones; a view already added is not added twice.
     */
    public void addHeaderView(View view) {
        if (mHeaderViews.indexOfValue(view) < 0) {
            mHeaderViews.put(headerKey++, view);
            // Every later position shifts, so the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (mFooterViews.indexOfValue(view) < 0) {
            mFooterViews.put(footerKey++, view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOfValue(view);
        if (index >= 0) {
            mHeaderViews.removeAt(index);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        int index = mFooterViews.indexOfValue(view);
        if (index >= 0) {
            mFooterViews.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * With a GridLayoutManager, makes headers and footers span the whole row.
     */
    public void adjustSpanSize(RecyclerView recycler) {
        if (recycler.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recycler.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, a header or footer takes 3 spans and each item takes
                    // 1.
                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    return isHeaderOrFooter ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
