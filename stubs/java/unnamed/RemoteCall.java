// Stand-in for Play services' RemoteCall: the body of one client call, completing the given source.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public interface RemoteCall {
    void run(ChatPeer client, TaskCompletionSource<Object> done) throws Exception;
}
