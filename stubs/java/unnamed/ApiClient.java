// Stand-in for Play services' GoogleApi: runs a client's remote calls and hands back their Task.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ApiClient {
    /** Runs the built call at once; a call that throws fails its Task. */
    public Task<Object> submit(int callType, ApiCall call) {
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        try {
            call.call.run(this, done);
        } catch (Exception e) {
            done.trySetException(e);
        }
        return done.getTask();
    }
}
