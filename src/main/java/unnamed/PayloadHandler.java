package unnamed;

import com.google.android.gms.nearby.connection.PayloadCallback;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/* Nearby'den gelen veri: 0 ağ (röle ve canlı ses), 1 katıl akışı, 2 yolcu bağlantısı. */
public final class PayloadHandler extends PayloadCallback {
    public final int kind;

    public PayloadHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onPayloadReceived(String endpointId, DataPayload payload) {
        switch (kind) {
            case 0: {
                byte[] p = payload.asBytes();
                if (p == null || p.length == 0) return;
                // In chain mode a packet seen before has already been relayed; the oldest of 1000
                // remembered digests are let go.
                if (MeshNetworkManager.chainMode) {
                    if (MeshNetworkManager.seenPacketHashes.put(MeshNetworkManager.hashPacket(p), true) != null) return;
                    Iterator<Long> it = MeshNetworkManager.seenPacketHashes.keySet().iterator();
                    while (MeshNetworkManager.seenPacketHashes.size() > 1000) { it.next(); it.remove(); }
                }
                MeshNetworkManager.sendToPeers(endpointId, p);
                if (p[0] == (byte) 0xA5) enqueueVoice(p);
                else MeshNetworkManager.postEvent(p, "agVeri");
                return;
            }
            case 1: {
                // The creator's group name reaches the joiner.
                byte[] p = payload.asBytes();
                MeshNetworkManager.postEvent(MapUtil.ofPairs(new ValuePair("id", endpointId), new ValuePair("ad", new String(p, StandardCharsets.UTF_8))), "katilBilgi");
                return;
            }
            case 2: {
                // kind 2: MusicRelay's passenger link. The first byte is the packet type: 1 voice,
                // 2 raw PCM music, 3 text, 4 JSON state, 5 codec config, 6 AAC frames.
                byte[] b = payload.asBytes();
                if (b == null || b.length == 0) return;
                switch (b[0]) {
                    case 1:
                        MusicRelay.remoteSpeakingAt = android.os.SystemClock.elapsedRealtime();
                        MusicRelay.voiceQueue.add(b);
                        return;
                    case 2:
                    case 6:
                        MusicRelay.musicQueue.add(b);
                        return;
                    case 3: {
                        String text = new String(b, 1, b.length - 1, StandardCharsets.UTF_8);
                        MusicRelay.logw("mesaj: " + text);
                        MusicRelay.showToast(text);
                        return;
                    }
                    case 4: {
                        org.json.JSONObject state;
                        try {
                            state = new org.json.JSONObject(new String(b, 1, b.length - 1, StandardCharsets.UTF_8));
                        } catch (org.json.JSONException e) {
                            MusicRelay.logw("durum okunamadı: " + e);
                            return;
                        }
                        MusicRelay.remoteWifi = state.optBoolean("wifi", true);
                        MusicRelay.remotePhoneActive = state.optBoolean("tel");
                        // The last of the two talkers gives the audio focus back.
                        boolean peerTalking = state.optBoolean("bk");
                        if (peerTalking != MusicRelay.remoteTalking) {
                            MusicRelay.remoteTalking = peerTalking;
                            if (peerTalking) MusicRelay.requestAudioFocus();
                            else if (!MusicRelay.talking) MusicRelay.abandonAudioFocus();
                        }
                        MusicRelay.remoteSampleRate = state.optInt("hz", MusicRelay.remoteSampleRate);
                        // Music shared by the peer is "uzak" here, so push-to-talk works on both phones.
                        if (!"ben".equals(MusicRelay.musicSource)) {
                            MusicRelay.musicSource = "ben".equals(state.optString("muzik")) ? "uzak" : "yok";
                        }
                        MusicRelay.notifyState();
                        return;
                    }
                    case 5: {
                        // Rate as 4 big-endian bytes, then the decoder config. The sender repeats
                        // it every 2 s; only a changed config may rebuild the decoder.
                        if (b.length < 5) return;
                        MusicRelay.remoteSampleRate = (b[1] & 0xff) << 24 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 8 | b[4] & 0xff;
                        byte[] config = Arrays.copyOfRange(b, 5, b.length);
                        if (!Arrays.equals(config, MusicRelay.musicConfig)) MusicRelay.musicConfig = config;
                        return;
                    }
                    default:
                        return;
                }
            }
        }
    }

    // Canlı ses paketi: [0xA5][n][n bayt anahtar][4 bayt sıra][16 kHz mono PCM16].
    // Her konuşanın kendi kuyruğu var; eski ya da tekrar gelen sıra atılır, kuyruk 25 çerçeveyle sınırlı.
    private static void enqueueVoice(byte[] p) {
        if (!MeshNetworkManager.liveAudioOpen || p.length < 2) return;
        int n = p[1] & 0xff;
        if (p.length < n + 6) return;
        String sender = new String(p, 2, n, StandardCharsets.UTF_8);
        if (sender.equals(MeshNetworkManager.networkKey)) return;
        int seq = ByteBuffer.wrap(p, 2 + n, 4).getInt();
        Object last = MeshNetworkManager.liveAudioSessions.get(sender);
        if (last != null && seq <= (Integer) last) return;
        MeshNetworkManager.liveAudioSessions.put(sender, seq);
        ConcurrentLinkedQueue<byte[]> queue = (ConcurrentLinkedQueue<byte[]>) MeshNetworkManager.liveAudioQueue.get(sender);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            MeshNetworkManager.liveAudioQueue.put(sender, queue);
        }
        queue.add(Arrays.copyOfRange(p, n + 6, p.length));
        while (queue.size() > 25) queue.poll();
    }
}
