package unnamed;

import android.media.AudioManager;

/* The audio focus listener of MainActivity's "odakAl" (kind 2) and MusicRelay's focus request (kind 3). */
public final class FocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;

    public FocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Neither kind reacts to focus changes: the request only ducks or pauses other apps.
    }
}
