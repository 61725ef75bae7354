// Stand-in for Firebase Cloud Messaging's RemoteMessage: the message's data bundle.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public class PushMessage {
    /** Everything the message carries, "gcm.n."-prefixed notification keys included. */
    public final Bundle data;

    public PushMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part (keys without "gcm.n."), or null when the message is data only. */
    public Bundle getNotification() {
        if (!"1".equals(data.getString("gcm.n.e"))) {
            return null;
        }
        Bundle notification = new Bundle();
        for (String key : data.keySet()) {
            if (key.startsWith("gcm.n.")) {
                notification.putString(key.substring(6), data.getString(key));
            }
        }
        return notification;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
