// Stand-in for the Firebase Messaging Flutter plugin's background service, which runs Dart's background handler.
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FlutterFirebaseMessagingBackgroundService extends Service {
    /** Starts the service for the message in intent, marked with its priority ("highPriority"). */
    public static void enqueueMessageProcessing(Context context, Intent intent, boolean highPriority) {
        intent.putExtra("highPriority", highPriority);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
