// Stand-in for Sign in with Google's request-data helper and EmojiCompat's loader callback (one name, both roles).
package unnamed;

import android.os.Bundle;

import java.nio.ByteBuffer;

public abstract class ScopeUtils {
    /** The Google id option's request data; the key names are this stand-in's own. */
    public static Bundle toRequestData(String serverClientId, String accountName, String hostedDomain) {
        Bundle data = new Bundle();
        data.putString("serverClientId", serverClientId);
        data.putString("accountName", accountName);
        data.putString("hostedDomain", hostedDomain);
        return data;
    }

    /** Told the loaded font file. */
    public abstract void loaded(ByteBuffer font);

    /** Told when loading fails. */
    public abstract void fail(Throwable error);
}
