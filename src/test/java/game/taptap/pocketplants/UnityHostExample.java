/*
 * Runs every plug-in once in a Robolectric test and prints each outcome to standard output;
 * nothing is asserted. The Unity-side calls come first: notifications, then analytics, then TapTap
 * sign-in. NotificationUtil is then called from Java. All plug-ins read
 * UnityPlayer.currentActivity, so it is set before the first call. The messages that ShadowLog
 * collected under the Unity and GameAnalytics tags are printed at the end.
 */
package game.taptap.pocketplants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.norsanix.components.libpedometer.notification.NotificationUtil;
import com.norsanix.components.libpedometer.notification.NotifyObject;
import com.norsanix.gameanalytics.GameAnalyticsWrapper;
import com.norsanix.mobile.pocketplants.notify.NotificationTools;
import com.norsanix.tds.TDSPlugin;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;

import game.taptap.pocketplants.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The start: plays the Unity game's part against the plug-ins, and the app's Java caller of
 * NotificationUtil, then prints what came back. Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Test
    public void run() {
        // setup takes the activity through create, start and resume, so it can serve as the
        // context for permission requests and notifications.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        NotificationTools.requestPermission();
        // The fresh app has no notification permission, so a request is recorded. If no request
        // were recorded, getLastRequestedPermission would return null and this line would throw.
        System.out.println("permission asked: " + String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        NotificationTools.ScheduleNotification(1, 5_000, "Water", "Your plants are thirsty", "Plants", 1, 1, 1,
                "notify_icon_big", "notify_icon_small", 0xFF2EA043, 1, Activity.class.getName());
        NotificationTools.ScheduleRepeatingNotification(2, 10_000, "Harvest", "Fruit is ripe", "Harvest", AlarmManager.INTERVAL_HOUR,
                0, 0, 0, "notify_icon_big", "notify_icon_small", 0xFF2EA043, Activity.class.getName());
        // Fires the 5000 ms one-shot and the 10000 ms repeating alarm without waiting, so Water
        // and Harvest are both listed.
        fireAlarms("Unity notifications");
        NotificationTools.ScheduleNotification(3, 60_000, "Later", "Cancelled before it fires", "", 0, 0, 0,
                "", "notify_icon_small", 0, 1, Activity.class.getName());
        // Id 3 is cancelled before it fires. ClearAll then removes the posted Water and Harvest
        // but leaves the repeating id 2 alarm. That gives 0 posted and 1 alarm left.
        NotificationTools.ClearNotification(3);
        NotificationTools.ClearAll();
        System.out.println("after ClearNotification(3) and ClearAll: " + notifications.size() + " posted, "
                + alarms.getScheduledAlarms().size() + " alarm(s) left (the repeating one)");

        // Both keys must be non-empty; otherwise the stub refuses initialize and the design event
        // is dropped.
        GameAnalyticsWrapper.getInstance().initialize("example-game-key", "example-secret-key");
        GameAnalyticsWrapper.getInstance().logEvent("plant:watered");

        TDSPlugin tds = TDSPlugin.getInstance();
        tds.initSdk();
        tds.login();
        // The openid comes from the sign-in just made, so the anti-addiction stub answers 500.
        // After logout the profile is null, so false is printed.
        tds.startupAntiAddiction(TapLoginHelper.getCurrentProfile().getOpenid());
        tds.logout();
        System.out.println("signed in after logout: " + (TapLoginHelper.getCurrentProfile() != null));

        // Cancelling the repeating id 2 first means the next fireAlarms fires only
        // NotificationUtil's alarms.
        NotificationTools.ClearNotification(2);
        for (int type : new int[]{11, 12}) {
            NotifyObject notifyObject = new NotifyObject();
            notifyObject.type = type;
            // Types 11 and 12 trigger 11000 and 12000 ms ahead, but both are fired at once below.
            notifyObject.firstTime = System.currentTimeMillis() + 1_000L * type;
            notifyObject.activityClass = Activity.class;
            notifyObject.param = "steps";
            notifyObject.title = "Steps " + type;
            notifyObject.content = "Walk to grow your plants";
            notifyObject.subText = "Pedometer";
            notifyObject.icon = R.drawable.notify_icon_small;
            NotificationUtil.notifyByAlarm(activity, notifyObject);
        }
        // After the earlier ClearAll, the posted list holds just Steps 11 and Steps 12.
        fireAlarms("NotificationUtil notifications");
        // Cancels the saved types' alarms and their posted notifications, so 0 and 0 are printed.
        NotificationUtil.clearAllNotifyMsg(activity);
        System.out.println("after clearAllNotifyMsg: " + notifications.size() + " posted, "
                + alarms.getScheduledAlarms().size() + " alarm(s) left");

        System.out.println("messages to Unity:");
        ShadowLog.getLogsForTag("Unity").forEach(log -> System.out.println("  " + log.msg));
        System.out.println("analytics:");
        ShadowLog.getLogsForTag("GameAnalytics").forEach(log -> System.out.println("  " + log.msg));
    }

    /**
     * Fires every pending alarm whatever its trigger time. The main looper is then idled so the
     * receivers run before the notifications are listed.
     */
    private void fireAlarms(String heading) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(heading + " posted:");
        for (Notification notification : notifications.getAllNotifications()) {
            System.out.println("  " + notification.extras.getString(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
