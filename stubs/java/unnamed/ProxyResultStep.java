// Stand-in for Firebase Cloud Messaging's proxy result step (kind 0): reads the reply of the delete request.
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ProxyResultStep implements Continuation {
    public final int kind;
    public final Object first;

    public ProxyResultStep(MessagingRpc rpc, int kind) {
        this.kind = kind;
        this.first = rpc;
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 0:
                SharedState rpc = (SharedState) ((MessagingRpc) this.first).rpc;
                return Tasks.forResult(new ResponseContinuation(rpc, 15).then(task));
        }
        return null;
    }
}
