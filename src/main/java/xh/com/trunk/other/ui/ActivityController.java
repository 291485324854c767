/*
 * Keeps only a weak reference to the last resumed screen, so holding it here never keeps a closed
 * screen in memory; each setCurrentActivity call replaces the reference, and every read passes the
 * finishing check.
 */
package xh.com.trunk.other.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the screen in front: BaseActivity hands itself over each time it is resumed.
 */
public class ActivityController {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The last resumed screen, or null when there is none or it has been finished.
     */
    public static Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
