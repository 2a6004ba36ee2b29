/*
 * Runs as a started, unbound service that posts a single notification inviting the user to try
 * again. Tapping it opens MainActivity and removes the notification.
 */
package com.eltavo.promo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

@SuppressWarnings("ALL")
public class NotifyService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A fixed id means each new post replaces the previous notification instead of adding
        // another.
        int notificationID = 1873;

        NotificationCompat.Builder mBuilder =
                new android.support.v7.app.NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("Feeling Lucky?")
                .setContentText("It's been 12 hours, have another go!");
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, MainActivity.class);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        mNotifyMgr.notify(notificationID, mBuilder.build());

        // The system will not restart the service if it is killed after this call.
        return START_NOT_STICKY;
    }
}
