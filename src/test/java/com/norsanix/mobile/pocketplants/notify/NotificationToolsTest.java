/*
 * Drives NotificationTools' static methods the way the Unity game calls them, with
 * UnityPlayer.currentActivity as their context. Results are checked through the shadow alarm and
 * notification managers. NotificationTools is also the receiver for its own alarms: it posts the
 * notification once a fired alarm's broadcast is delivered by idling the main looper.
 */
package com.norsanix.mobile.pocketplants.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import game.taptap.pocketplants.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolsTest {
    private Activity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        activity = startUnityActivity();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Each call builds a new started activity and stores it where NotificationTools reads its
     * context. A later call therefore moves the plug-in to the newer activity.
     */
    private static Activity startUnityActivity() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return UnityPlayer.currentActivity;
    }

    /**
     * A one-shot notification 60000 ms ahead, titled Water, with the big and small icon drawables
     * named; the last argument is the activity a tap opens.
     */
    private static void schedule(int id) {
        NotificationTools.ScheduleNotification(id, 60_000, "Water", "Your plants are thirsty", "Plants", 1, 1, 1,
                "notify_icon_big", "notify_icon_small", 0xFF00FF00, 1, Activity.class.getName());
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmFires() {
        // Scheduling id 7 a second time must replace the Old content. The earliest alarm fired
        // below has to post Water, not Old.
        long before = System.currentTimeMillis();
        NotificationTools.ScheduleNotification(7, 60_000, "Old", "Old text", "", 0, 0, 0, "", "", 0, 1, Activity.class.getName());
        schedule(7);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger must be now plus 60000 ms. Now is bounded by the clock reads taken before
        // and after scheduling.
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60_000);
        fire(alarm);

        Notification notification = notifications.getNotification(7);
        assertEquals("Water", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your plants are thirsty", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Plants", notification.tickerText);
        assertEquals(R.drawable.notify_icon_small, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // With these arguments the channel my_channel ends up at IMPORTANCE_DEFAULT, while the
        // repeating test below expects IMPORTANCE_LOW on the same channel.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channelImportance());
    }

    private int channelImportance() {
        return activity.getSystemService(NotificationManager.class).getNotificationChannel("my_channel").getImportance();
    }

    @Test
    public void repeatingNotificationPostsAtEachFiring() {
        // The first firing is 1000 ms ahead, then one every 3600000 ms, that is, every hour.
        NotificationTools.ScheduleRepeatingNotification(8, 1_000, "Harvest", "Fruit is ripe", "", 3_600_000, 0, 0, 0,
                "", "notify_icon_small", 0, Activity.class.getName());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(3_600_000, alarm.getIntervalMs());
        fire(alarm);
        assertEquals("Harvest", notifications.getNotification(8).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationManager.IMPORTANCE_LOW, channelImportance());
        // After firing, the alarm must still be scheduled, one interval past the trigger that
        // fired.
        assertEquals(alarm.getTriggerAtMs() + 3_600_000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void clearNotificationCancelsOnlyThatAlarm() {
        // Alarms are told apart by request code, which is the id passed in, so clearing 1 leaves
        // only the alarm with request code 2.
        schedule(1);
        schedule(2);

        NotificationTools.ClearNotification(1);

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
    }

    @Test
    public void clearAllRemovesPostedNotificationsButKeepsAlarms() {
        // Id 3 is fired and posted; id 4 stays pending. ClearAll removes posted notifications
        // only, so 4's alarm is still counted below.
        schedule(3);
        fire(alarms.peekNextScheduledAlarm());
        schedule(4);

        NotificationTools.ClearAll();

        assertEquals(0, notifications.size());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void requestPermissionAsksOnlyWhileNotGranted() {
        // While POST_NOTIFICATIONS is not granted, the request must ask for it alone, with request
        // code 3.
        NotificationTools.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));

        // The grant is on the application, and a new current activity is made for the second call.
        // Asking again must record no request on that activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity granted = startUnityActivity();
        NotificationTools.requestPermission();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void receiverPostsNothingForAnotherActionOrNoIntent() {
        // The test name counts TIMER_ACTION as another action for NotificationTools. So this
        // intent, like the null one, must post nothing, even with an id extra.
        Intent other = new Intent(activity, NotificationTools.class).setAction("TIMER_ACTION").putExtra("id", 5);

        new NotificationTools().onReceive(activity, other);
        new NotificationTools().onReceive(activity, null);

        assertEquals(0, notifications.size());
    }
}
