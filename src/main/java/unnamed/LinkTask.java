package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/*
 * The threads of a live passenger link: kind 0 plays voice, kind 1 plays music, kind 2 sends the
 * microphone to the peer. All run until MusicRelay.streaming turns false.
 */
public final class LinkTask implements Runnable {
    public final int kind;

    public LinkTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                MusicRelay.playbackLoop(false);
                return;
            case 1:
                MusicRelay.playbackLoop(true);
                return;
            case 2: {
                // Voice goes out as type 1 in 20 ms packets of 16 kHz mono 16-bit PCM (640 bytes).
                // While music is shared on either side, only push-to-talk opens the microphone.
                AudioRecord record = null;
                try {
                    int bufferSize = Math.max(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640 * 4);
                    record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    record.startRecording();
                    byte[] buf = new byte[640];
                    Context ctx = MusicRelay.context;
                    AudioManager audio = ctx != null ? (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE) : null;
                    while (MusicRelay.streaming) {
                        // A phone call (not the app's own MODE_IN_COMMUNICATION) is told to both sides.
                        boolean inCall = audio != null && audio.getMode() == AudioManager.MODE_IN_CALL;
                        if (inCall != MusicRelay.phoneTalking) {
                            MusicRelay.phoneTalking = inCall;
                            MusicRelay.sendStateUpdate();
                            MusicRelay.notifyState();
                        }
                        int read = record.read(buf, 0, buf.length);
                        if (read <= 0) {
                            Thread.sleep(20L);
                            continue;
                        }
                        if (MusicRelay.micEnabled && !MusicRelay.phoneTalking
                                && (ObjectEquality.areEqual(MusicRelay.musicSource, "yok") || MusicRelay.talking)) {
                            MusicRelay.sendPacket(buf, 1, read);
                        }
                    }
                } catch (Throwable t) {
                    MusicRelay.logw("mikrofon: " + t);
                }
                if (record != null) {
                    try {
                        record.stop();
                    } catch (Throwable ignored) {
                    }
                    record.release();
                }
                return;
            }
            default:
                return;
        }
    }
}
