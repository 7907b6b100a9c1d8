/*
 * Stand-in for the analytics service's SDK, which no registry here serves. It checks the keys,
 * finds the app version, and logs each design event under tag "GameAnalytics" instead of sending it.
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static boolean autoDetectAppVersion;
    private static boolean initialized;
    private static String build;

    public static void configureAutoDetectAppVersion(boolean flag) {
        autoDetectAppVersion = flag;
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        if (gameKey == null || gameKey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            Log.e(TAG, "initialize refused: game key and secret key are required");
            return;
        }
        if (autoDetectAppVersion) {
            try {
                build = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "app version not found", e);
            }
        }
        initialized = true;
        Log.i(TAG, "initialized, build " + build);
    }

    public static void addDesignEvent(String eventId) {
        if (!initialized) {
            Log.w(TAG, "design event dropped before initialize: " + eventId);
            return;
        }
        Log.i(TAG, "design event " + eventId + ", build " + build);
    }
}
