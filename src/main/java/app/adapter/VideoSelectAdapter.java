/*
 * Lays out VideoSelectActivity.VideoBean entries in a two-column grid. Each cell shows a Glide
 * frame loaded from the video's path, a checkbox, the duration and the file size. The checkbox
 * reads a list of beans passed in by the caller and kept by reference, so the selection lives with
 * that caller.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.common.BaseAdapter;
import com.bumptech.glide.Glide;
import app.util.FormatUtil;
import base.RecyclerAdapter;

import com.evtefen.bmyijg.R;
import com.evtefen.bmyijg.ui.activity.VideoSelectActivity;
import com.evtefen.bmyijg.widget.PlayerView;

import java.util.List;

public final class VideoSelectAdapter extends BaseAdapter<VideoSelectActivity.VideoBean> {
    /**
     * This list holds the chosen videos: bind ticks the box when the item is found in it.
     */
    private final List<VideoSelectActivity.VideoBean> videos;

    public VideoSelectAdapter(Context context,List<VideoSelectActivity.VideoBean> videos) {
        super(context);
        this.videos = videos;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The column count is fixed at two here.
        return new GridLayoutManager(context, 2);
    }

    @Override
    @NonNull
    public VideoSelectAdapter.VideoSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoSelectAdapter.VideoSelectHolder();
    }

    public final class VideoSelectHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView = this.findViewById(R.id.iv_video_select_image);
        private final CheckBox checkBox = this.findViewById(R.id.iv_video_select_check);
        private final TextView durationView = this.findViewById(R.id.tv_video_select_duration);
        private final TextView sizeView = this.findViewById(R.id.tv_video_select_size);

        private VideoSelectHolder() {
            super(R.layout.video_select_item);
        }

        @Override
        public void bind(int position) {
            VideoSelectActivity.VideoBean video = VideoSelectAdapter.this.getItem(position);
            Glide
                    .with(VideoSelectAdapter.this.getContext())
                    .load(video.getPath())
                    .into(this.imageView);
            // Membership uses the bean's equals, so the selected list must hold the same objects
            // or beans that compare equal.
            this.checkBox.setChecked(VideoSelectAdapter.this.videos.contains(VideoSelectAdapter.this.getItem(position)));
            // Duration text comes from PlayerView's formatter and size text from FormatUtil, so
            // both formats are set there.
            this.durationView.setText(PlayerView.formatDuration((int)video.getDuration()));
            this.sizeView.setText(FormatUtil.formatSize(video.getSize()));
        }
    }
}
