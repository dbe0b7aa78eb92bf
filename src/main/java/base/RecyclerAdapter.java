/*
 * The adapter remembers the RecyclerView it is attached to, and its holders inflate their layouts
 * against it. On each bind it records how far the bound position is from the holder's adapter
 * position. A click adds that offset back to the layout position and passes the result to the
 * listener.
 */
package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base. Its holders are inner {@link ViewHolder}s built from a layout id, and
 * a click on an item view goes to the {@link OnItemClickListener} with the item's position in this
 * adapter (headers added around the adapter are not counted).
 */
public abstract class RecyclerAdapter<VH extends RecyclerAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Told of a click on an item view. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    /** The bound position minus the holder's adapter position (non-zero when headers wrap us). */
    private int positionOffset;

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Example: with one header wrapped around this adapter, bound position 3 has adapter
        // position 4, so the offset is -1. The field is shared by all holders and keeps the value
        // from the latest bind.
        positionOffset = position - holder.getAdapterPosition();
        if (itemClickListener != null) {
            // The click handler is attached only when a listener already exists at bind time, so
            // holders bound before setOnItemClickListener stay unclickable until they are bound
            // again.
            holder.itemView.setOnClickListener(holder);
        }
        holder.bind(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /** A holder whose item view is inflated from a layout into the adapter's RecyclerView. */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(int layoutId) {
            // The adapter's RecyclerView is the parent, with attach false, which is null until the
            // adapter is attached.
            this(LayoutInflater.from(RecyclerAdapter.this.getContext()).inflate(layoutId, RecyclerAdapter.this.getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * V is inferred from the caller's target type, so a wrong type fails with a
         * ClassCastException where the result is assigned.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }

        /** Fills the item view for the item at this position. */
        public abstract void bind(int position);

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition() + positionOffset;
            // Positions outside 0 to getItemCount() - 1, such as a holder that is being removed,
            // are ignored.
            if (itemClickListener != null && position >= 0 && position < getItemCount()) {
                // After detach, the RecyclerView field is null, so the item view's own parent is
                // used when it is a RecyclerView.
                RecyclerView parent = recyclerView != null ? recyclerView
                        : (itemView.getParent() instanceof RecyclerView ? (RecyclerView) itemView.getParent() : null);
                itemClickListener.onItemClick(parent, itemView, position);
            }
        }
    }
}
