// Stand-in for Firebase Cloud Messaging's GmsRpc: Play services' metadata, the id source and the request channel.
package unnamed;

public class MessagingRpc {
    /** A GmsMetadata. */
    public final Object metadata;
    /** An IdSource. */
    public final Object idSource;
    /** A SharedState, the request channel. */
    public final Object rpc;

    public MessagingRpc(Object metadata, Object idSource, Object rpc) {
        this.metadata = metadata;
        this.idSource = idSource;
        this.rpc = rpc;
    }

    /** Whether Play services is installed. */
    public boolean isAvailable() {
        return ((GmsMetadata) metadata).versionCode() != 0;
    }
}
