// Stand-in for the Firebase Messaging Flutter plugin's background handler check.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class BackgroundHandlerState {
    private BackgroundHandlerState() {}

    /** 3 when the manifest turns background handling off, 1 when Dart registered a handler, else 2. */
    public static int getStatus(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && !meta.getBoolean("firebase_messaging_background_handler_enabled", true)) {
                return 3;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).contains("callback_handle") ? 1 : 2;
    }
}
