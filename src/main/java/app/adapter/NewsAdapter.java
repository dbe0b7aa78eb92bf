/*
 * Binds NewsArticle entries into rows with a picture, title, description, formatted creation time
 * and view count. Pictures load through Glide, with the launcher icon standing in when there is
 * none or while loading. An empty data set binds a blank article rather than reading the list.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.BaseAdapter;
import com.bumptech.glide.Glide;
import app.api.model.NewsArticle;
import base.RecyclerAdapter;

import com.evtefen.bmyijg.R;

public final class NewsAdapter extends BaseAdapter<NewsArticle> {
    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public NewsAdapter.NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsAdapter.NewsHolder();
    }

    public final class NewsHolder extends RecyclerAdapter<RecyclerAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView imageView = this.findViewById(R.id.news_item_img);
        private final TextView titleView = this.findViewById(R.id.news_item_title);
        private final TextView dateView = this.findViewById(R.id.news_item_date);
        private final TextView descriptionView = this.findViewById(R.id.news_item_descr);
        private final TextView viewsView = this.findViewById(R.id.news_item_views);

        private NewsHolder() {
            super(R.layout.news_list_item);
        }

        @Override
        public void bind(int position) {
            // The position is not used when the list is empty, so the row then shows a fresh
            // NewsArticle's default values.
            NewsArticle article =  NewsAdapter.this.getCount()>0?
                    NewsAdapter.this.getItem(position): new NewsArticle();
            String pic = article.getPic();
            // A null or empty picture shows the launcher icon. Otherwise the URL is loaded, with
            // the same icon as its placeholder.
            if (pic == null || TextUtils.isEmpty(pic)) {
                Glide
                        .with(NewsAdapter.this.getContext())
                        .load(R.mipmap.launcher_ic)
                        .into(this.imageView);

            }else{
                // A non-empty picture string goes to Glide as given, so a bad URL leaves the
                // placeholder icon in place.
                Glide
                        .with(NewsAdapter.this.getContext())
                        .load(pic)
                        .placeholder(R.mipmap.launcher_ic)
                        .into(this.imageView);
            }
            this.titleView.setText(article.getTitle());
            this.descriptionView.setText(article.getDescr());
            // The time text comes from the article's own formatCtime, so the date format is
            // decided in the model.
            this.dateView.setText(article.formatCtime());
            // The view count sits between a fixed prefix and suffix; a count of 12 shows as
            // "围观：12次".
            this.viewsView.setText("围观：" + article.getViews() + "次");
        }
    }
}
