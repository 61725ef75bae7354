package unnamed;

import android.app.Activity;
import android.os.Process;
import android.speech.SpeechRecognizer;

/* MainActivity's delayed work on the main looper: dropping the model-download recognizer (7), quitting (8). */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                try {
                    ((SpeechRecognizer) target).destroy();
                } catch (Exception ignored) {
                }
                return;
            case 8:
                // "tamamenKapat": close the task, then end the process.
                ((Activity) target).finishAndRemoveTask();
                Process.killProcess(Process.myPid());
                return;
        }
    }
}
