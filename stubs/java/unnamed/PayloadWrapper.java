// Stand-in for Nearby Connections' lifecycle-listener wrapper: forwards every event, clears the pending mark on a result.
package unnamed;

import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;

public final class PayloadWrapper extends ConnectionLifecycleCallback {
    public final ChatPeer peer;
    public final ConnectionLifecycleCallback inner;

    public PayloadWrapper(ChatPeer peer, ConnectionLifecycleCallback inner) {
        this.peer = peer;
        this.inner = inner;
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo info) {
        inner.onConnectionInitiated(endpointId, info);
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
        peer.unmarkPending(endpointId);
        inner.onConnectionResult(endpointId, resolution);
    }

    @Override
    public void onDisconnected(String endpointId) {
        inner.onDisconnected(endpointId);
    }

    @Override
    public void onBandwidthChanged(String endpointId, BandwidthInfo info) {
        inner.onBandwidthChanged(endpointId, info);
    }
}
