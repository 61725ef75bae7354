// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: its app, context, RPC and token store.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.CoreApp;
import unnamed.MessagingRpc;

public class FirebaseMessaging {
    public final CoreApp firebaseApp;
    public final Context context;
    public final MessagingRpc gmsRpc;
    /** What the last onTokenDeleted call handed over. */
    public Object lastValue;
    public boolean lastFlag;

    private static Store store;

    public FirebaseMessaging(CoreApp app, Context context, MessagingRpc rpc) {
        this.firebaseApp = app;
        this.context = context;
        this.gmsRpc = rpc;
    }

    /** The token store, one per process. */
    public static synchronized Store getStore(Context context) {
        if (store == null) {
            store = new Store(context);
        }
        return store;
    }

    /** The token subtype: "" for the default app, else the app's name. */
    public String getSubtype() {
        return "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.name;
    }

    /** Takes a token request's value and a flag (what the library does with them is not known). */
    public void onTokenDeleted(Object value, boolean flag) {
        lastValue = value;
        lastFlag = flag;
    }

    /** Tokens kept in shared preferences, keyed by subtype and sender. */
    public static final class Store {
        public final SharedPreferences prefs;

        Store(Context context) {
            prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        }

        /** Deletes the token stored for the subtype and sender. */
        public void deleteToken(String subtype, String sender) {
            prefs.edit().remove(subtype + "|T|" + sender + "|*").commit();
        }
    }
}
