/*
 * Shows the app name and the version string, which BuildConfigHelper provides.
 */
package com.evtefen.bmyijg.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.common.BaseActivity;
import app.prefs.BuildConfigHelper;

import com.evtefen.bmyijg.R;

/**
 * 关于我们: the app's name and version.
 */
public final class AboutActivity extends BaseActivity {

    private TextView nameView;
    private TextView versionView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initViews() {
        setTitle(R.string.about_title);
        nameView = findViewById(R.id.tv_about_name);
        versionView = findViewById(R.id.tv_about_version);
    }

    @Override
    public void initData() {
        nameView.setText(BuildConfigHelper.getAppName());
        // The version name is put into the about_version format string.
        versionView.setText(getString(R.string.about_version, BuildConfigHelper.getVersionName()));
    }
}
