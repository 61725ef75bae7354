// Stand-in for Firebase Cloud Messaging's proxy delete step (kind 0): sends delete=1 with the installation id.
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;

public final class ProxyDeleteStep implements Continuation {
    public final int kind;
    public final Object first;
    public final Object second;

    public ProxyDeleteStep(MessagingRpc rpc, ExecutorService executor, int kind) {
        this.kind = kind;
        this.first = rpc;
        this.second = executor;
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 0:
                SharedState rpc = (SharedState) ((MessagingRpc) this.first).rpc;
                Bundle bundle = new Bundle();
                bundle.putString("delete", "1");
                bundle.putString("appid", (String) task.getResult());
                return rpc.sendRequest(GmsMetadata.senderId((CoreApp) rpc.primary), bundle, true);
        }
        return null;
    }
}
