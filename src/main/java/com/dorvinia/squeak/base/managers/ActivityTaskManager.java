/*
 * Tracks the app's live activities in three static collections that addActivity fills and
 * removeActivity drains, all reached through a lazily created singleton. Callers can look up
 * instances by fully qualified class name, find the foreground instance, or finish every activity
 * above a named one. Removing the last tracked activity ends the group space lifecycle.
 */
package com.dorvinia.squeak.base.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class ActivityTaskManager {

    private static final String TAG = "ActivityTaskManager";
    /**
     * Holds each tracked instance once; lookups and getSize read it, so duplicates of one instance
     * count once.
     */
    private static HashSet<Activity> mActivitySet = new HashSet<>();
    /**
     * Keeps instances in the order they were added, so index 0 is the oldest and the last index
     * the newest.
     */
    private static ArrayList<Activity> mActivity = new ArrayList<>();
    /**
     * Holds only simple class names, so two instances of one class give two equal entries.
     */
    public static final LinkedList<String> sActivityStack = new LinkedList<>();
    private static volatile ActivityTaskManager mInstance;

    private ActivityTaskManager() {
        mActivitySet = new HashSet<>();
    }

    public static HashSet<Activity> getActivitySet() {
        return mActivitySet;
    }

    public static HashSet<Activity> getActivitys() {
        return mActivitySet;
    }

    public static synchronized ActivityTaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityTaskManager();
        }
        return mInstance;
    }


    /**
     * 获取当前activity的类名
     */
    private String getTopActivityClassName() {
        ActivityManager activityManager;
        String topActivityClassName = "";
        try {
            activityManager = (ActivityManager) ApplicationContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the front one; any exception leaves the name empty, which
            // matches no tracked activity.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0 && runningTaskInfos.get(0) != null) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                if (topActivity != null) {
                    topActivityClassName = topActivity.getClassName();
                }
            }
        } catch (Exception e) {
            topActivityClassName = "";
        }
        return topActivityClassName;
    }


    public void addActivity(Activity activity) {
        mActivitySet.add(activity);
        sActivityStack.add(activity.getClass().getSimpleName());
        mActivity.add(activity);
    }

    public void finishToActivity(String activityName) {
        // Walks from newest to oldest, finishing each activity until one with the given simple
        // name is met; that one and everything older stay open, and with no match every activity
        // is finished.
        for (int i = sActivityStack.size() - 1; i >= 0; i--) {
            if (mActivity.get(i) == null) {
                continue;
            }
            Activity activity = mActivity.get(i);
            if (activity.getClass().getSimpleName().equals(activityName)) {
                break;
            }
            activity.finish();
        }
    }

    public List<Activity> getActivity(Class<? extends Activity> clazz) {
        return getActivity(clazz.getName());
    }

    public int getSize() {
        return mActivitySet.size();
    }

    public Activity getTopActivity() {
        // The task's top component gives a fully qualified name, which matches getActivity(String)
        // comparing getName.
        List<Activity> currentActivityList = getActivity(getTopActivityClassName());
        try {
            // prefer the instance that is actually resumed
            Field field = Activity.class.getDeclaredField("mResumed");
            field.setAccessible(true);
            for (Activity activity : currentActivityList) {
                boolean isResume = (Boolean) field.get(activity);
                if(isResume){
                    return activity;
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/managers/ActivityTaskManager");
            LogzTagUtils.w(e);
        }
        // Reached when no match is resumed or reflection fails; falls back to the first match, or
        // null when there is none.
        return currentActivityList.isEmpty() ? null : currentActivityList.get(0);
    }


    public void removeActivity(Activity activity) {
        mActivitySet.remove(activity);
        // Removes the first equal name, not this instance's own entry: with names [A, B, A],
        // removing the newest A leaves [B, A].
        sActivityStack.remove(activity.getClass().getSimpleName());
        mActivity.remove(activity);
        if (mActivity.size() == 0) {
            // Exit runs before reset, so the exit step still sees the space state before it is
            // cleared.
            GroupSpaceLifecycleManager.INSTANCE.onSpaceExit();
            GroupSpaceLifecycleManager.INSTANCE.reset();
        }
    }

    public List<Activity> getActivity(String name) {
        List<Activity> activitys = new LinkedList<>();
        for (Activity activity : mActivitySet) {
            if (activity.getClass().getName().equals(name)) {
                activitys.add(activity);
            }
        }
        return activitys;
    }
}
