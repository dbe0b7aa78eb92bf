/*
 * Shows fixed header and footer views around a RecyclerView's items without the item adapter
 * knowing about them. setAdapter wraps the given adapter in WrapAdapter, which reports headers +
 * items + footers, gives each fixed view its own negative view type, and forwards creating,
 * binding and recycling of real rows with positions shifted back by the header count. Changes the
 * real adapter reports reach the RecyclerView through an observer that shifts them forward by the
 * same count. The header and footer lists are shared with the wrapper, so views added after
 * setAdapter are announced to it directly.
 */
package com.evtefen.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views before and footer views after the items of its adapter.
 * setAdapter wraps the given adapter; its positions stay its own (the wrapper shifts them by the
 * number of headers), so the adapter binds position 0 to its first item.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper stops listening to its adapter, so that adapter's later changes no
        // longer reach this view.
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        // A null adapter clears the view instead of being wrapped.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Inflates the layout (with this view as parent) and adds it as the last header. */
    @SuppressWarnings("unchecked")
    public <V extends View> V addHeaderView(int layoutId) {
        // Inflating against this view gives the layout RecyclerView layout params; false keeps it
        // unattached, since a holder takes it later.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addHeaderView(view);
        return (V) view;
    }

    public void addHeaderView(View view) {
        // A view already in the list is ignored: each fixed view gets one row, and a view can have
        // only one parent.
        if (headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            // Headers come first, so the new header's row is its own index, e.g. the third header
            // is inserted at 2.
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /** Inflates the layout (with this view as parent) and adds it as the last footer. */
    @SuppressWarnings("unchecked")
    public <V extends View> V addFooterView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addFooterView(view);
        return (V) view;
    }

    public void addFooterView(View view) {
        if (footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        if (wrapAdapter != null) {
            // Read after the add, the last position is the new footer, e.g. 2 headers, 5 items and
            // 2 footers make 9 rows, so 8 is inserted.
            wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
        }
    }

    /**
     * Headers, then the real adapter's items, then footers. Header and footer rows get view types
     * below any the real adapter uses (those are expected to be 0 or more).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {

        // Header i gets HEADER_TYPE + i and footer j gets FOOTER_TYPE + j, so every fixed view has
        // its own type and onCreateViewHolder finds it again by subtraction; half the int range
        // lies between the two bases.
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

        private final Adapter realAdapter;
        // Each change the real adapter reports is moved past the headers, e.g. with 2 headers an
        // insert at 0 becomes an insert at 2.
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh instead of being shifted.
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter realAdapter) {
            this.realAdapter = realAdapter;
            // Registered here and removed only by release(), which setAdapter calls when this
            // wrapper is replaced.
            realAdapter.registerAdapterDataObserver(observer);
        }

        void release() {
            realAdapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + realAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                // Example: with 2 headers, position 1 yields HEADER_TYPE + 1.
                return HEADER_TYPE + position;
            }
            int real = realAdapter.getItemCount();
            if (position < headers + real) {
                return realAdapter.getItemViewType(position - headers);
            }
            // Footer index is the position minus headers and items, e.g. with 2 headers and 5
            // items, position 8 is footer 1.
            return FOOTER_TYPE + position - headers - real;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // These range checks take real view types to be 0 or more; a negative real type inside
            // either range would be mistaken for a fixed view.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headerViews.size()) {
                return new FixedViewHolder(headerViews.get(viewType - HEADER_TYPE));
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footerViews.size()) {
                return new FixedViewHolder(footerViews.get(viewType - FOOTER_TYPE));
            }
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fixed views are already built, so there is nothing to bind; real rows get their own
            // position, e.g. wrapper position 3 with 2 headers binds item 1.
            if (holder instanceof FixedViewHolder) {
                return;
            }
            realAdapter.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Only holders the real adapter created are handed back to it.
            if (!(holder instanceof FixedViewHolder)) {
                realAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Attach and detach pass through unchanged, so the real adapter sees the RecyclerView
            // it runs in.
            realAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            realAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** Holds one header or footer view, which is never rebound. */
    private static final class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
