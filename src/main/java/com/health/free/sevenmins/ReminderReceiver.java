/*
 * Turns the reminder broadcast into a notification. On each receive it registers the "reminder"
 * channel and wraps a launch of MainActivity in an immutable pending intent. It then posts the
 * notification under the fixed id 1, so a later reminder replaces one the user has not opened.
 */
package com.health.free.sevenmins;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the daily reminder alarm that FragmentDBSetting schedules. It posts a notification that
 * opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder below posts to this channel id, so the channel is registered first;
		// registering an existing channel again leaves only one.
		manager.createNotificationChannel(new NotificationChannel("reminder",
				"REMINDER ME", NotificationManager.IMPORTANCE_DEFAULT));

		PendingIntent openApp = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, "reminder")
				.setSmallIcon(R.drawable.icon_remind)
				.setContentTitle("REMINDER ME")
				.setContentText("Time for today's workout")
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build();
		manager.notify(1, notification);
	}
}
