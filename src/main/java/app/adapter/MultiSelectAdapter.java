/*
 * Lists NamedItem labels with checkboxes and acts as its own item click listener. Each click
 * updates a position-to-item map and the last clicked position, and holders read that map when
 * bound to set their checkbox. Mode and maximum count both start at 1, which gives single choice:
 * a click replaces the earlier pick, and clicking the picked row does nothing.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

import app.common.BaseAdapter;
import app.api.model.NamedItem;
import base.RecyclerAdapter;

import com.evtefen.bmyijg.R;

import java.util.HashMap;

import timber.log.Timber;

public final class MultiSelectAdapter extends BaseAdapter<NamedItem> implements RecyclerAdapter.OnItemClickListener {

    private int selectMode = 1;
    private int maxSelectCount = 1;
    private int lastPosition = 0;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, NamedItem> selectedItems = new HashMap<Integer, NamedItem>();

    public MultiSelectAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    private boolean isSingleMode() {
        return (maxSelectCount == 1 && selectMode == 1);
    }

    private void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    private void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    private void reset() {
        setMaxSelectCount(1);
        setSelectMode(1);
    }

    private int getSelectMode() {
        return selectMode;
    }

    public HashMap<Integer, NamedItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    @NonNull
    public MultiSelectAdapter.MultiSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MultiSelectAdapter.MultiSelectHolder();
    }

    /**
     * Replaces the whole selection with the given positions, and lastPosition ends as the last one
     * passed. With no arguments, the selection is only cleared and lastPosition stays as it was.
     */
    public void setSelectedPositions(int... positions) {
        this.selectedItems.clear();

        for (int p : positions) {
            this.lastPosition = p;
            this.selectedItems.put(p, this.getItem(p));
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        this.lastPosition = position;

        try {
            NamedItem item = this.getItem(position);
            Timber.e("" + item.getId());
            Timber.e(item.getName());
        } catch (Exception e) {
            Timber.e(e.toString());
        }
        // A click on a selected row deselects it, except in single mode, where the row stays
        // picked.
        if (this.selectedItems.containsKey(position)) {
            if (!isSingleMode()) {
                this.selectedItems.remove(position);
                this.notifyItemChanged(position);
            }
        } else {

            // With a maximum of one, the earlier pick is dropped first, so the size check below
            // passes and the click swaps the selection. For example, with row 2 selected, a click
            // on row 5 leaves only row 5.
            if (this.maxSelectCount == 1) {
                this.selectedItems.clear();
                this.notifyDataSetChanged();
            }
            // With a larger maximum, say 3 with three rows chosen, a fourth click is refused and a
            // toast shows the limit formatted into the hint string.
            if (this.selectedItems.size() < this.maxSelectCount) {
                this.selectedItems.put(position, this.getItem(position));
                this.notifyItemChanged(position);
            } else {
                ToastUtils.show(String.format(getString(R.string.select_max_hint), maxSelectCount));
            }
        }
    }

    /**
     * Returns the item at the last clicked or set position, even if that row has since been
     * deselected.
     */
    public NamedItem getSelectedItem() {
        return this.getItem(this.lastPosition);
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public final class MultiSelectHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView labelView = this.findViewById(R.id.my_select_item_text);
        private final CheckBox checkBox = this.findViewById(R.id.my_select_item_checkbox);

        private MultiSelectHolder() {
            super(R.layout.my_select_item);
        }

        @Override
        public void bind(int position) {
            NamedItem item =  MultiSelectAdapter.this.getCount()>0?
                    MultiSelectAdapter.this.getItem(position): new NamedItem();
            this.labelView.setText(item.getName());
            this.checkBox.setChecked(MultiSelectAdapter.this.selectedItems.containsKey(position));
            // For a single choice the box only stops taking clicks; otherwise it is disabled.
            // Either way, the row click changes the selection, not the box.
            if(MultiSelectAdapter.this.maxSelectCount==1){
                this.checkBox.setClickable(false);
            }else{
                this.checkBox.setEnabled(false);
            }
        }
    }
}
