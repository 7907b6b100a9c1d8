/*
 * Turns a fired alarm back into a notification. The intent's KEY_NOTIFY extra holds a NotifyObject
 * as Base64 text; it is decoded and passed to NotificationUtil.notifyByAlarmByReceiver.
 */
package com.norsanix.components.libpedometer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Gets the TIMER_ACTION broadcast of the alarms that NotificationUtil sets and posts their
 * notification.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action posts nothing and only logs a warning.
        if (intent == null || !"TIMER_ACTION".equals(intent.getAction())) {
            Log.w(TAG, "AlarmReceiver intent is not timer action");
            return;
        }
        // A missing or malformed extra makes decoding throw; the catch logs it, so a bad broadcast
        // does not crash the receiver.
        try {
            NotificationUtil.notifyByAlarmByReceiver(context, NotifyObject.from(intent.getStringExtra("KEY_NOTIFY")));
        } catch (Exception e) {
            Log.e(TAG, "reading the notification failed", e);
        }
    }
}
