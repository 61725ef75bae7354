// Stand-in for Nearby Connections' listener that clears a client's discovery bookkeeping once discovery is released.
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ClientSuccessListener implements OnSuccessListener {
    public final ChatPeer peer;
    public final int kind;

    public ClientSuccessListener(ChatPeer peer, int kind) {
        this.peer = peer;
        this.kind = kind;
    }

    /** Kind 25: the endpoints found by the released discovery are forgotten. */
    @Override
    public void onSuccess(Object result) {
        synchronized (NearbyRadio.AIR) {
            peer.found.clear();
        }
    }
}
