// Stand-in for Nearby Connections' request-connection remote call using a registered lifecycle listener.
package unnamed;

import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectCall implements RemoteCall {
    public final int kind;
    public final ChatPeer peer;
    public final String name;
    public final String endpointId;
    public final Registration registration;

    public ConnectCall(ChatPeer peer, String name, String endpointId, Registration registration, int kind) {
        this.kind = kind;
        this.peer = peer;
        this.name = name;
        this.endpointId = endpointId;
        this.registration = registration;
    }

    @Override
    public void run(ChatPeer c, TaskCompletionSource<Object> done) {
        NearbyRadio.finish(done, peer.request(name, endpointId, (ConnectionLifecycleCallback) registration.listener));
    }
}
