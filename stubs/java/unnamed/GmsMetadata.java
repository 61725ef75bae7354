// Stand-in for Firebase Cloud Messaging's Metadata: Play services' version and an app's sender id.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class GmsMetadata {
    private final Context context;

    public GmsMetadata(Context context) {
        this.context = context;
    }

    /** Play services' version code, 0 when it is not installed. */
    public int versionCode() {
        try {
            return (int) context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's messaging sender id. */
    public static String senderId(CoreApp app) {
        return app.options.messagingSenderId;
    }
}
