// Stand-in for Nearby Connections' client-side call bodies that MusicRelay names (STOP = stop all endpoints).
package unnamed;

public enum ClientActions {
    STOP;

    /** Runs the action on the client. */
    void apply(ChatPeer peer) {
        switch (this) {
            case STOP:
                peer.stopAllEndpoints();
                break;
        }
    }
}
