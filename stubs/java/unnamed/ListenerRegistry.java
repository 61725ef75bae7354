// Stand-in for Play services' listener-key release on a Nearby client ("advertising", "discovery").
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ListenerRegistry {
    /** Stops what the key names; true when it was running. */
    public Task<Boolean> release(ChatPeer peer, String key) {
        boolean was;
        if ("advertising".equals(key)) was = peer.stopAdvertising();
        else if ("discovery".equals(key)) was = peer.stopDiscoveryIfRunning();
        else was = false;
        return Tasks.forResult(was);
    }
}
