// Stand-in for Nearby Connections' send-payload remote call (one target id or a list of them).
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class SendCall implements RemoteCall {
    public final int kind;
    public final ChatPeer client;
    public final Object targets;
    public final DataPayload payload;

    public SendCall(ChatPeer client, Object targets, DataPayload payload, int kind) {
        this.kind = kind;
        this.client = client;
        this.targets = targets;
        this.payload = payload;
    }

    @Override
    public void run(ChatPeer c, TaskCompletionSource<Object> done) {
        NearbyRadio.finish(done, client.send(targets, payload));
    }
}
