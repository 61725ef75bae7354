/*
 * Forwards each transport command of MainActivity's media session to the Dart side as one
 * "kaskTusu" call. The argument names the button with a fixed string for each of the seven handled
 * commands. Commands that are not overridden send nothing.
 */
package unnamed;

import android.media.session.MediaSession;

import com.alritia.moto_grup.MainActivity;

/* The helmet button: each transport control of MainActivity's media session goes to Dart as "kaskTusu". */
public final class MediaCallback extends MediaSession.Callback {
    public final MainActivity activity;

    public MediaCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * When methodChannel is null, the press is dropped and is not queued for later.
     */
    private void send(String button) {
        DartChannel channel = activity.methodChannel;
        if (channel != null) channel.invokeMethod("kaskTusu", button);
    }

    @Override
    public void onPlay() {
        send("oynat");
    }

    @Override
    public void onPause() {
        send("duraklat");
    }

    @Override
    public void onStop() {
        send("durdur");
    }

    @Override
    public void onSkipToNext() {
        send("ileri");
    }

    @Override
    public void onSkipToPrevious() {
        send("geri");
    }

    @Override
    public void onFastForward() {
        send("hizliIleri");
    }

    @Override
    public void onRewind() {
        send("geriSar");
    }
}
