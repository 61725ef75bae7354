/*
 * Shows a long toast with the given text when run with kind 3, using MusicRelay's context. Other
 * kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/* A message shown on the main thread: kind 3 is MusicRelay's toast. */
public final class MessageTask implements Runnable {
    public final String message;
    public final int kind;

    public MessageTask(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 3: {
                // With a null MusicRelay context, the message is dropped silently and nothing is
                // shown.
                Context context = MusicRelay.context;
                if (context != null) {
                    Toast.makeText(context, this.message, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default:
                return;
        }
    }
}
