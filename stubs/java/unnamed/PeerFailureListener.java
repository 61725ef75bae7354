// Stand-in for Nearby Connections' failure listener that clears an endpoint's pending mark.
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class PeerFailureListener implements OnFailureListener {
    public final int kind;
    public final ChatPeer peer;
    public final String endpointId;

    public PeerFailureListener(ChatPeer peer, String endpointId, int kind) {
        this.kind = kind;
        this.peer = peer;
        this.endpointId = endpointId;
    }

    @Override
    public void onFailure(Exception e) {
        peer.unmarkPending(endpointId);
    }
}
