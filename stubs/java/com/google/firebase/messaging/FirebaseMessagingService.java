// Stand-in for Firebase Cloud Messaging's service: hands each incoming intent to the app's hooks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.PushMessage;

public class FirebaseMessagingService extends Service {
    /** Told of a new registration token. */
    public void onNewToken(String token) {
    }

    /** Told of a message that arrived. */
    public void onMessageReceived(PushMessage message) {
    }

    /** A new token goes to onNewToken, anything else is a message. */
    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        Bundle extras = intent.getExtras();
        onMessageReceived(new PushMessage(extras != null ? extras : new Bundle()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
