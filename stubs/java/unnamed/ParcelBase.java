// Stand-in for versionedparcelable's VersionedParcel: the three caches and the keyed-section calls.
package unnamed;

public abstract class ParcelBase {
    public final CacheMap readCache;
    public final CacheMap writeCache;
    public final CacheMap classCache;

    public ParcelBase(CacheMap readCache, CacheMap writeCache, CacheMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    public abstract ParcelBase indented();

    public abstract boolean seekToKey(int key);

    public abstract void writeKey(int key);
}
