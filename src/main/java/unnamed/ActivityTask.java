/*
 * Brings an existing MainActivity instance back to the front when run with kind 29; any other kind
 * does nothing.
 */
package unnamed;

import android.content.Intent;

import com.alritia.moto_grup.MainActivity;

/* Müzik uygulaması açıldıktan sonra uygulamayı öne geri getirir. */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                // NEW_TASK allows the start from outside a normal activity stack, and
                // REORDER_TO_FRONT reuses the running instance.
                activity.startActivity(new Intent(activity, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
        }
    }
}
