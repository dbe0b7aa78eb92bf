/*
 * Lays out image paths in a three-column grid, each cell showing a bitmap thumbnail and a
 * checkbox. The checkbox state comes from a list of selected paths handed in by the caller. The
 * adapter only reads that list, so changes made to it show once the affected cells are bound
 * again.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.common.BaseAdapter;
import com.bumptech.glide.Glide;
import base.RecyclerAdapter;

import com.evtefen.bmyijg.R;

import java.util.List;

public final class ImageSelectAdapter extends BaseAdapter<String> {
    /**
     * The caller's list is kept by reference, so the caller owns it and adds or removes paths in
     * it.
     */
    private final List<String> selectedPaths;

    public ImageSelectAdapter(Context context,List<String> selectedPaths) {
        super(context);
        this.selectedPaths = selectedPaths;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The column count is fixed at three here, whatever the screen width.
        return new GridLayoutManager(context, 3);
    }

    @Override
    @NonNull
    public ImageSelectAdapter.ImageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageSelectAdapter.ImageSelectHolder();
    }

    public final class ImageSelectHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView = this.findViewById(R.id.iv_image_select_image);
       private final CheckBox checkBox = this.findViewById(R.id.iv_image_select_check);

        private ImageSelectHolder() {
            super(R.layout.image_select_item);
        }

        @Override
        public void bind(int position) {
            String path = ImageSelectAdapter.this.getItem(position);
            Glide
                    .with(ImageSelectAdapter.this.getContext())
                    .asBitmap()
                    .load(path)
                    .into(this.imageView);
            // The match is by string equality, so a selected path stored in a different form from
            // the item string shows unchecked.
            this.checkBox.setChecked(ImageSelectAdapter.this.selectedPaths.contains(path));
        }
    }
}
