/*
 * A list-backed RecyclerView adapter. getItemCount reads the internal list, and every mutator
 * changes the list and then calls notifyDataSetChanged, so the view always redraws fully. getData
 * returns the live list, so changes made to it from outside skip that notification. When attached
 * to a RecyclerView that has no layout manager, it installs the one from createLayoutManager.
 */
package app.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.RecyclerAdapter;

/**
 * An adapter over a list of items: the list (get, count, set, add, clear) and, when the
 * RecyclerView has none, the layout manager from {@link #createLayoutManager}.
 */
public abstract class BaseAdapter<T> extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder> {

    /**
     * Owned by the adapter; setData copies items into it, so the caller's list can change
     * afterwards without affecting it.
     */
    private final List<T> data = new ArrayList<>();

    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the items (null clears them). */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends the items (null or empty does nothing). */
    public void addData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        data.addAll(items);
        // a full change lays the list out again: the fixed-size lists sit in scroll views and grow
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /** The layout manager set on a RecyclerView that has none; a vertical list by default. */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A layout manager that is already there, such as one set in XML, is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
        }
    }
}
