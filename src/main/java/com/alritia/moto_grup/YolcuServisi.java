package com.alritia.moto_grup;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import unnamed.MusicRelay;

/*
 * Keeps the passenger link alive in the foreground with a notification showing the link status.
 * Started with "projeksiyon" and a consent held by YolcuIzinEtkinligi, it also opens the media
 * projection and starts the music capture.
 */
public class YolcuServisi extends Service {
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "yolcu";
    /** The running service, so the notification can follow the link state. */
    static YolcuServisi running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        boolean withProjection = intent != null && intent.getBooleanExtra("projeksiyon", false)
                && YolcuIzinEtkinligi.consentData != null;
        Notification notification = buildNotification();
        // Android 14 lets a media-projection service start only after consent, so without one
        // the service runs with the microphone and the nearby link only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The microphone type needs the recording permission, or the start is refused.
            int types = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE;
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                types |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
            }
            if (withProjection) types |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
            startForeground(NOTIFICATION_ID, notification, types);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (withProjection) {
            // A consent can be used once.
            Intent data = YolcuIzinEtkinligi.consentData;
            YolcuIzinEtkinligi.consentData = null;
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            MediaProjection projection = manager.getMediaProjection(YolcuIzinEtkinligi.consentCode, data);
            if (projection == null) {
                MusicRelay.logw("müzik paylaşımı: ekran kaydı açılamadı");
            } else {
                MusicRelay.projection = projection;
                MusicRelay.startMusicCapture(projection);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (running == this) running = null;
        super.onDestroy();
    }

    Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Yolcu bağlantısı", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle("Moto Grup")
                .setContentText(MusicRelay.getStatusText())
                .setColor(MusicRelay.accentColor)
                .setOngoing(true)
                .build();
    }

    /** Shows the current status and colour in the running service's notification. */
    public static void refresh() {
        YolcuServisi service = running;
        if (service != null) {
            service.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, service.buildNotification());
        }
    }
}
