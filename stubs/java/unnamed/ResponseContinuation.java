// Stand-in for Firebase Cloud Messaging's Rpc reply step (kind 15): turns the reply Bundle into a result or an error.
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class ResponseContinuation implements Continuation {
    public final int kind;
    public final Object first;

    public ResponseContinuation(SharedState rpc, int kind) {
        this.kind = kind;
        this.first = rpc;
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 15:
                if (task.getException() != null) {
                    throw task.getException();
                }
                Bundle reply = (Bundle) task.getResult();
                if (reply == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                String value = reply.getString("registration_id");
                if (value == null) {
                    value = reply.getString("unregistered");
                }
                if (value != null) {
                    return value;
                }
                String error = reply.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                throw new IOException(error != null ? error : "SERVICE_NOT_AVAILABLE");
        }
        return null;
    }
}
