/*
 * Schedules local notifications through AlarmManager and posts them when the alarm fires, with
 * this class acting as the BroadcastReceiver for its own alarms. The scheduling methods pack text,
 * icon names, color and the sound, vibrate and lights flags into extras of a NOTIFY_ACTION intent
 * aimed at this receiver, using the caller's id as the PendingIntent request code. onReceive reads
 * those extras back, builds the notification for the running API level and posts it under the same
 * id. ClearNotification cancels a pending alarm by id, ClearAll removes shown notifications, and
 * requestPermission asks for the notification permission; the static methods take the Unity
 * player's current activity as their context.
 */
package com.norsanix.mobile.pocketplants.notify;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class NotificationTools extends BroadcastReceiver {
	private static String TAG = "NotificationTools";

	/**
	 * Sets a one-shot alarm that fires delay milliseconds from now; the int flags become true only
	 * when exactly 1, so 0 and 2 both mean off.
	 */
	public static void ScheduleNotification(int id, long delay, String title, String message, String ticker, int sound, int vibrate, int lights, String largeIconResource, String smallIconResource, int color, int priority, String activityName) {

		Activity activity = UnityPlayer.currentActivity;

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}

		Intent notificationIntent = new Intent(activity, NotificationTools.class);
		notificationIntent.setAction("NOTIFY_ACTION");
		notificationIntent.putExtra("ticker", ticker);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("id", id);
		notificationIntent.putExtra("color", color);
		notificationIntent.putExtra("sound", sound == 1);
		notificationIntent.putExtra("vibrate", vibrate == 1);
		notificationIntent.putExtra("lights", lights == 1);
		notificationIntent.putExtra("l_icon", largeIconResource);
		notificationIntent.putExtra("s_icon", smallIconResource);
		notificationIntent.putExtra("activity", activityName);

		// Create a PendingIntent for the notification
		PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// Because id is the request code, scheduling again with the same id updates the extras and
		// the AlarmManager replaces the earlier alarm instead of adding one. The trigger is
		// wall-clock based, e.g. delay 60000 fires one minute after this call.
		long futureInMillis = System.currentTimeMillis() + delay;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// From Android 12 exact alarms depend on the app being allowed to schedule them;
			// otherwise setAndAllowWhileIdle still fires, but the system may deliver it later.
			if (alarmManager.canScheduleExactAlarms()) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
			}
			else {
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
			}
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On Android 5 the alarm is registered as an alarm clock, with the same broadcast also
			// given as the alarm-clock info's intent.
			alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(futureInMillis, broadcast), broadcast);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
		}
		else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
		}
	}

	/**
	 * Sets a repeating alarm whose first delivery is delay milliseconds from now and then every
	 * interval milliseconds, keyed by id and carrying the same extras as ScheduleNotification.
	 */
	public static void ScheduleRepeatingNotification(int id, long delay, String title, String message, String ticker, long interval, int sound, int vibrate, int lights, String largeIconResource, String smallIconResource, int color, String activityName) {

		Activity activity = UnityPlayer.currentActivity;

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}

		Intent notificationIntent = new Intent(activity, NotificationTools.class);
		notificationIntent.setAction("NOTIFY_ACTION");
		notificationIntent.putExtra("ticker", ticker);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("id", id);
		notificationIntent.putExtra("color", color);
		notificationIntent.putExtra("sound", sound == 1);
		notificationIntent.putExtra("vibrate", vibrate == 1);
		notificationIntent.putExtra("lights", lights == 1);
		notificationIntent.putExtra("l_icon", largeIconResource);
		notificationIntent.putExtra("s_icon", smallIconResource);
		notificationIntent.putExtra("activity", activityName);

		PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// From Android 4.4 setRepeating is inexact, so deliveries can drift from the interval.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, interval, broadcast);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i(TAG, "NotificationTools-------------------------------------------");
		Log.i(TAG, "onReceive NotificationManager");
		if (intent == null) {
			Log.w(TAG, "AlarmReceiver intent is null");
			return;
		}

		String action = intent.getAction();
		// Only NOTIFY_ACTION broadcasts are handled; any other action is logged and dropped.
		if (action == null || !action.equals("NOTIFY_ACTION")) {
			Log.w(TAG, "AlarmReceiver intent is not timer action");
			return;
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}

		String ticker = intent.getStringExtra("ticker");
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String smallIconResource = intent.getStringExtra("s_icon");
		String largeIconResource = intent.getStringExtra("l_icon");
		// Absent extras fall back to color 0, flags false and id 0.
		int color = intent.getIntExtra("color", 0);
		String activityName = intent.getStringExtra("activity");

		boolean sound = intent.getBooleanExtra("sound", false);
		boolean vibrate = intent.getBooleanExtra("vibrate", false);
		boolean lights = intent.getBooleanExtra("lights", false);

		int id = intent.getIntExtra("id", 0);
		Resources resources = context.getResources();
		PendingIntent pendingIntent;

		Class<?> activityClass = null;
		try {
			// activityName has to be a fully qualified class name the app's class loader can load;
			// a ClassNotFoundException is only printed, leaving activityClass null.
			activityClass = Class.forName(activityName);
		} catch(ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Request code 0 without FLAG_UPDATE_CURRENT: the tap intent carries no extras, so one
		// PendingIntent per activity class serves every notification.
		pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);

		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {		// Android 8.0, API level 26

			Notification.Builder builder = new Notification.Builder(context, "my_channel");

			// Importance follows the sound flag: default when sound is on, otherwise low, which
			// plays no sound. Once "my_channel" exists the system keeps its importance, sound and
			// vibration, so flags passed with later alarms do not change them.
			NotificationChannel channel = new NotificationChannel("my_channel", "Notice", sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
			channel.enableLights(lights);
			channel.setLightColor(color);
			channel.enableVibration(vibrate);
			// The pattern waits 1000 ms, then vibrates for 1000 ms, and applies only when
			// vibration was enabled above.
			channel.setVibrationPattern(new long[]{ 1000, 1000 });
			if (sound) {
				channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
			}
			notificationManager.createNotificationChannel(channel);

			builder.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setContentTitle(title)
				.setContentText(message)
				.setOngoing(false)
				.setWhen(System.currentTimeMillis());

			if (ticker != null && !ticker.isEmpty()) {
				builder.setTicker(ticker);
			}

			if (smallIconResource != null && !smallIconResource.isEmpty()) {
				// Icons are looked up by drawable name in this package; an unknown name makes
				// getIdentifier return 0.
				builder.setSmallIcon(resources.getIdentifier(smallIconResource, "drawable", context.getPackageName()));
			}

			if (largeIconResource != null && !largeIconResource.isEmpty()) {
				builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconResource, "drawable", context.getPackageName())));
			}

			notification = builder.build();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {	// Android 6.0, API level 23

			// Android 6 and 7 use NotificationCompat, where the channel id is ignored and each
			// flag is applied to the notification itself; color here tints the notification rather
			// than the light.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel");

			builder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setOngoing(false)
				.setContentTitle(title)
				.setContentText(message)
				.setColor(color);

			if (vibrate) {
				builder.setVibrate(new long[]{ 1000, 1000 });
			}

			if (sound) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			if (lights) {
				builder.setLights(Color.GREEN, 3000, 3000);
			}

			if (ticker != null && !ticker.isEmpty()) {
				builder.setTicker(ticker);
			}

			if (smallIconResource != null && !smallIconResource.isEmpty()) {
				builder.setSmallIcon(resources.getIdentifier(smallIconResource, "drawable", context.getPackageName()));
			}

			if (largeIconResource != null && !largeIconResource.isEmpty()) {
				builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconResource, "drawable", context.getPackageName())));
			}

			notification = builder.build();
		}
		else {
			// Below Android 6 the platform builder is used without a channel, with the same
			// per-flag settings as the branch above but no color.
			Notification.Builder builder = new Notification.Builder(context);

			builder.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setOngoing(false)
				.setContentTitle(title)
				.setContentText(message);

			if (vibrate) {
				builder.setVibrate(new long[]{ 1000, 1000 });
			}

			if (sound) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			if (lights) {
				builder.setLights(Color.GREEN, 3000, 3000);
			}

			if (ticker != null && !ticker.isEmpty()) {
				builder.setTicker(ticker);
			}

			if (smallIconResource != null && !smallIconResource.isEmpty()) {
				builder.setSmallIcon(resources.getIdentifier(smallIconResource, "drawable", context.getPackageName()));
			}

			if (largeIconResource != null && !largeIconResource.isEmpty()) {
				builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconResource, "drawable", context.getPackageName())));
			}

			notification = builder.build();
		}

		// Every branch assigns a notification; posting under id replaces a shown notification with
		// the same id.
		if (notification != null) {
			notificationManager.notify(id, notification);
		}
	}

	/**
	 * Cancels the pending alarm for id, one-shot or repeating, but leaves a notification that has
	 * already been shown.
	 */
	public static void ClearNotification(int id)
	{
		Activity activity = UnityPlayer.currentActivity;

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}

		// The action must match the scheduled intent for the alarm to be found
		Intent notificationIntent = new Intent(activity, NotificationTools.class);
		notificationIntent.setAction("NOTIFY_ACTION");
		// Extras take no part in PendingIntent matching, so this action, this receiver class and
		// id as the request code are enough to find the scheduled alarm.
		PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(broadcast);
	}

	public static void ClearAll()
	{
		// Removes every notification this app has posted; pending alarms stay scheduled and can
		// still post later.
		NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}
		notificationManager.cancelAll();
	}

	public static void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 and later need the POST_NOTIFICATIONS runtime permission; it is requested
			// only when not yet granted, and the result reaches the activity with request code 3.
			if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 3);
			}
		}
	}
}
