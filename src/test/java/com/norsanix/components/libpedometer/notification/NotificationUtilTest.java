/*
 * Runs NotificationUtil under Robolectric and watches three things: the shadow alarm manager, the
 * shadow notification manager, and the SharedPreferences file where the scheduled types are saved.
 * The tests follow the whole path: scheduling, then a fired alarm that reaches AlarmReceiver and
 * posts the notification, then clearing everything. Each test gets a fresh application, so alarms,
 * notifications and preferences from one test are not seen by the next.
 */
package com.norsanix.components.libpedometer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import game.taptap.pocketplants.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private Application context;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Leaves times empty and repeating false, so by default the object is a one-shot at firstTime;
     * callers that need other behaviour set those fields themselves.
     */
    private static NotifyObject notifyObject(int type, long firstTime) {
        NotifyObject notifyObject = new NotifyObject();
        notifyObject.type = type;
        notifyObject.firstTime = firstTime;
        notifyObject.activityClass = Activity.class;
        notifyObject.param = "garden";
        notifyObject.title = "Daily steps";
        notifyObject.content = "Walk to grow your plants";
        notifyObject.subText = "Pedometer";
        notifyObject.icon = R.drawable.notify_icon_small;
        return notifyObject;
    }

    /**
     * The file name and the key read below are the ones NotificationUtil must write to, so
     * renaming either there breaks these tests.
     */
    private SharedPreferences saved() {
        return context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
    }

    /**
     * fireAlarm only sends the broadcasts. Idling the main looper delivers them to AlarmReceiver,
     * so the notifications exist before the asserts run.
     */
    private void fireAll() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifyByAlarmSetsAlarmsForPositiveTimesAndSavesTheTypes() {
        // Trace: once's times hold 0 and now + 60000; the 0 must be skipped. That leaves one
        // alarm, and daily's firstTime gives another, for the two counted below.
        long now = System.currentTimeMillis();
        NotifyObject once = notifyObject(21, 0);
        once.times = Arrays.asList(0L, now + 60_000);
        NotifyObject daily = notifyObject(22, now + 120_000);
        daily.repeating = true;
        daily.repeatingTime = AlarmManager.INTERVAL_DAY;

        NotificationUtil.notifyByAlarm(context, once);
        NotificationUtil.notifyByAlarm(context, daily);

        assertEquals(2, alarms.getScheduledAlarms().size());
        // The checks depend on the shadow's list being in trigger order. Index 0 is once's alarm
        // at now + 60000 with interval 0. Index 1 is daily's alarm at now + 120000, which repeats
        // every INTERVAL_DAY.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(now + 60_000, first.getTriggerAtMs());
        assertEquals(0, first.getIntervalMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(1).getIntervalMs());
        // The saved types are read as one string and matched with contains, so the test does not
        // pin down how NotificationUtil stores them.
        String types = saved().getString("KEY_ALARM_TYPE_LIST", "");
        assertTrue(types, types.contains("21") && types.contains("22"));
    }

    @Test
    public void noTimesAndNonPositiveFirstTimeSchedulesNothing() {
        // Type 23 has no times and a firstTime of 0, so there is no positive trigger time and no
        // alarm.
        NotificationUtil.notifyByAlarm(context, notifyObject(23, 0));

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheNotificationOfItsType() {
        // The trigger is one second ahead so that firstTime is positive; fireAll fires it at once,
        // whatever the clock says.
        NotificationUtil.notifyByAlarm(context, notifyObject(24, System.currentTimeMillis() + 1_000));

        fireAll();

        // The notification is looked up by the object's type, 24. Every asserted field comes from
        // the notifyObject helper, including the tap target Activity and its param garden.
        Notification notification = notifications.getNotification(24);
        assertEquals("Daily steps", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Walk to grow your plants", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Pedometer", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(R.drawable.notify_icon_small, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());
        assertEquals("garden", tap.getStringExtra("param"));
    }

    @Test
    public void receiverIgnoresOtherActions() {
        // The NOTIFY_ACTION intent is rejected on its action, so its extra x is never decoded.
        new AlarmReceiver().onReceive(context, new Intent("NOTIFY_ACTION").putExtra("KEY_NOTIFY", "x"));
        new AlarmReceiver().onReceive(context, null);

        assertEquals(0, notifications.size());
    }

    @Test
    public void clearAllNotifyMsgCancelsEverySavedAlarmAndPostedNotification() {
        // Type 40 is fired and posted, while type 50 stays pending. clearAllNotifyMsg must remove
        // both, along with the saved types key.
        NotificationUtil.notifyByAlarm(context, notifyObject(40, System.currentTimeMillis() + 1_000));
        fireAll();
        NotificationUtil.notifyByAlarm(context, notifyObject(50, System.currentTimeMillis() + 60_000));

        NotificationUtil.clearAllNotifyMsg(context);

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, notifications.size());
        assertFalse(saved().contains("KEY_ALARM_TYPE_LIST"));
    }
}
