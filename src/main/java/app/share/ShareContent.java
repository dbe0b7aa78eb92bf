/*
 * Only a holder for Builder and ShareListener; the outer class cannot be instantiated. Builder
 * collects four strings, and ShareHelper.share reads the title, description and link through the
 * getters and joins them. The Context passed to Builder is not kept.
 */
package app.share;

import android.content.Context;

/**
 * What a web-page share carries (built with {@link Builder}) and how its outcome is reported
 * ({@link ShareListener}). The share goes to the system share sheet as text (title, description,
 * link), so the image URL is kept but not sent.
 */
public final class ShareContent {

    private ShareContent() {
    }

    public static final class Builder {
        private String title;
        private String description;
        private String link;
        private String imageUrl;

        /**
         * The context is ignored, so any Context, or null, works here.
         */
        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }

    /** The outcome of one share. */
    public interface ShareListener {

        /**
         * The platform reported back is the one given to ShareHelper.share, not one derived from
         * the SDK's answer.
         */
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform, Throwable t);

        void onCancel(SharePlatform platform);
    }
}
