// Stand-in for the Firebase Messaging Flutter plugin's receiver: its table of received notifications.
package io.flutter.plugins.firebase.messaging;

import java.util.HashMap;

public final class FlutterFirebaseMessagingReceiver {
    /** Received notification messages by id. */
    public static final HashMap notifications = new HashMap();

    private FlutterFirebaseMessagingReceiver() {}
}
