package app.base;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.titlebar.ImmersionHost;

/**
 * The most general host a fragment can name: an activity (so a Context) with an immersive status
 * bar. Every screen is one, through {@link app.common.BaseActivity}.
 */
public abstract class ContextHolder extends AppCompatActivity implements ImmersionHost {
}
