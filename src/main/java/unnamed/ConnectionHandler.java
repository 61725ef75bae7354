/*
 * One ConnectionLifecycleCallback serves three connection uses. Each callback switches on kind and
 * updates the static state of MeshNetworkManager or MusicRelay. Initiation accepts, rejects or
 * holds a request. A result records the link and, for the passenger link, starts playback and the
 * microphone. A disconnect clears that state and searches again, and a bandwidth change stores the
 * reported quality.
 */
package unnamed;

import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/* Nearby bağlantı yaşam döngüsü: 0 ağ, 1 katıl akışı, 2 yolcu bağlantısı. */
public final class ConnectionHandler extends ConnectionLifecycleCallback {
    public final int kind;

    public ConnectionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConnectionInitiated(String endpointId, ConnectionInfo info) {
        switch (kind) {
            case 0: {
                // With no Nearby client, the request is neither accepted nor rejected here.
                ChatPeer peer = MeshNetworkManager.getPeer();
                if (peer == null) return;
                // Only devices of our own network ("G|<hash>|...") are let in; both sides accept
                // on their own. In star mode our own request counts only for the center tried last.
                if (DiscoveryHandler.ownNetworkFields(info.getEndpointName()) == null
                        || (!MeshNetworkManager.chainMode && !info.isIncomingConnection() && !endpointId.equals(MeshNetworkManager.lastConnectTarget))) {
                    peer.rejectConnection(endpointId);
                    return;
                }
                // Records whether the other side asked, so onConnectionResult can tell who
                // initiated the link.
                MeshNetworkManager.pendingRequests.put(endpointId, info.isIncomingConnection());
                peer.acceptConnection(endpointId, MeshNetworkManager.payloadHandler);
                return;
            }
            case 1:
                // The creator asks Dart (katilKabul / katilReddet); the joiner accepts at once.
                if (info.isIncomingConnection()) {
                    MeshNetworkManager.postEvent(MapUtil.ofPairs(new ValuePair("id", endpointId), new ValuePair("ad", info.getEndpointName())), "katilIstek");
                } else {
                    ChatPeer peer = MeshNetworkManager.getPeer();
                    // The joiner receives through joinPayloadHandler, not the network's
                    // payloadHandler.
                    if (peer != null) peer.acceptConnection(endpointId, MeshNetworkManager.joinPayloadHandler);
                }
                return;
            case 2: {
                // kind 2: MusicRelay's passenger link. Our own request and a known peer are
                // accepted at once; any other request waits as "istek" for kabul or reddet.
                String name = info.getEndpointName();
                // The name is kept because onConnectionResult only gets the endpoint id and must
                // parse the name again.
                MusicRelay.endpointNames.put(endpointId, name);
                // pair.first is the identity checked against knownPeers; pair.second is the
                // display name.
                ValuePair pair = MusicRelay.parseEndpointName(name);
                if (!info.isIncomingConnection() || MusicRelay.knownPeers.contains(pair.first)) {
                    ChatPeer peer = MusicRelay.nearbyClient;
                    if (peer != null) peer.acceptConnection(endpointId, MusicRelay.payloadCallback).addOnFailureListener(new FailureHandler(8));
                } else {
                    MusicRelay.pendingRequest = new org.json.JSONObject(MapUtil.mapOf(new ValuePair("id", endpointId),
                            new ValuePair("ad", pair.second), new ValuePair("kimlik", pair.first)));
                }
                // The state becomes "onay" in both branches, whether the request was accepted at
                // once or is still waiting.
                MusicRelay.connectionState = "onay";
                MusicRelay.notifyState();
                return;
            }
        }
    }

    @Override
    public void onConnectionResult(String endpointId, ConnectionResolution resolution) {
        boolean ok = resolution.getStatus().isSuccess();
        switch (kind) {
            case 0: {
                // The entry is removed on success and on failure alike. A missing entry gives
                // null, which Boolean.TRUE.equals treats like our own request, so in star mode
                // that endpoint becomes the center.
                Object incoming = MeshNetworkManager.pendingRequests.remove(endpointId);
                if (!ok) {
                    MeshNetworkManager.log("ağ: bağlantı kurulamadı (" + resolution.getStatus().getStatusCode() + ")");
                    // A failed attempt goes straight back to choosing another target.
                    MeshNetworkManager.tryConnect();
                    return;
                }
                MeshNetworkManager.connectedEndpoints.add(endpointId);
                // In star mode the side that asked has joined a center.
                if (!MeshNetworkManager.chainMode && !Boolean.TRUE.equals(incoming)) MeshNetworkManager.connectedCenter = endpointId;
                MeshNetworkManager.log("ağ: bağlandı " + endpointId);
                MeshNetworkManager.publishStatus();
                // Chain mode keeps linking after each success; star mode stops once the center is
                // reached.
                if (MeshNetworkManager.chainMode) MeshNetworkManager.tryConnect();
                return;
            }
            case 1: {
                if (!ok) {
                    MeshNetworkManager.log("katıl: bağlantı kurulamadı (" + resolution.getStatus().getStatusCode() + ")");
                    return;
                }
                MeshNetworkManager.joinedPeers.add(endpointId);
                // The creator tells the joiner the group's name.
                ChatPeer peer = MeshNetworkManager.getPeer();
                if (peer != null && "kurucu".equals(MeshNetworkManager.role)) {
                    // The group name travels as UTF-8 bytes under a random id taken from the low
                    // 64 bits of a UUID.
                    DataPayload packet = new DataPayload(UUID.randomUUID().getLeastSignificantBits(), 1, MeshNetworkManager.groupName.getBytes(StandardCharsets.UTF_8), null, null);
                    ApiCallBuilder builder = ApiCallBuilder.create();
                    // The packet goes only to the new endpoint.
                    builder.call = new SendCall(peer, Collections.singletonList(endpointId), packet, 14);
                    builder.methodKey = 1228;
                    peer.submit(1, builder.build());
                }
                MeshNetworkManager.log("katıl: bağlandı " + endpointId);
                return;
            }
            case 2: {
                // kind 2: MusicRelay's passenger link. A failed request sends the idle side back
                // to searching; a link starts both players and the microphone.
                if (!ok) {
                    // A failure while another link is live leaves that link's state untouched.
                    if (MusicRelay.endpointId == null) {
                        MusicRelay.pendingRequest = null;
                        MusicRelay.connectionState = "ariyor";
                    }
                    MusicRelay.logw("bağlantı kurulamadı (" + resolution.getStatus().getStatusCode() + ")");
                    MusicRelay.notifyState();
                    return;
                }
                // The endpoint name comes from what onConnectionInitiated stored.
                ValuePair pair = MusicRelay.parseEndpointName((String) MusicRelay.endpointNames.get(endpointId));
                MusicRelay.endpointId = endpointId;
                MusicRelay.pendingRequest = null;
                MusicRelay.connectionState = "bagli";
                MusicRelay.remoteId = (String) pair.first;
                MusicRelay.remoteName = (String) pair.second;
                MusicRelay.streaming = true;
                try {
                    // Each track is set under the lock its player thread uses, and before that
                    // thread starts, so the thread finds it in place.
                    synchronized (MusicRelay.voiceLock) {
                        MusicRelay.voiceTrack = MusicRelay.createTrack(16000, false);
                    }
                    synchronized (MusicRelay.musicLock) {
                        MusicRelay.musicTrack = MusicRelay.createTrack(MusicRelay.sampleRate, true);
                    }
                } catch (Throwable t) {
                    MusicRelay.logw("ses çalıcı: " + t);
                }
                // Threads 0 and 1 are the voice and music players, tracked in playbackThreads.
                // Kind 2, the microphone, is kept separately in listenThread.
                for (int music = 0; music < 2; music++) {
                    Thread player = new Thread(new LinkTask(music), music == 0 ? "yolcu-ses" : "yolcu-calici");
                    MusicRelay.playbackThreads.add(player);
                    player.start();
                }
                Thread microphone = new Thread(new LinkTask(2), "yolcu-mikrofon");
                MusicRelay.listenThread = microphone;
                microphone.start();
                // The peer is told our state only after the link and its threads are up.
                MusicRelay.sendStateUpdate();
                MusicRelay.logw("bağlandı: " + MusicRelay.remoteName);
                MusicRelay.notifyState();
                return;
            }
        }
    }

    @Override
    public void onDisconnected(String endpointId) {
        switch (kind) {
            case 0:
                MeshNetworkManager.connectedEndpoints.remove(endpointId);
                MeshNetworkManager.peerCounts.remove(endpointId);
                // Losing the center clears it, so tryConnect can pick a new one.
                if (endpointId.equals(MeshNetworkManager.connectedCenter)) MeshNetworkManager.connectedCenter = null;
                MeshNetworkManager.log("ağ: bağlantı koptu " + endpointId);
                MeshNetworkManager.publishStatus();
                MeshNetworkManager.tryConnect();
                return;
            case 1:
                MeshNetworkManager.joinedPeers.remove(endpointId);
                MeshNetworkManager.log("katıl: bağlantı koptu " + endpointId);
                return;
            case 2:
                // kind 2: MusicRelay's passenger link. Only the live link counts; after it the
                // session searches or waits again.
                if (!endpointId.equals(MusicRelay.endpointId)) return;
                MusicRelay.endpointId = null;
                MusicRelay.stopPlayback();
                MusicRelay.remoteTalking = false;
                MusicRelay.remotePhoneActive = false;
                MusicRelay.bandLevel = 0;
                MusicRelay.musicConfig = null;
                // Audio focus is kept while we are still talking ourselves.
                if (!MusicRelay.talking) MusicRelay.abandonAudioFocus();
                // Our own music, "ben", continues; any other source is reset to "yok" because the
                // link that carried it is gone.
                if (!"ben".equals(MusicRelay.musicSource)) MusicRelay.musicSource = "yok";
                MusicRelay.logw("bağlantı koptu: " + MusicRelay.remoteName);
                // Searching restarts only when a role is set and the session is not stopping;
                // otherwise only the state is published.
                if (MusicRelay.role.length() > 0 && !MusicRelay.stopping) MusicRelay.startNearby();
                else MusicRelay.notifyState();
                return;
        }
    }

    @Override
    public void onBandwidthChanged(String endpointId, BandwidthInfo info) {
        switch (kind) {
            case 0:
                // Quality 1 is Bluetooth only; 2 and up carry live voice.
                MeshNetworkManager.peerCounts.put(endpointId, info.getQuality());
                MeshNetworkManager.publishStatus();
                return;
            case 2:
                // kind 2: MusicRelay's passenger link; music is sent from quality 2 up.
                MusicRelay.bandLevel = info.getQuality();
                MusicRelay.notifyState();
                return;
        }
    }
}
