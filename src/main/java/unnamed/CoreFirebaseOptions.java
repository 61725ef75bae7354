/*
 * Immutable bundle of fourteen string settings that is compared, hashed and printed by value. The
 * constructor assigns every field once. The equals, hashCode and toString methods each visit the
 * same fields in declaration order. A new field must therefore be added to the constructor and to
 * all three methods together, or two equal objects could hash differently.
 */
package unnamed;

public final class CoreFirebaseOptions {
    public final String apiKey;

    public final String appId;

    public final String messagingSenderId;

    public final String projectId;

    public final String authDomain;

    public final String databaseURL;

    public final String storageBucket;

    public final String measurementId;

    public final String trackingId;

    public final String deepLinkURLScheme;

    public final String androidClientId;

    public final String iosClientId;

    public final String iosBundleId;

    public final String appGroupId;

    /**
     * Stores every argument as given with no checks, so any field may hold null or an empty
     * string; argument order matches field order, so swapping two strings still compiles.
     */
    public CoreFirebaseOptions(String apiKey, String appId, String messagingSenderId, String projectId, String authDomain, String databaseURL, String storageBucket, String measurementId, String trackingId, String deepLinkURLScheme, String androidClientId, String iosClientId, String iosBundleId, String appGroupId) {
        this.apiKey = apiKey;
        this.appId = appId;
        this.messagingSenderId = messagingSenderId;
        this.projectId = projectId;
        this.authDomain = authDomain;
        this.databaseURL = databaseURL;
        this.storageBucket = storageBucket;
        this.measurementId = measurementId;
        this.trackingId = trackingId;
        this.deepLinkURLScheme = deepLinkURLScheme;
        this.androidClientId = androidClientId;
        this.iosClientId = iosClientId;
        this.iosBundleId = iosBundleId;
        this.appGroupId = appGroupId;
    }

    @Override
    public final boolean equals(Object other) {
        // Uses an exact class match instead of instanceof; because the class is final, this
        // rejects only null and foreign types, and it runs before the cast below so that cast
        // cannot fail.
        if (other == null || !other.getClass().equals(CoreFirebaseOptions.class)) {
            return false;
        } else if (this != other) {
            CoreFirebaseOptions that = (CoreFirebaseOptions)other;
            // The chain stops at the first differing field, so equality needs all fourteen pairs
            // to match.
            return ObjectValues.areEqual(this.apiKey, that.apiKey) && ObjectValues.areEqual(this.appId, that.appId) && ObjectValues.areEqual(this.messagingSenderId, that.messagingSenderId) && ObjectValues.areEqual(this.projectId, that.projectId) && ObjectValues.areEqual(this.authDomain, that.authDomain) && ObjectValues.areEqual(this.databaseURL, that.databaseURL) && ObjectValues.areEqual(this.storageBucket, that.storageBucket) && ObjectValues.areEqual(this.measurementId, that.measurementId) && ObjectValues.areEqual(this.trackingId, that.trackingId) && ObjectValues.areEqual(this.deepLinkURLScheme, that.deepLinkURLScheme) && ObjectValues.areEqual(this.androidClientId, that.androidClientId) && ObjectValues.areEqual(this.iosClientId, that.iosClientId) && ObjectValues.areEqual(this.iosBundleId, that.iosBundleId) && ObjectValues.areEqual(this.appGroupId, that.appGroupId);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Seeding with the class hash rather than a constant ties the result to the Class object's
        // identity hash, which can change between process runs, so the value suits in-memory
        // tables but should not be stored.
        int result = CoreFirebaseOptions.class.hashCode();
        // Each step multiplies by 31 and adds the next field's hash; int overflow wraps silently,
        // which does no harm to hashing.
        result = 31 * result + ObjectValues.hashCodeOf(this.apiKey);
        result = 31 * result + ObjectValues.hashCodeOf(this.appId);
        result = 31 * result + ObjectValues.hashCodeOf(this.messagingSenderId);
        result = 31 * result + ObjectValues.hashCodeOf(this.projectId);
        result = 31 * result + ObjectValues.hashCodeOf(this.authDomain);
        result = 31 * result + ObjectValues.hashCodeOf(this.databaseURL);
        result = 31 * result + ObjectValues.hashCodeOf(this.storageBucket);
        result = 31 * result + ObjectValues.hashCodeOf(this.measurementId);
        result = 31 * result + ObjectValues.hashCodeOf(this.trackingId);
        result = 31 * result + ObjectValues.hashCodeOf(this.deepLinkURLScheme);
        result = 31 * result + ObjectValues.hashCodeOf(this.androidClientId);
        result = 31 * result + ObjectValues.hashCodeOf(this.iosClientId);
        result = 31 * result + ObjectValues.hashCodeOf(this.iosBundleId);
        return 31 * result + ObjectValues.hashCodeOf(this.appGroupId);
    }

    @Override
    public final String toString() {
        // Concatenation prints a null field as the text null, and every value, apiKey included,
        // appears in full.
        return "CoreFirebaseOptions(apiKey=" + this.apiKey + ", appId=" + this.appId + ", messagingSenderId=" + this.messagingSenderId + ", projectId=" + this.projectId + ", authDomain=" + this.authDomain + ", databaseURL=" + this.databaseURL + ", storageBucket=" + this.storageBucket + ", measurementId=" + this.measurementId + ", trackingId=" + this.trackingId + ", deepLinkURLScheme=" + this.deepLinkURLScheme + ", androidClientId=" + this.androidClientId + ", iosClientId=" + this.iosClientId + ", iosBundleId=" + this.iosBundleId + ", appGroupId=" + this.appGroupId + ')';
    }
}
