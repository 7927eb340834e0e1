/*
 * Keeps a weak reference to the most recently reported activity in a process-wide singleton.
 * getCurrentActivity returns null before any report and after that activity has been garbage
 * collected. The weak reference lets a closed activity be freed even while it is still recorded
 * here.
 */
package com.norverio.esolar.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front: BaseActivity reports itself on resume.
 */
public class ActivityManager {

    private static ActivityManager activityManager;

    private WeakReference<Activity> currentActivity;

    public synchronized static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
