/*
 * Read-only model of one article: id, view count, timestamp, title, description, content, image, a
 * text value and paging counters. getCdate caches a date formatted from ctime. getUrl builds and
 * stores a link from id when none is set. Unlike the similar Duanzi model, getPic has no fallback
 * and can return "".
 */
package app.api.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public final class NewsArticle {

    private int id = 0;
    private int views = 0;
    /**
     * Seconds since the epoch; formatCtime scales it by 1000 for Calendar.
     */
    private long ctime = 1625072461;
    private String cdate = "";
    private String url = "";
    private String title = "示例驾考新版APP上线";
    private String descr = "科目一科目四快速通过";
    private String content = "大小车摩托车";
    private String pic = "";
    /**
     * Kept as a string and returned verbatim; this class never parses it as a number.
     */
    private String dashang = "66.88";

    private int page = 0;
    private int pagesize = 0;
    private int total = 0;
    private int count = 0;
    private int min = 0;

    /**
     * Computed from ctime on first use, then cached in cdate.
     */
    public String getCdate() {
        if (cdate == null || TextUtils.isEmpty(cdate)){
            this.cdate = formatCtime();
        }
        return cdate;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDashang() {
        return dashang;
    }

    /**
     * Seconds are turned into milliseconds, so 1000 becomes 1000000. The result is formatted as
     * year-month-day in the device's time zone.
     */
    public String formatCtime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(ctime * 1000);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    public String getDescr() {
        return descr;
    }

    public int getId() {
        return id;
    }

    public int getMin() {
        return min;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    /**
     * An empty url is replaced and stored. A positive id selects an item path ending in the id, so
     * id 7 ends in "/7". An id of zero or below selects the fixed list path.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            if (id > 0) {
                url = "https://api.drivingapp.example/news/info/" + id;
            } else {
                url = "https://api.drivingapp.example/news/";
            }
        }
        return url;
    }

    public int getViews() {
        return views;
    }

}
