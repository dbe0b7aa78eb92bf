/*
 * Timber debug tree that tags each log line with the calling file name and line number instead of
 * the class name.
 */
package app.prefs;

import android.os.Build;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * 自定义 Logcat 输出格式化
 */
public final class CallerLocationFormatter extends Timber.DebugTree {

    private static final int MAX_TAG_LENGTH = 23;

    @Override
    public String createStackElementTag(@NonNull StackTraceElement element) {
        String tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
        // 解决 Tag 长度超过 Android 设置的长度问题
        if (tag.length() > MAX_TAG_LENGTH) {
            // Tags are cut to 23 characters only below API 24; from API 24 on, the full tag is
            // returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tag = tag.substring(0, MAX_TAG_LENGTH);
            }
        }
        return tag;
    }
}
