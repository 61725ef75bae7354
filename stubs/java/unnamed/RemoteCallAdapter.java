// Stand-in for Nearby Connections' stop-all call (kind 26, a remote call) and its completion listener (kind 27).
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoteCallAdapter implements RemoteCall, OnCompleteListener {
    public final Object target;
    public final int kind;

    public RemoteCallAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 26: runs the ClientActions on the client that submits it. */
    @Override
    public void run(ChatPeer client, TaskCompletionSource<Object> done) {
        ((ClientActions) target).apply((ChatPeer) client);
        done.trySetResult(null);
    }

    /** Kind 27: once the stop has run, the client forgets the endpoints it was still waiting on. */
    @Override
    public void onComplete(Task task) {
        ChatPeer peer = (ChatPeer) target;
        synchronized (NearbyRadio.AIR) {
            peer.pendingEndpoints.clear();
        }
    }
}
