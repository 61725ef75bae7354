package unnamed;

import android.media.AudioTrack;

import com.alritia.moto_grup.MainActivity;

/* MainActivity's keep-alive playback: the silence thread (kind 5) and its report back to the UI thread (kind 4). */
public final class MainRunnable implements Runnable {
    public final MainActivity activity;
    /** The playbackGeneration the track was started under; a newer one stops the thread. */
    public final int generation;
    public final int kind;
    /** Kind 5: the AudioTrack. Kind 4: the error text. */
    public final Object arg;

    public MainRunnable(MainActivity activity, int generation, int kind, Object arg) {
        this.activity = activity;
        this.generation = generation;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // Only the thread of the current generation may clear playing, so a stale thread's
                // failure leaves a newer track alone.
                if (activity.playbackGeneration == generation) {
                    activity.playing = false;
                    activity.playbackError = (String) arg;
                }
                return;
            case 5: {
                AudioTrack track = (AudioTrack) arg;
                // 100 ms of 8 kHz 16-bit mono silence; write blocks while the track's buffer is
                // full, which paces the loop.
                byte[] silence = new byte[1600];
                try {
                    while (activity.playing && activity.playbackGeneration == generation) {
                        int n = track.write(silence, 0, silence.length);
                        if (n < 0) throw new IllegalStateException("AudioTrack.write " + n);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    activity.postToUi(generation, message == null ? e.toString() : message);
                } finally {
                    // Nothing else releases these tracks.
                    try {
                        track.stop();
                    } catch (Exception ignored) {
                    }
                    track.release();
                }
                return;
            }
        }
    }
}
