/*
 * Shows a list of image path or URL strings, one per item, each loaded by Glide into a zoomable
 * PhotoView. Each holder reads its string from the enclosing adapter when bound.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.common.BaseAdapter;
import com.bumptech.glide.Glide;
import base.RecyclerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.evtefen.bmyijg.R;

public final class ImagePreviewAdapter extends BaseAdapter<String> {
    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public  ImagePreviewAdapter.ImagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        return new ImagePreviewAdapter.ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        /**
         * The item layout's root view is itself the PhotoView, so this cast fails if that root
         * changes type.
         */
        private final PhotoView photoView = (PhotoView)this.getItemView();

        private ImagePreviewHolder() {
            super(  R.layout.image_preview_item);
        }

        @Override
        public void bind(int position) {
            // Each bind starts a new load for this position's string, so a recycled holder shows
            // the new image.
            Glide.with(ImagePreviewAdapter.this.getContext()).load(ImagePreviewAdapter.this.getItem(position)).into(this.photoView);
        }
    }
}
