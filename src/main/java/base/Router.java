package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base. Its holders are inner {@link ViewHolder}s built from a layout id, and
 * a click on an item view goes to the {@link OnRouteListener} with the item's position in this
 * adapter (headers added around the adapter are not counted).
 */
public abstract class Router<VH extends Router<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Told of a click on an item view. */
    public interface OnRouteListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    private final Context context;
    private RecyclerView recyclerView;
    private OnRouteListener routeListener;
    /** The bound position minus the holder's adapter position (non-zero when headers wrap us). */
    private int positionOffset;

    public Router(Context context) {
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

    public void setOnRouteListener(OnRouteListener listener) {
        this.routeListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        positionOffset = position - holder.getAdapterPosition();
        if (routeListener != null) {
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
            this(LayoutInflater.from(Router.this.getContext()).inflate(layoutId, Router.this.getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }

        /** Fills the item view for the item at this position. */
        public abstract void bind(int position);

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition() + positionOffset;
            if (routeListener != null && position >= 0 && position < getItemCount()) {
                RecyclerView parent = recyclerView != null ? recyclerView
                        : (itemView.getParent() instanceof RecyclerView ? (RecyclerView) itemView.getParent() : null);
                routeListener.onItemClick(parent, itemView, position);
            }
        }
    }
}
