/*
 * Read-only model of one content item with a timestamp, link and images, plus paging counters.
 * Three getters derive fallbacks instead of returning empty fields. getCdate formats ctime once
 * and caches the result in cdate. getPicurl falls back to getPic, which falls back to a fixed
 * image address. getUrl builds a path from id and stores it.
 */
package app.api.model;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public final class Duanzi {

    private int id = 0;
    /**
     * Unix time in seconds, not milliseconds. formatCtime multiplies it by 1000 before handing it
     * to Calendar.
     */
    private long ctime = 1625072461;
    private String cdate = "";
    private String url = "";
    private String picurl = "";
    private String title = "示例驾考";
    private String content = "各种车型科目一、科三实景考试、科目四全新题库，专业导师视频巧记讲解，帮您快速通过理论考试";
    private String pic = "";

    /**
     * Paging counters are only exposed through getters; nothing in this class reads them.
     */
    private int page = 0;
    private int pagesize = 0;
    private int total = 0;
    private int count = 0;
    private int min = 0;

    /**
     * Lazily fills cdate from formatCtime and keeps it. After the first call the cached text is
     * returned even if it no longer matches ctime.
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

    /**
     * Converts seconds to milliseconds (e.g. 86400 becomes 86400000) and formats the result as
     * year-month-day. Calendar.getInstance uses the device's default time zone, so the day can
     * differ between zones.
     */
    public String formatCtime() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(ctime * 1000);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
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
        if (pic == null || TextUtils.isEmpty(pic)) {
            return "https://m.drivingapp.example/upload/duanzi/e43de0a2bcccb470b547e5490823a73b.jpg";
        } else {
            return pic;
        }
    }

    /**
     * Resolves in a chain: picurl if non-empty, else pic, else the fixed default in getPic. The
     * result is therefore never empty.
     */
    public String getPicurl() {
        if (picurl == null || TextUtils.isEmpty(picurl)) {
            return getPic();
        } else {
            return picurl;
        }
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    /**
     * An empty or null url is replaced by a fixed base path with the id appended; for example, id
     * 42 ends in "/42". The built value is stored, so later calls return it directly.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            url = "https://api.drivingapp.example/biz/duanzi/" + id;
        }
        return url;
    }

}
