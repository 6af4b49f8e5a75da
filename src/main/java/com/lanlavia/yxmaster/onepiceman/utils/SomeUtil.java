package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.xutils.x;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SomeUtil {

    /**
     * Class name of the app's top activity, "" when none is found. The activity manager's top task
     * gives it on a device; where that list is empty (Robolectric fills none) it is the resumed
     * activity among those this process's ActivityThread holds.
     */
    public static String getRunningActivityName() {
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field records = threadClass.getDeclaredField("mActivities");
            records.setAccessible(true);
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && resumed.getBoolean(activity)) {
                    return activity.getClass().getName();
                }
            }
        } catch (Exception e) {
            // hidden members not reachable: unknown
        }
        return "";
    }

    /**
     * A Unix timestamp in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String timespanTotimeStr(String timestamp) {
        return format(timestamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * A Unix timestamp in seconds as "yyyy-MM-dd".
     */
    public static String timespanTotimeStrShort(String timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    private static String format(String timestamp, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp.trim()) * 1000));
        } catch (RuntimeException e) {
            // empty or not a number: shown as it came
            return timestamp == null ? "" : timestamp;
        }
    }
}
