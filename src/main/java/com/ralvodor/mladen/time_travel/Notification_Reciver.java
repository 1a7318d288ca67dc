/*
 * Posts a reminder notification each time its broadcast arrives, and tapping the notification
 * opens Time_travel. Time_travel's scheduleAlarm makes this receiver the target of an alarm set
 * one hour ahead.
 */
package com.ralvodor.mladen.time_travel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

public class Notification_Reciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent timeTravelIntent=new Intent(context,Time_travel.class);
        // CLEAR_TOP makes the tap reuse an existing Time_travel in the task and close any
        // activities above it, instead of stacking another copy.
        timeTravelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent and replaces its extras with
        // these.
        PendingIntent pendingIntent=PendingIntent.getActivity(context,0,timeTravelIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // The lights blink blue 500 ms on and 500 ms off. The vibrate array alternates wait and
        // vibrate durations in milliseconds, starting with a 500 ms wait. Auto-cancel removes the
        // notification once it is tapped.
        Notification notification=new NotificationCompat.Builder(context).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon).setLights(Color.BLUE,500,500)
                .setVibrate(new long[]{500,500,500,500,500,500,500,500,500}).setDefaults(Notification.DEFAULT_SOUND).setStyle(new NotificationCompat.InboxStyle()).setContentTitle("Money maker Vol 1")
                .setContentText("Time's up. It's time for a new prize").setAutoCancel(true).build();

        // The fixed id 100 makes each new reminder replace the one still showing instead of adding
        // another.
        notificationManager.notify(100,notification);

    }
}
