/*
 * A process-wide singleton that tracks live activities through lifecycle callbacks registered by
 * init. Creation and every resume move an activity to the end of the list, and destruction removes
 * it, so the last entry is the most recently resumed screen. navigateTo, clearActivities and
 * finishAllExcept loop over copies while finishing, since finishing leads to onActivityDestroyed,
 * which edits the list.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Application and the live activities (in the order they came to the front) through
 * the activity lifecycle callbacks.
 */
public final class AppHolder implements Application.ActivityLifecycleCallbacks {

    private static final AppHolder INSTANCE = new AppHolder();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Calling init again moves the callbacks to the new Application instead of registering
        // them twice, and the old list is dropped.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /** The activity last brought to the front, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Brings the newest activity of this class forward by finishing those above it. */
    public void navigateTo(Class<? extends Activity> cls) {
        int index = -1;
        // Searches from the newest end and stops at the first match: with [Main, Detail, Main,
        // Edit] and cls Main, the index is 2 and only Edit is finished.
        for (int i = activities.size() - 1; i >= 0 && index < 0; i--) {
            if (activities.get(i).getClass() == cls) {
                index = i;
            }
        }
        // With no match, nothing is finished.
        if (index >= 0) {
            for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
                activity.finish();
            }
        }
    }

    /** Finishes every activity. */
    public void clearActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once instead of waiting for each onActivityDestroyed.
        activities.clear();
    }

    /** Finishes every activity that is not of this class. */
    public void finishAllExcept(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class comparison is exact, so subclasses of cls are finished too.
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing before adding keeps each activity in the list once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
