/*
 * A process-wide registry of open activities, created lazily as a singleton. Callers add
 * activities, finishActivity removes and closes one, and finishAllActivity closes every activity
 * still listed.
 */
package com.norvira.gongbastory.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面, so that all of them can be closed at once.
 */
public class ActivityManager {

    private static volatile ActivityManager activityManager;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (activityManager == null) {
            synchronized (ActivityManager.class) {
                // The second null check under the lock stops two racing threads from each creating
                // an instance; volatile makes the finished object visible to other threads.
                if (activityManager == null) {
                    activityManager = new ActivityManager();
                }
            }
        }
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        // An activity that is already finishing is only removed from the list, not finished a
        // second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Looping over a copy means removals made while the activities finish cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
