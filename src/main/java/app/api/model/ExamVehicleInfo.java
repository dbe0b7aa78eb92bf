/*
 * Read-only description of one exam type: a name, a vehicle type, the question count, the total
 * and pass scores, a duration in minutes and an expiry timestamp. Two getters convert raw values:
 * minutes become seconds, and the expiry is formatted as a date or checked against the current
 * time.
 */
package app.api.model;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public final class ExamVehicleInfo {

    private int id = 0;
    private String name = "";
    private String kschexing = "";
    private int kstime = 0;
    private int ksnum = 0;
    private int ksnumfen = 0;
    private int ksjige = 0;
    // expiry time in seconds
    private long outtime = 0;

    public int getId() {
        return id;
    }

    /**
     * A non-positive outtime yields "" rather than the epoch date. Any positive value is formatted
     * as year-month-day in the device's time zone.
     */
    public String getOutDate() {
        if (outtime > 0) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(outtime * 1000);
            return DateFormat.format("yyyy-MM-dd", calendar).toString();
        } else {
            return "";
        }
    }

    public String getVehicleType() {
        return kschexing;
    }

    public int getPassScore() {
        return ksjige;
    }

    public int getQuestionCount() {
        return ksnum;
    }

    public int getTotalScore() {
        return ksnumfen;
    }

    /**
     * kstime is in minutes; for example, 45 gives 2700 seconds.
     */
    public int getDurationSeconds() {
        return kstime * 60;
    }

    public String getName() {
        return name;
    }

    public long getOutTime() {
        return outtime;
    }

    /**
     * Compares in milliseconds against the device clock. With the default outtime of 0 this is
     * always false, and the result changes as the clock passes the expiry.
     */
    public boolean isValid(){
        return outtime * 1000 > System.currentTimeMillis();
    }

}
