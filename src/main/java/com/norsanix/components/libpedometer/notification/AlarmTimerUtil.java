/*
 * Sets wake-up alarms on the wall clock, and cancels them, for broadcasts that AlarmReceiver
 * receives. Setting and cancelling both build their PendingIntent through pendingIntent, so they
 * agree on the target, the action and the request code id. Setting a second alarm with the same
 * action and id replaces the first one, because AlarmManager keys an alarm by an equal
 * PendingIntent.
 */
package com.norsanix.components.libpedometer.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.Serializable;
import java.util.Map;

/**
 * Sets and cancels the alarms whose broadcast AlarmReceiver gets. An alarm is found by its action
 * and id; extras take no part in that.
 */
public class AlarmTimerUtil {

    public static void setAlarmTimer(Context context, int id, long triggerAtMillis, String action,
            Map<String, Serializable> extras) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = pendingIntent(context, id, action, extras);
        // From Android M on, setAndAllowWhileIdle lets the one-shot alarm fire even in Doze; older
        // versions use plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static void setRepeatingAlarmTimer(Context context, int id, long triggerAtMillis, long interval,
            String action, Map<String, Serializable> extras) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first firing is at triggerAtMillis, then one every interval ms after it; the system
        // may batch repeating alarms, so firings are not exact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, interval,
                pendingIntent(context, id, action, extras));
    }

    public static void cancelAlarmTimer(Context context, String action, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Passing null extras is enough to find the alarm. Because of FLAG_UPDATE_CURRENT, this
        // call also clears the stored extras of the matching intent, which no longer matters once
        // the alarm is cancelled.
        alarmManager.cancel(pendingIntent(context, id, action, null));
    }

    private static PendingIntent pendingIntent(Context context, int id, String action,
            Map<String, Serializable> extras) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        // Each value goes in as a Serializable. A String value still reads back with
        // getStringExtra, as AlarmReceiver expects for KEY_NOTIFY.
        if (extras != null) {
            for (Map.Entry<String, Serializable> extra : extras.entrySet()) {
                intent.putExtra(extra.getKey(), extra.getValue());
            }
        }
        // FLAG_UPDATE_CURRENT puts the newest extras into an alarm that is set again.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
