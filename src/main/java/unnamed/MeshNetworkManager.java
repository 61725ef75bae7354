/*
 * Runs this device's part of a peer network in star or chain mode, a separate join/create group
 * flow, live voice playback, media-key control and local song import, all through static state
 * shared by every method. A session starts in startSession, which fills the network fields and
 * starts discovery and advertising. From then on tryConnect, switchCenter and switchMode read
 * discoveredPeers and connectedEndpoints to decide whom to connect to. Status and log lines leave
 * through postEvent on the main looper. resetSession and resetDiscovery tear down their own flows
 * and must run before a new session or role is set up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.alritia.moto_grup.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Nearby üzerinden kurulan ağ (yıldız/zincir), katıl akışı, canlı ses ve
// yerel müzik seçimi için yardımcılar.
public abstract class MeshNetworkManager {
    /**
     * Main-looper handler that carries every delayed task and event posted here, so timeouts can
     * be cancelled through it with removeCallbacks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ── Ağ durumu ──
    public static String networkName = "";
    /**
     * Key that identifies this device when choosing a center. resetSession keeps it, because it
     * clears only networkName.
     */
    public static String networkKey = "";
    public static String networkExtra = "";
    public static boolean chainMode = false;
    public static String role = ""; // "", "kurucu", "katilan"
    public static String groupName = "";
    public static String groupCode = "";
    /**
     * Endpoints linked through the join/create flow. They are tracked apart from
     * connectedEndpoints and resetDiscovery disconnects them.
     */
    public static final HashSet<String> joinedPeers = new HashSet<>();
    public static boolean resumeAdvertising = false;
    /**
     * Times taken from SystemClock.elapsedRealtime, so they keep counting through sleep and ignore
     * changes to the wall clock.
     */
    public static long searchStartTime = 0;
    public static boolean advertising = false;
    /**
     * Endpoint this device joined as its star center. It is null while this device is the center
     * or has no link.
     */
    public static String connectedCenter = null;
    /**
     * Endpoint of the most recent connection request. Together with connectStartTime it stops the
     * same request from being repeated within 15 s.
     */
    public static String lastConnectTarget = null;
    public static long connectStartTime = 0;
    public static long bindStartTime = 0;
    /**
     * Priority this device advertises and compares against others, where a lower number is
     * preferred. 9999 is the default and resetSession restores it.
     */
    public static int bestPriority = 9999;

    /**
     * Insertion-ordered neighbours that broadcasts go to. In chain mode tryConnect stops adding
     * neighbours at three.
     */
    public static final LinkedHashSet<String> connectedEndpoints = new LinkedHashSet<>();
    public static final HashMap pendingRequests = new HashMap<>();
    /**
     * Discovered endpoint id mapped to advertised fields. Index 0 is compared against networkKey
     * and index 1 is parsed as a priority.
     */
    public static final HashMap<String, String[]> discoveredPeers = new HashMap<>();
    public static boolean searching = false;
    public static boolean wifiAwareEnabled = false;

    // ── Röle ──
    public static final LinkedHashMap<Long, Boolean> seenPacketHashes = new LinkedHashMap<>();
    /**
     * Set in publishStatus when at least one neighbour's peerCounts entry is 2 or more. Volatile
     * so other threads see the update.
     */
    public static volatile boolean peersReady = false;
    /**
     * Count per endpoint. A missing entry is read as 1 everywhere, so a new neighbour counts as
     * not ready.
     */
    public static final HashMap<String, Integer> peerCounts = new HashMap<>();

    // ── Canlı ses ──
    public static DartChannel channel;
    public static Context appContext;
    public static MainActivity mainActivity;
    public static volatile boolean liveAudioOpen = false;
    public static volatile boolean liveAudioPaused;
    public static volatile boolean scoOn = false;
    public static int liveAudioCount;
    /**
     * Shared callback instances. Passing the same objects to every start, advertise and request
     * call sends all events to one handler.
     */
    public static final ConnectionHandler joinConnectionHandler = new ConnectionHandler(1);
    public static final PayloadHandler joinPayloadHandler = new PayloadHandler(1);
    public static final DelayedTask advertiseTimeoutTask = new DelayedTask(3);
    public static final AudioWorker connectTimeoutTask = new AudioWorker(6);
    public static long chainModeSince = 0;
    public static final DiscoveryHandler discoveryHandler = new DiscoveryHandler(0);
    public static final ConnectionHandler connectionHandler = new ConnectionHandler(0);
    public static final PayloadHandler payloadHandler = new PayloadHandler(0);
    /**
     * Service id and strategy both follow chainMode, so star and chain devices never discover each
     * other. Does nothing without a peer.
     */
    public static void startDiscovery() {
        ChatPeer peer = getPeer();
        if (peer == null) return;
        searching = true;
        searchStartTime = SystemClock.elapsedRealtime();
        DiscoverOptionsBuilder disco = new DiscoverOptionsBuilder(15);
        disco.options.strategy = chainMode ? ConnectionStrategy.CLUSTER : ConnectionStrategy.STAR;
        peer.startDiscovery(chainMode ? "app.alritia.agz" : "app.alritia.ag",
                discoveryHandler, disco.build())
            .addOnSuccessListener(new SuccessListener(new SuccessHandler(17), 7))
            .addOnFailureListener(new FailureHandler(5));
    }
    // Wi-Fi internetine bağlıyken Wi-Fi'ye geçiş kapatılır ki internet kopmasın.
    public static ConnectOptions buildNetworkOptions() {
        // A true result makes noInternetWifi false, which keeps the link off the Wi-Fi radio while
        // Wi-Fi is carrying validated internet.
        boolean internet = hasInternetWifi();
        if (internet) log("ağ: Wi-Fi internetine bağlı, Wi-Fi'ye geçiş kapalı (internet kopmasın)");
        ConnectOptionsBuilder b = new ConnectOptionsBuilder(11);
        b.options.noInternetWifi = !internet;
        return b.build();
    }

    /**
     * True only when the active network uses Wi-Fi transport and is validated. No context, no
     * network, no capabilities or any exception all give false.
     */
    public static boolean hasInternetWifi() {
        try {
            ConnectivityManager cm = (ConnectivityManager) (appContext != null
                ? appContext.getSystemService(Context.CONNECTIVITY_SERVICE) : null);
            if (cm == null) return false;
            Network net = cm.getActiveNetwork();
            if (net == null) return false;
            NetworkCapabilities caps = cm.getNetworkCapabilities(net);
            return caps != null
                && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) { return false; }
    }

    /**
     * Skips when already advertising or when no session name is set, so it can be called
     * repeatedly. The flag is set before the async start returns.
     */
    public static void startAdvertising() {
        if (advertising || networkName.length() == 0) return;
        ChatPeer peer = getPeer();
        if (peer == null) return;
        advertising = true;
        AdvertiseOptionsBuilder adv = new AdvertiseOptionsBuilder(3);
        adv.options.strategy = chainMode ? ConnectionStrategy.CLUSTER : ConnectionStrategy.STAR;
        adv.options.noInternetWifi = !hasInternetWifi();
        peer.startAdvertising(buildAdvertisedName(),
                chainMode ? "app.alritia.agz" : "app.alritia.ag",
                connectionHandler, adv.build())
            .addOnSuccessListener(new SuccessListener(new SuccessHandler(18), 8))
            .addOnFailureListener(new FailureHandler(6));
    }
    /**
     * Clears the flag and hands the stop to the peer's listener under the "advertising" event.
     * Calling it while not advertising does nothing.
     */
    public static void stopAdvertising() {
        if (!advertising) return;
        advertising = false;
        ChatPeer peer = getPeer();
        if (peer != null) peer.listeners.release(peer, "advertising");
    }

    // Bu cihazın görünür adı: G|özet|anahtar|öncelik|aware|ek (ekin ilk 14 karakteri).
    public static String buildAdvertisedName() {
        // For example key "abc", priority 9999, Wi-Fi Aware on and extra "0123456789ABCDEFG" give
        // "G|<hash>|abc|9999|1|0123456789ABCD". The extra is cut to 14 characters.
        return new StringBuilder()
                .append("G|").append(buildHash()).append('|').append(networkKey).append('|')
                .append(bestPriority).append('|')
                .append(wifiAwareEnabled ? 1 : 0).append('|')
                .append(Texts.prefix(14, networkExtra))
                .toString();
    }

    // Müzik sayfası "ağa katıl" dediğinde. Aynı ad+anahtar ile yeniden
    // çağrılırsa oturum baştan kurulmaz. Yolcu bağlantısı açıkken başlamaz.
    public static boolean startSession(String name, String key, String extra, boolean useWifiAware) {
        // Returns false while the passenger link is open or there is no peer. If the name and key
        // match the running session it returns true and keeps that session.
        if (MusicRelay.role.length() > 0) { log("ağ: yolcu bağlantısı açıkken başlamaz"); return false; }
        ChatPeer peer = getPeer(); if (peer == null) return false;
        if (ObjectEquality.areEqual(networkName, name) && ObjectEquality.areEqual(networkKey, key)) return true;
        resetSession();
        networkName = name; networkKey = key; networkExtra = extra; wifiAwareEnabled = useWifiAware; chainMode = false;
        // Start of the window during which tryConnect holds back in Wi-Fi Aware mode when two or
        // more peers have been found.
        bindStartTime = SystemClock.elapsedRealtime();
        log("ağ: başladı (Wi-Fi Aware " + (useWifiAware ? "var" : "yok") + ")");
        startDiscovery(); startAdvertising();
        // Two timeout tasks at 5 s and 7 s. resetSession removes both, so a restart never leaves
        // stale ones pending.
        mainHandler.postDelayed(advertiseTimeoutTask, 5000);
        mainHandler.postDelayed(connectTimeoutTask, 7000);
        return true;
    }

    // Oturumu temizle
    public static void resetSession() {
        // Cancels timers and live audio first, then stops the radio, then clears state. Discovery
        // is stopped only while a name is set, since only a session started it.
        LinkedHashSet<String> endpoints = connectedEndpoints;
        ChatPeer peer = getPeer();
        mainHandler.removeCallbacks(advertiseTimeoutTask); mainHandler.removeCallbacks(connectTimeoutTask);
        if (liveAudioOpen) { liveAudioOpen = false; liveAudioQueue.clear(); liveAudioPending.clear(); log("ağ: canlı ses kapandı"); }
        if (peer != null) { stopAdvertising(); if (networkName.length() > 0) peer.stopDiscovery(); for (String ep : endpoints) peer.disconnect(ep); }
        endpoints.clear(); discoveredPeers.clear(); pendingRequests.clear(); peerCounts.clear(); seenPacketHashes.clear();
        // Clearing networkName turns startAdvertising, tryConnect and switchCenter into no-ops
        // until a new session. networkKey and networkExtra stay as they were.
        connectedCenter = null; lastConnectTarget = null; pendingCenter = null; networkName = ""; chainMode = false;
        bestPriority = 9999; searching = false;
    }

    // Ağ durumunu "agDurum" olayıyla bildirir.
    public static void publishStatus() {
        // Example: neighbour A with count 3 and neighbour B with no count (read as 1) give
        // ready=1, so peersReady becomes true and "wifi" is 1.
        Set<String> endpoints = connectedEndpoints;
        int ready = 0;
        for (String ep : endpoints) { Integer c = peerCounts.get(ep); if ((c != null ? c : 1) >= 2) { ready++; } }
        peersReady = ready > 0;
        // "merkez" is true only in star mode, with no center joined and advertising on, which
        // means this device is acting as the center.
        postEvent(MapUtil.ofPairs(
            new ValuePair("bagli", endpoints.size()),
            new ValuePair("merkez", !chainMode && connectedCenter == null && advertising),
            new ValuePair("zincir", chainMode),
            new ValuePair("wifi", ready)), "agDurum");
    }

    // Paketi tüm komşulara yayar; zincir kipinde paketin özeti görülmüş olarak işaretlenir.
    public static void broadcastPacket(byte[] p) {
        Set<String> endpoints = connectedEndpoints;
        // Empty packets and packets over 1047552 bytes (1023 × 1024) are dropped without sending.
        // In chain mode the packet's digest is recorded before sending.
        if (endpoints.isEmpty() || p.length == 0 || p.length > 1047552) return;
        if (chainMode) seenPacketHashes.put(hashPacket(p), true);
        sendToPeers(null, p);
    }

    // Paketi gönderen dışındaki bağlı komşulara yollar; 0xA5 paketleri
    // yalnızca sayısı 2 ve üstü olan komşulara gider.
    public static void sendToPeers(String senderEndpointId, byte[] p) {
        // Reads p[0], so callers must pass a non-empty array, as broadcastPacket ensures. A null
        // sender excludes no one.
        boolean isSinyal = p[0] == (byte) 0xA5;
        ArrayList<String> targets = new ArrayList<>();
        for (String ep : connectedEndpoints) {
            if (ObjectEquality.areEqual(ep, senderEndpointId)) continue;
            // Example: for a 0xA5 packet, a neighbour with count 2 gets it, while one with count 1
            // or no count is skipped.
            if (isSinyal) { Integer c = peerCounts.get(ep); if ((c != null ? c : 1) < 2) continue; }
            targets.add(ep);
        }
        if (targets.isEmpty()) return;
        ChatPeer peer = getPeer();
        if (peer == null) return;
        // Each send gets a random 64-bit id from the low bits of a fresh UUID.
        DataPayload packet = new DataPayload(UUID.randomUUID().getLeastSignificantBits(), 1, p, null, null);
        ApiCallBuilder builder = ApiCallBuilder.create();
        builder.call = new SendCall(peer, targets, packet, 14);
        builder.methodKey = 1228;
        peer.submit(1, builder.build());
    }

    // Bağlan kararı: zincirde yeni komşu ekler, yıldızda istenen ya da en iyi
    // öncelikli merkezi seçer; aday yoksa bu cihaz reklam yapar.
    public static void tryConnect() {
        // Needs an active session and a peer. Chain and star modes take separate paths.
        if (networkName.length() == 0) return;
        ChatPeer peer = getPeer(); if (peer == null) return;
        if (chainMode) {
            // Chain mode: at most three neighbours, and never the endpoint tried last.
            if (connectedEndpoints.size() >= 3) return;
            String best = null;
            for (String ep : discoveredPeers.keySet()) if (!connectedEndpoints.contains(ep) && !ObjectEquality.areEqual(ep, lastConnectTarget)) { best = ep; break; }
            if (best == null) return;
            // Requests only when our key sorts at or before the peer's key. When two devices see
            // each other, only one side makes the request.
            String[] info = discoveredPeers.get(best); if (info == null || info[0] == null || networkKey.compareTo(info[0]) > 0) return;
            lastConnectTarget = best; connectStartTime = SystemClock.elapsedRealtime();
            peer.requestConnection(buildAdvertisedName(), best, connectionHandler, buildNetworkOptions()).addOnFailureListener(new FailureHandler(0));
            return;
        }
        // With Wi-Fi Aware and two or more candidates, choosing waits until 7 s after the session
        // began, giving other advertisers time to show up.
        if (wifiAwareEnabled && discoveredPeers.size() >= 2) {
            if (SystemClock.elapsedRealtime() - bindStartTime < 7000) return;
        }
        // İstenen merkez bu cihazsa aday aranmaz; başka bir cihazsa ona bağlanılır,
        // bulunamazsa en iyi öncelikli aday seçilir.
        String center = pendingCenter;
        // A pendingCenter set by switchCenter wins over the priority choice. If it names this
        // device no candidate is picked. If it names a peer that has not been discovered, priority
        // decides.
        String target = null;
        boolean pickBest = true;
        if (center != null) {
            if (center.equals(networkKey)) {
                pickBest = false;
            } else {
                for (Map.Entry<String, String[]> e : discoveredPeers.entrySet()) if (ObjectEquality.areEqual(e.getValue()[0], center)) { target = e.getKey(); break; }
                if (target != null) pickBest = false;
            }
        }
        if (pickBest) {
            // Starts from our own priority and key, so a peer is picked only if it beats this
            // device.
            int bestPri = bestPriority; String bestId = networkKey;
            for (Map.Entry<String, String[]> e : discoveredPeers.entrySet()) {
                String key = e.getKey(); String[] info = e.getValue(); Integer parsed = NumberUtil.parseIntOrNull(info[1]); int pri = parsed != null ? parsed : 9999;
                // Example: own 9999/"m", then X with "5"/"z" wins because 5<9999, then Y with
                // "5"/"b" ties on priority and wins because "b"<"z". An unparsable priority counts
                // as 9999.
                if (pri < bestPri || (pri == bestPri && info[0].compareTo(bestId) < 0)) { bestPri = pri; bestId = info[0]; target = key; }
            }
        }
        // No better peer: this device becomes the center. If switchCenter chose this device, the
        // old center link is dropped first, then advertising restarts.
        if (target == null) {
            if (connectedCenter != null && ObjectEquality.areEqual(pendingCenter, networkKey)) { peer.disconnect(connectedCenter); connectedEndpoints.remove(connectedCenter); connectedCenter = null; }
            if (connectedCenter == null) startAdvertising();
        } else {
            // Skips when already joined to the target, or when the same request is under 15 s old.
            if (ObjectEquality.areEqual(connectedCenter, target)) return;
            if (ObjectEquality.areEqual(lastConnectTarget, target) && SystemClock.elapsedRealtime() - connectStartTime < 15000) return;
            stopAdvertising();
            // Joining a new center drops every current link and its counts, so a device is never
            // in two stars at once.
            for (String ep : new ArrayList<>(connectedEndpoints)) peer.disconnect(ep);
            connectedEndpoints.clear(); pendingRequests.clear(); peerCounts.clear();
            connectedCenter = null; lastConnectTarget = target; connectStartTime = SystemClock.elapsedRealtime();
            peer.requestConnection(buildAdvertisedName(), target, connectionHandler, buildNetworkOptions()).addOnFailureListener(new FailureHandler(1));
        }
    }

    /**
     * Null until appContext is set, which makes every entry point here return early.
     */
    public static ChatPeer getPeer() { return appContext != null ? Peers.forContext(appContext) : null; }

    // ── Katıl akışı ──
    public static void joinGroup(String code) {
        // Clears any earlier join or create state, then looks for creators on a separate service
        // id with the star strategy.
        ChatPeer peer = getPeer(); if (peer == null) return;
        resetDiscovery(); role = "katilan"; groupCode = code;
        DiscoverOptionsBuilder d = new DiscoverOptionsBuilder(15); d.options.strategy = ConnectionStrategy.STAR;
        peer.startDiscovery("app.alritia.katil", new DiscoveryHandler(1), d.build()).addOnFailureListener(new FailureHandler(2));
    }
    public static void resetDiscovery() {
        ChatPeer peer = getPeer(); if (peer == null) return;
        String old = role;
        // Undoes only the side the old role began: creator advertising or joiner discovery.
        if (ObjectEquality.areEqual(old, "kurucu")) peer.listeners.release(peer, "advertising");
        if (ObjectEquality.areEqual(old, "katilan")) peer.stopDiscovery();
        for (String ep : joinedPeers) peer.disconnect(ep);
        joinedPeers.clear(); role = "";
        // Re-opens network advertising that createGroup paused, after 500 ms.
        if (resumeAdvertising) { resumeAdvertising = false; mainHandler.postDelayed(new AudioWorker(7), 500); }
        // A joiner's discovery replaced the network discovery, so network search is restarted 500
        // ms later when a session is still set.
        if (ObjectEquality.areEqual(old, "katilan") && networkName.length() > 0) {
            log("ağ: katıl araması kapandı, ağ araması yeniden açılıyor");
            mainHandler.postDelayed(new AudioWorker(8), 500); }
    }
    public static void connectEndpoint(String endpointId) {
        ChatPeer peer = getPeer(); if (peer == null) return;
        // Our name in the request is the first 24 characters of the group code.
        String name = Texts.prefix(24, groupCode);
        Registration reg = Peers.register(peer.groupName, new PayloadWrapper(peer, joinConnectionHandler), RelayPayload.class.getName());
        // Marked pending before submitting, so the failure listener below can act on this
        // endpoint.
        peer.markPending(endpointId);
        ApiCallBuilder builder = ApiCallBuilder.create();
        builder.call = new ConnectCall(peer, name, endpointId, reg, 16);
        builder.methodKey = 1226;
        peer.submit(1, builder.build()).addOnFailureListener(new PeerFailureListener(peer, endpointId, 1)).addOnFailureListener(new FailureHandler(4));
    }
    public static void createGroup(String code, String groupName) {
        ChatPeer peer = getPeer(); if (peer == null) return;
        resetDiscovery();
        // Ağ reklamı açıksa kapatılır ve sonradan geri açılmak üzere işaretlenir
        if (advertising) { stopAdvertising(); resumeAdvertising = true; }
        role = "kurucu"; MeshNetworkManager.groupName = groupName; groupCode = code;
        // For example code "ABC123" advertises "K|ABC123". Codes longer than 24 characters are
        // cut.
        String name = "K|" + Texts.prefix(24, code);
        AdvertiseOptionsBuilder adv = new AdvertiseOptionsBuilder(3);
        adv.options.strategy = ConnectionStrategy.STAR;
        peer.startAdvertising(name, "app.alritia.katil", joinConnectionHandler, adv.build())
            .addOnSuccessListener(new SuccessListener(new SuccessHandler(16), 6)).addOnFailureListener(new FailureHandler(3));
    }

    /**
     * Log lines go out as "gunluk" events on the main thread.
     */
    public static void log(String m) { postEvent(m, "gunluk"); }

    // Olayı ana iş parçacığında yayınlar.
    public static void postEvent(Object value, String method) {
        // Posting rather than calling directly lets any thread call this, and events keep their
        // posting order.
        mainHandler.post(new MainThreadCall(21, method, value));
    }

    // Yıldız/zincir kipleri arasında geçer; bağlantılar kapatılıp arama ve
    // reklam yeniden başlar.
    public static void switchMode(boolean chain) {
        // Full teardown before the switch, because strategy and service id both change with the
        // mode.
        ChatPeer peer = getPeer(); if (peer == null) return;
        log(chain ? "ağ: zincir kipi deneniyor" : "ağ: yıldız kipine dönülüyor");
        stopAdvertising(); peer.stopDiscovery();
        for (String ep : connectedEndpoints) peer.disconnect(ep);
        connectedEndpoints.clear(); pendingRequests.clear(); peerCounts.clear(); discoveredPeers.clear();
        // chainModeSince records when the current mode began.
        connectedCenter = null; lastConnectTarget = null; chainMode = chain; chainModeSince = SystemClock.elapsedRealtime();
        startDiscovery(); startAdvertising(); publishStatus();
    }

    // Ses düzeyi ve medya tuşu komutları.
    public static boolean dispatchMediaKey(String action) {
        // Returns false when there is no context or audio service, or when the command is unknown.
        Context c = appContext;
        Object service = c != null ? c.getSystemService(Context.AUDIO_SERVICE) : null;
        AudioManager audio = service instanceof AudioManager ? (AudioManager) service : null;
        if (audio == null) return false;
        switch (action) {
            // Each volume command moves the music stream two steps without showing UI (flag 0).
            case "sesAc": audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0); return true;
            case "sesKis": audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0); audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0); return true;
        }
        int code; switch (action) {
            case "durdur": code = KeyEvent.KEYCODE_MEDIA_PAUSE; break; case "geri": code = KeyEvent.KEYCODE_MEDIA_PREVIOUS; break;
            case "devam": code = KeyEvent.KEYCODE_MEDIA_PLAY; break; case "ileri": code = KeyEvent.KEYCODE_MEDIA_NEXT; break;
            default: return false;
        }
        // A down then an up event, so players see one complete key press.
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        return true;
    }

    /**
     * Center chosen through switchCenter that tryConnect prefers. resetSession clears it.
     */
    public static String pendingCenter = null;
    public static void switchCenter(String target) {
        // Has no effect in chain mode or outside a session.
        if (chainMode || networkName.length() == 0) return; pendingCenter = target; log("ağ: merkez değişiyor");
        // If this device is the new center it advertises and posts a task after 4 s. Otherwise a
        // task is posted after 1.5 s.
        if (target.equals(networkKey)) { startAdvertising(); mainHandler.postDelayed(new AudioWorker(11), 4000); } else mainHandler.postDelayed(new AudioWorker(12), 1500);
        // A CenterTimeout for this target runs after 120 s.
        mainHandler.postDelayed(new CenterTimeout(target, 1), 120000);
    }

    // ── Yerel müzik seçimi ──
    // Seçilen parçaları (en çok 15) önbelleğe kopyalar, ad, boyut, süre ve
    // uzantı bilgilerini toplayıp bekleyen geri çağrıya iletir.
    public static ResultWrapper songCallback = null;

    public static void prepareMusic(Context c, List<Uri> uris) {
        // Takes the waiting callback and clears it at once, so each request is answered only once.
        // Does nothing when no callback waits.
        ResultWrapper result = songCallback; if (result == null) return; songCallback = null;
        ArrayList<Object> songs = new ArrayList<>();
        // Çıktı klasörü uygulama önbelleğinde; her istekte boşaltılır.
        File dir = new File(c.getCacheDir(), "muzik_sec");
        dir.mkdirs();
        // Old copies are deleted so the folder holds only this request's files.
        File[] old = dir.listFiles(); if (old != null) for (File f : old) f.delete();
        // Only the first 15 URIs are used. i counts every URI, skipped ones too, and numbers both
        // labels and files.
        int i=0; for (Uri uri : uris.subList(0,Math.min(uris.size(),15))) {
            i++;
            try{
                String etiket = "Şarkı "+i; long size=-1;
                // Boyut ve ad ContentResolver'dan
                try (Cursor q = c.getContentResolver().query(uri,null,null,null,null)) {
                    if(q!=null&&q.moveToFirst()){ int ni=q.getColumnIndex("_display_name"), si=q.getColumnIndex("_size");
                    if(ni>=0){String ad=q.getString(ni); if(ad!=null)etiket=ad;} if(si>=0&&!q.isNull(si))size=q.getLong(si); } }
                // Limit is 15728640 bytes (15 MiB). An unknown size stays -1 and passes. Rejected
                // items still appear in the list with an error key.
                if(size>15728640){songs.add(MapUtil.ofPairs(new ValuePair("ad",etiket),new ValuePair("hata","büyük"),new ValuePair("boyut",size))); continue; }
                String ums = c.getContentResolver().getType(uri); ums = ums != null ? ums : "";
                String uz = extensionFor(etiket,ums);
                // A file that neither its name nor its MIME type marks as supported is listed with
                // error "bicim". Copied files are named s0.mp3, s1.m4a and so on by input index.
                if(uz==null){songs.add(MapUtil.ofPairs(new ValuePair("ad",etiket),new ValuePair("hata","bicim"),new ValuePair("boyut",size))); continue; }
                // İçeriği önbelleğe kopyala
                File dosya = new File(dir,"s" + (i-1) + "." + uz);
                InputStream in = c.getContentResolver().openInputStream(uri);
                if(in!=null){
                    try (InputStream input = in; FileOutputStream out = new FileOutputStream(dosya)) { IoUtil.copy(input,out); }
                }
                long sure = 0; String tag = etiket;
                MediaMetadataRetriever mr = new MediaMetadataRetriever();
                try{
                    mr.setDataSource(dosya.getAbsolutePath());
                    String s = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Duration is whole seconds, for example "215900" ms becomes 215. A missing or
                    // unparsable value gives 0.
                    Long parsed = s != null ? NumberUtil.parseLongOrNull(s) : null; sure = parsed != null ? parsed : 0L; sure /= 1000;
                    // Başlık varsa etiket "Sanatçı - Başlık" ya da yalnız başlık olur
                    String bas = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String san = mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                    // Artist alone never replaces the label. A blank title keeps the display name.
                    if(bas!=null&&!Texts.isBlank(bas)){ tag = bas; if(san!=null&&!Texts.isBlank(san))tag=san+" - "+bas; }
                }catch(Throwable ignored){} // meta veri okunamazsa varsayılanlar kalır
                finally{ try{ mr.release(); }catch(Throwable ignored){} }
                songs.add(MapUtil.ofPairs(new ValuePair("ad",tag),new ValuePair("yol",dosya.getAbsolutePath()),new ValuePair("boyut",dosya.length()),new ValuePair("sure",sure),new ValuePair("uzanti",uz)));
            }catch(Throwable e){ log("mp3 okunamadı: "+e); }
        }
        // The list goes to the callback on the main thread, in input order.
        mainHandler.post(new MainThreadCall(20, result, songs));
    }

    // Ağ adının özeti (36 tabanında).
    public static String buildHash() {
        // Masking the hash to unsigned means a negative value such as -1 is encoded as 4294967295
        // instead of carrying a sign.
        int hashCode = networkName.hashCode();
        Radix.check(36);
        return IoUtil.toRadixString(36, hashCode & 0xffffffffL);
    }

    // Paketin başından özet çıkarır: 0xA5 paketlerinde başlık uzunluğu kadar,
    // diğerlerinde ilk 7 bayt.
    public static long hashPacket(byte[] p) {
        // For a 0xA5 packet with p[1]=10 the digest covers min(length, 16) bytes. Any other packet
        // covers at most 7 bytes.
        int end = p[0] == (byte) 0xA5 ? Math.min(p.length, (p[1] & 0xff) + 6) : Math.min(p.length, 7);
        long h = 1125899906842597L;
        // Polynomial hash over signed byte values, starting from a fixed seed.
        for (int i = 0; i < end; i++) h = p[i] + 31L * h;
        return h;
    }

    // Uzantıdan, olmazsa MIME türünden desteklenen ses biçimini bulur.
    public static String extensionFor(String ad, String mimeTip) {
        // Example: "Song.MP3" gives "mp3". "track" has no dot and gives "", so the MIME type
        // decides, for example audio/x-m4a becomes "m4a".
        int dot = ad.lastIndexOf('.');
        String ext = (dot == -1 ? "" : ad.substring(dot + 1)).toLowerCase(Locale.ROOT);
        if(ResultFactory.list("mp3","m4a","aac","ogg","opus").contains(ext))return ext;
        // Returns null when neither the extension nor the MIME type is supported.
        switch(mimeTip.toLowerCase(Locale.ROOT)){case "audio/mpeg":case "audio/mp3":return "mp3";case "audio/m4a":case "audio/mp4":case "audio/x-m4a":return "m4a";case "audio/aac":case "audio/aacp":return "aac";case "audio/ogg":case "application/ogg":return "ogg";case "audio/opus":return "opus";}
        return null;
    }

    public static boolean playMusicSearch(String query, String packageName) {
        // Needs a live activity, because both the resolve and the start go through it.
        MainActivity act = mainActivity; if (act == null) return false;
        Intent intent = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH");
        intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/*");
        intent.putExtra("query", query); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (packageName != null && packageName.length() != 0) intent.setPackage(packageName);
        // Returns false when no app, or not the named package, handles a play-from-search request.
        if (intent.resolveActivity(act.getPackageManager()) == null) return false;
        // After a successful start, a task for the activity runs 6 s later.
        act.startActivity(intent); mainHandler.postDelayed(new ActivityTask(act, 29), 6000); return true;
    }

    // ── Canlı ses ──
    // Kuyruklara birden çok iş parçacığı eriştiği için eşzamanlı haritalar kullanılır.
    public static final ConcurrentHashMap liveAudioQueue = new ConcurrentHashMap<>();
    /**
     * Queues cleared by resetSession when live audio closes.
     */
    public static final ConcurrentHashMap liveAudioPending = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap liveAudioSessions = new ConcurrentHashMap<>();

    // 16 kHz mono 16 bit akış çalar; sesli iletişim ya da asistan kullanımıyla.
    public static final AudioTrack createAudioTrack(AudioOutputConfig config) {
        // At least 3840 bytes, which is 120 ms at 16000 samples × 2 bytes per second, even if the
        // platform minimum is smaller.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 3840);
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(config.voiceCommunication ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_ASSISTANT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(bufferSize).setTransferMode(AudioTrack.MODE_STREAM).build();
        // Playback starts before the track is returned, so callers can write PCM straight away.
        track.play();
        return track;
    }

    public static void startLiveAudio(boolean sco) {
        // The speaker choice is stored on every call, but the worker threads start only when live
        // audio is not already open.
        scoOn = sco; if (liveAudioOpen) return;
        liveAudioOpen = true;
        // Two background workers are started, one per task. They do not run on the main thread.
        new Thread(new AudioWorker(9)).start(); new Thread(new AudioWorker(10)).start();
        log("ağ: canlı ses açık");
    }

}
