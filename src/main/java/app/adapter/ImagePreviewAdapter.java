package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.b.k0;

import app.common.BaseAdapter;
import app.data.image.ImageLoader;
import base.Router;

import com.github.chrisbanes.photoview.PhotoView;
import com.evtefen.bmyijg.R;

public final class ImagePreviewAdapter extends BaseAdapter<String> {
    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    @k0
    public  ImagePreviewAdapter.ImagePreviewHolder onCreateViewHolder(@k0 ViewGroup parent,int viewType) {
        return new ImagePreviewAdapter.ImagePreviewHolder();
    }

    public final class ImagePreviewHolder extends Router<Router<?>.ViewHolder>.ViewHolder {
        /**
         * The cast assumes the root view of image_preview_item is a PhotoView. Any other root
         * throws ClassCastException when a holder is built.
         */
        private final PhotoView photoView = (PhotoView)this.getItemView();

        private ImagePreviewHolder() {
            super(  R.layout.image_preview_item);
        }

        @Override
        public void bind(int position) {
            // Each item string is handed straight to the loader as the image source.
            ImageLoader.with(ImagePreviewAdapter.this.getContext()).t(ImagePreviewAdapter.this.getItem(position)).k1(this.photoView);
        }
    }
}
