// Stand-in for Firebase Installations: one installation id per source, made on first use.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class DefaultIdSource implements IdSource {
    private String id;

    public synchronized Task fetchId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return Tasks.forResult(id);
    }
}
