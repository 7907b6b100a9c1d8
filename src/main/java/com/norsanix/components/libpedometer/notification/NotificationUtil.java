/*
 * Schedules alarm-driven reminders described by a NotifyObject and, when an alarm comes back
 * through a receiver, turns the object into a system notification. notifyByAlarm records the
 * object's type in a static list and hands one alarm per positive time to AlarmTimerUtil, with the
 * serialized object attached. It then saves the type list as JSON in shared preferences.
 * notifyByAlarmByReceiver later posts the notification with the type as its id, building it
 * differently for each API level. clearAllNotifyMsg removes the app's shown notifications, cancels
 * the alarms whose ids were saved and drops the saved list.
 */
package com.norsanix.components.libpedometer.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {
    /**
     * Types that have alarms scheduled, each held once; it lives only as long as the process, so
     * notifyByAlarm also mirrors it to shared preferences for clearAllNotifyMsg to read back.
     */
    private static ArrayList<Integer> notificationLists;

    private static final String TAG = "NotificationUtil";

    //步骤一：接收alarm类型的消息指令
    public static void notifyByAlarm(Context context, NotifyObject notifyObject) {
        // The list is created on first use and a type is added only once, so scheduling type 5
        // twice keeps [5].
        if (notificationLists == null) {
            notificationLists = new ArrayList<>();
        }
        if (!notificationLists.contains(notifyObject.type)) {
            notificationLists.add(notifyObject.type);
        }

        // An empty times list falls back to the single firstTime; when times has entries,
        // firstTime is ignored and entries of zero or less are skipped, e.g. times [0, 60000]
        // schedules one alarm at 60000.
        if (notifyObject.times.size() <= 0) {
            if (notifyObject.firstTime > 0) {
                setAlertTimerNotify(notifyObject, notifyObject.firstTime, notifyObject.type, context);
            }
        } else {
            //步骤三遍历：获得消息的时间段,x是毫秒
            for (long x : notifyObject.times) {
                if (x > 0) {
                    setAlertTimerNotify(notifyObject, x, notifyObject.type, context);
                }
            }
        }

        // The type list is saved after scheduling as JSON such as [3,7]; commit writes
        // synchronously, so the list is stored before this method returns.
        SharedPreferences sharePreferenceNotification = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
        String notificationListsJson = new Gson().toJson(notificationLists);
        SharedPreferences.Editor editor = sharePreferenceNotification.edit();
        editor.putString("KEY_ALARM_TYPE_LIST", notificationListsJson);
        editor.commit();
    }

    /**
     * Packs the type and the serialized NotifyObject into an extras map and registers one alarm
     * under uniqueId, which every time of the same object shares; repeating objects pass
     * repeatingTime as the interval. If serializing throws an IOException, the trace is printed
     * and no alarm is set for that time.
     */
    private static void setAlertTimerNotify(NotifyObject notifyObject, Long x, int uniqueId, Context context) {
        try {
            Map<String, Serializable> informationMap = new HashMap<String, Serializable>();
            informationMap.put("KEY_NOTIFY_ID", uniqueId);
            String message = NotifyObject.to(notifyObject);
            informationMap.put("KEY_NOTIFY", message);

            if (!notifyObject.repeating) {
                AlarmTimerUtil.setAlarmTimer(context, uniqueId, x, "TIMER_ACTION", informationMap);
            } else {
                AlarmTimerUtil.setRepeatingAlarmTimer(context, uniqueId, x, notifyObject.repeatingTime, "TIMER_ACTION", informationMap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //步骤四：收到定时广播后显示通知
    public static void notifyByAlarmByReceiver(Context context, NotifyObject notifyObject) {
        NotificationManager notificationManager;
        // A null context or object ends here without posting; the notification id is the object's
        // type, so a later alarm of the same type replaces the notification already shown.
        if (context == null || notifyObject == null) {
            return;
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMsg(context, notifyObject, notifyObject.type, System.currentTimeMillis(), notificationManager);
    }

    /**
     * Builds and posts the notification; the manager is looked up again when null, and a time of
     * zero or less returns early, which the receiver path never hits because it passes the current
     * clock.
     */
    private static void notifyMsg(Context context, NotifyObject notifyObject, int id, long time,
            NotificationManager manager) {
        if (context == null || notifyObject == null) {
            return;
        }

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (time <= 0) {
            return;
        }

        //设置点击通知后，启动服务的界面
        Intent startSystemUIIntent = new Intent(context, notifyObject.activityClass);
        if (notifyObject.param != null && notifyObject.param.trim().length() > 0) {
            startSystemUIIntent.putExtra("param", notifyObject.param);
        }

        Notification notification = null;

        Log.i("FitnessRPG", "notifyMsg ID:" + notifyObject.type);
        Log.i("FitnessRPG", "Message :" + notifyObject.content);

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag on a PendingIntent. Every call
        // uses request code 1, so for the same activity class FLAG_UPDATE_CURRENT also replaces
        // the param extra behind notifications already on screen.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0x01, startSystemUIIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0x01, startSystemUIIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String channelId = "my_channel_01";
            // 用户可以看到的通知渠道的名字.
            String name = "notice";
            // 用户可以看到的通知渠道的描述
            String description = "just show notice";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // From Android 8 sound, lights and vibration come from the channel; once a channel
            // with this id exists the system keeps its importance, sound and vibration, so edits
            // to those settings take effect only where the channel is created fresh.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds: a 100 ms pause, 200 ms
            // of vibration, a 300 ms pause, and so on.
            long[] vibrationPattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
            mChannel.setVibrationPattern(vibrationPattern);
            mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
            //最后在notification manager中创建该通知渠道 //
            manager.createNotificationChannel(mChannel);


            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.content)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis());
            // Sub text is set only when non-blank, the same check the other branches use.
            if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
                builder.setSubText(notifyObject.subText);
            }

            notification = builder.build();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6 and 7 use NotificationCompat, where the channel id has no effect and
            // sound, vibration and lights are set on the notification itself; the lights flash
            // green 3000 ms on and 3000 ms off.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    "my_channel_01");
            builder.setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.content)
                    .setSmallIcon(notifyObject.icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLights(Color.GREEN, 3000, 3000)
                    .setPriority(4);
            if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
                builder.setSubText(notifyObject.subText);
            }
            notification = builder.build();
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Android 4.1 through 5.1 use the platform builder without a channel; below 4.1 no
            // branch matches, notification stays null and nothing is posted.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(notifyObject.title)
                    .setContentText(notifyObject.content)
                    .setOngoing(false)
                    .setSmallIcon(notifyObject.icon)
                    .setWhen(System.currentTimeMillis())
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLights(Color.GREEN, 3000, 3000)
                    .setPriority(Notification.PRIORITY_HIGH);
            if (notifyObject.subText != null && notifyObject.subText.trim().length() > 0) {
                builder.setSubText(notifyObject.subText);
            }
            notification = builder.build();
        }

        if (notification != null) {
            manager.notify(id, notification);
        }

    }

    //步骤五：取消所有通知和定时器
    public static void clearAllNotifyMsg(Context context) {
        try {
            // cancelAll removes every notification this app has posted, not only those from this
            // class.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            // The in-memory list is emptied, but the alarm ids come from the saved JSON, which
            // also covers alarms set before the process restarted.
            if (notificationLists != null) {
                notificationLists.clear();
            }
            SharedPreferences sharePreferenceNotification = context.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE);
            String notificationListsJson = sharePreferenceNotification.getString("KEY_ALARM_TYPE_LIST", null);
            if (notificationListsJson != null) {
                // Gson reads the stored numbers back as Double
                ArrayList<Double> list = new Gson().fromJson(notificationListsJson, new ArrayList<Double>().getClass());
                // For saved [3,7] the list holds 3.0 and 7.0, and intValue turns them back into
                // alarm ids 3 and 7.
                if (list != null) {
                    for (int i = 0; i < list.size(); ++i) {
                        AlarmTimerUtil.cancelAlarmTimer(context, "TIMER_ACTION",
                                list.get(i).intValue());
                    }
                }
            }
            // The saved list is removed only after every alarm is cancelled; if anything above
            // throws, the catch logs it and the key stays in place.
            sharePreferenceNotification.edit().remove("KEY_ALARM_TYPE_LIST").commit();
        } catch (Exception e) {
            Log.e(TAG, "取消通知失败", e);
        }
    }

}
