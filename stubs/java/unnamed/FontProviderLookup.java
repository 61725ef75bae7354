// Stand-in for EmojiCompat's DefaultEmojiCompatConfig lookup: finds the system's emoji font provider.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

public final class FontProviderLookup {
    private FontProviderLookup() {}

    /** The first provider of the emoji font action that a system app holds, or null when there is none. */
    public static FontLookupResult find(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new FontLookupResult(new FontMetadataLoader(context, provider.authority, provider.packageName));
            }
        }
        return null;
    }
}
