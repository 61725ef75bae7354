/*
 * Dispatches one background job by kind. The live-audio loops share MeshNetworkManager's static
 * flags: liveAudioOpen ends them, liveAudioPaused mutes them, and scoOn picks the voice-call route
 * for both directions.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Queue;

/*
 * Ağın gecikmeli işleri ve canlı ses iş parçacıkları. 6, 11 ve 12 bağlanmayı yeniden dener, 7 ağ
 * yayınını, 8 ağ aramasını yeniden açar. 9 canlı sesi çalar: her konuşandan bir çerçeve alıp
 * toplar. 10 mikrofonu okur ve 20 ms'lik çerçeveleri 0xA5 paketi olarak yayar. İkisi de
 * liveAudioOpen kapanınca biter.
 */
public final class AudioWorker implements Runnable {
    public final int kind;

    public AudioWorker(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
            case 11:
            case 12:
                MeshNetworkManager.tryConnect();
                return;
            case 7:
                MeshNetworkManager.startAdvertising();
                return;
            case 8:
                MeshNetworkManager.startDiscovery();
                return;
            case 9:
                play();
                return;
            case 10:
                capture();
                return;
        }
    }

    private static void play() {
        AudioTrack track = null;
        try {
            // scoOn selects a voice-communication output, matching the capture source chosen in
            // capture().
            track = MeshNetworkManager.createAudioTrack(new AudioOutputConfig(MeshNetworkManager.scoOn));
            while (MeshNetworkManager.liveAudioOpen) {
                // One frame from each talker, summed sample by sample and clipped to 16 bits.
                int[] sum = new int[0];
                // Each value is one talker's frame queue. poll does not block, so a talker with
                // nothing queued is skipped in this round.
                for (Object q : MeshNetworkManager.liveAudioQueue.values()) {
                    byte[] frame = ((Queue<byte[]>) q).poll();
                    if (frame == null) continue;
                    // Frames may differ in length. sum grows to the longest one, and shorter
                    // frames only add into its front.
                    if (frame.length / 2 > sum.length) sum = java.util.Arrays.copyOf(sum, frame.length / 2);
                    // Samples are little-endian 16-bit. The low byte is masked and the high byte
                    // keeps its sign, so bytes 0x00, 0xFF read as -256.
                    for (int i = 0; i < frame.length / 2; i++) sum[i] += (short) ((frame[2 * i] & 0xff) | (frame[2 * i + 1] << 8));
                }
                // When no talker had a frame, the loop sleeps briefly instead of spinning.
                if (sum.length == 0) { Thread.sleep(10); continue; }
                byte[] out = new byte[sum.length * 2];
                for (int i = 0; i < sum.length; i++) {
                    // Clipping example: two talkers at 20000 each sum to 40000, which is written
                    // as 32767.
                    int s = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
                    out[2 * i] = (byte) s;
                    out[2 * i + 1] = (byte) (s >> 8);
                }
                // Paused: frames are still taken, so nothing old plays on resume.
                if (!MeshNetworkManager.liveAudioPaused) track.write(out, 0, out.length);
            }
        } catch (Throwable t) {
            MeshNetworkManager.log("ağ: canlı ses çalınamadı: " + t);
        } finally {
            // Runs after an error too. track is still null if creating it threw.
            if (track != null) { track.stop(); track.release(); }
        }
    }

    private static void capture() {
        AudioRecord record = null;
        try {
            int source = MeshNetworkManager.scoOn ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
            // At 16 kHz mono 16-bit, 640 bytes is 320 samples, or 20 ms. The buffer holds at least
            // four such frames.
            int min = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(source, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 640 * 4));
            record.startRecording();
            byte[] pcm = new byte[640];
            while (MeshNetworkManager.liveAudioOpen) {
                int n = record.read(pcm, 0, pcm.length);
                if (n <= 0) {
                    Thread.sleep(20L);
                    continue;
                }
                // Reading continues while paused or before peers are ready, so the recorder keeps
                // draining; those frames are simply dropped.
                if (MeshNetworkManager.liveAudioPaused || !MeshNetworkManager.peersReady) continue;
                // [0xA5][n][n bytes key][4-byte sequence][PCM]
                byte[] key = MeshNetworkManager.networkKey.getBytes(StandardCharsets.UTF_8);
                // The 6 bytes are the marker, the key-length byte and the 4-byte sequence number.
                ByteBuffer packet = ByteBuffer.allocate(6 + key.length + n);
                // The shared counter is incremented before use, so the first packet carries
                // sequence 1.
                packet.put((byte) 0xA5).put((byte) key.length).put(key).putInt(++MeshNetworkManager.liveAudioCount).put(pcm, 0, n);
                // Sending is handed to the main looper as a kind-22 MainThreadCall rather than
                // done on this thread.
                MeshNetworkManager.mainHandler.post(new MainThreadCall(22, packet.array(), null));
            }
        } catch (Throwable t) {
            MeshNetworkManager.log("ağ: mikrofon açılamadı: " + t);
        } finally {
            if (record != null) { record.stop(); record.release(); }
        }
    }
}
