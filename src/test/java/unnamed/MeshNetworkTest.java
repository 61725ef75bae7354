/*
 * Exercises the phone-side mesh networking, media and file-picking code through the "alritia/ag"
 * method channel. call() plays Dart by invoking a method and capturing its answer, and events()
 * and last() read what the app sent back. NearbyRadio simulates other phones, each wrapped in a
 * Phone that logs its discovery and connection callbacks and collects received payloads. Mesh
 * tests usually begin() the network as rider m, add phones that advertise, discover or request
 * links, then assert on logs, agDurum state and which bytes reach whom. MeshNetworkManager and
 * NearbyRadio hold static state, so setup and teardown reset both around every test.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.alritia.moto_grup.MainActivity;
import com.alritia.moto_grup.MuzikSecEtkinligi;
import com.google.android.gms.nearby.connection.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

// Dart drives "alritia/ag" through the engine stand-in; the other phones are NearbyRadio devices.
@RunWith(RobolectricTestRunner.class)
public class MeshNetworkTest {
    /**
     * AG and KATIL are the service ids for the mesh and for join-by-code; mesh names are H
     * followed by id|priority|flag|name, and the third field reads 1 only once Wi-Fi Aware is
     * reported present.
     */
    static final String AG = "app.alritia.ag", KATIL = "app.alritia.katil", H = "G|119fk8m|";
    MainActivity act;
    ChatPeer app;

    @Before
    public void start() {
        NearbyRadio.reset();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ChatPeer for this app's own radio, used as the target of other phones' requests and
        // payloads.
        app = Peers.forContext(act);
        // Wi-Fi Aware starts out absent, so advertised names carry 0 in the third field unless a
        // test turns it on.
        shadowOf(act.getPackageManager()).setSystemFeature("android.hardware.wifi.aware", false);
    }

    @After
    public void stop() {
        // Discovery, session and live-audio state are static and would otherwise carry links and
        // paused audio into the next test.
        MeshNetworkManager.resetDiscovery();
        MeshNetworkManager.resetSession();
        MeshNetworkManager.liveAudioPaused = false;
        MeshNetworkManager.liveAudioSessions.clear();
        NearbyRadio.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the argument map from key/value pairs, invokes the handler and idles so posted
     * replies land; "none" means no answer came, and errors return as "error <code> <message>".
     */
    Object call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        Object[] r = {"none"};
        act.engine.callFromDart("alritia/ag", method, args, new MethodResult() {
            public void success(Object o) { r[0] = o; }
            public void error(String c, String m, Object d) { r[0] = "error " + c + " " + m; }
            public void notImplemented() { r[0] = "notImplemented"; }
        });
        idle();
        return r[0];
    }

    /**
     * Filters everything sent to Dart down to one method on "alritia/ag", oldest first; last()
     * gives the newest or null when there is none.
     */
    List<Object> events(String method) {
        List<Object> out = new ArrayList<>();
        for (Object[] e : act.engine.sentToDart) if (e[0].equals("alritia/ag") && e[1].equals(method)) out.add(e[2]);
        return out;
    }

    Object last(String method) {
        List<Object> e = events(method);
        return e.isEmpty() ? null : e.get(e.size() - 1);
    }

    /**
     * LinkedHashMap keeps insertion order for readable failure output; Map equality with the app's
     * maps does not depend on order.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Another phone, played with its own callbacks; it accepts every link it hears of. */
    static class Phone {
        final ChatPeer p;
        final List<String> log = new ArrayList<>();
        /**
         * A copy-on-write list, so waitFor can read it while other threads add payloads.
         */
        final List<byte[]> got = new CopyOnWriteArrayList<>();
        final PayloadCallback pay = new PayloadCallback() {
            public void onPayloadReceived(String id, DataPayload d) { got.add(d.asBytes()); }
        };
        final ConnectionLifecycleCallback life = new ConnectionLifecycleCallback() {
            // Logs the requester's advertised name and accepts at once, leaving the app's side to
            // decide whether the link succeeds.
            public void onConnectionInitiated(String id, ConnectionInfo i) { log.add("init " + i.getEndpointName()); p.acceptConnection(id, pay); }
            // Status codes are logged raw: 0 for a made link and 8004 where the app refused.
            public void onConnectionResult(String id, ConnectionResolution r) { log.add("result " + r.getStatus().getStatusCode()); }
            public void onDisconnected(String id) { log.add("disc"); }
        };
        final EndpointDiscoveryCallback disc = new EndpointDiscoveryCallback() {
            public void onEndpointFound(String id, DiscoveredEndpointInfo i) { log.add("found " + i.getEndpointName()); }
            public void onEndpointLost(String id) { log.add("lost"); }
        };

        Phone(String label) { p = NearbyRadio.device(label); }

        Phone adv(String name, String svc) {
            AdvertiseOptions o = new AdvertiseOptions();
            // The chain service advertises with CLUSTER and every other service with STAR.
            o.strategy = svc.equals("app.alritia.agz") ? ConnectionStrategy.CLUSTER : ConnectionStrategy.STAR;
            p.startAdvertising(name, svc, life, o);
            return this;
        }

        Phone disc(String svc) {
            DiscoverOptions o = new DiscoverOptions();
            o.strategy = ConnectionStrategy.STAR;
            p.startDiscovery(svc, disc, o);
            return this;
        }

        /**
         * Idles after the request so both sides' callbacks have fired before the caller reads the
         * logs.
         */
        Phone ask(String name, ChatPeer to) {
            p.requestConnection(name, to.id, life, new ConnectOptions());
            idle();
            return this;
        }

        /**
         * Ints are narrowed to bytes, so 0xA5 becomes -91 and values past 255 wrap.
         */
        void send(ChatPeer to, int... bytes) {
            byte[] b = new byte[bytes.length];
            for (int i = 0; i < b.length; i++) b[i] = (byte) bytes[i];
            p.sendPayload(to.id, new DataPayload(1, 1, b, null, null));
            idle();
        }
    }

    void begin() {
        // Starts the mesh as group Konvoy with id m and name Ali; the app then advertises as H +
        // "m|9999|0|Ali", so 9999 is its starting priority.
        assertEquals(true, call("agBasla", "grup", "Konvoy", "kimlik", "m", "ad", "Ali"));
    }

    /** The app is the center; B ("z") and C ("y") joined it. */
    Phone[] center() {
        // Both phones request links in turn, leaving the app as center with two links.
        begin();
        return new Phone[] {new Phone("B").ask(H + "z|9999|0|Veli", app), new Phone("C").ask(H + "y|9999|0|Ayse", app)};
    }

    @Test
    public void joinsRunningNetworkAsSpoke() {
        // B advertises with priority 9999 and also discovers; C only advertises, with the better
        // priority 50.
        Phone b = new Phone("B").adv(H + "a|9999|0|Veli", AG).disc(AG);
        Phone c = new Phone("C").adv(H + "q|50|0|Ayse", AG);
        begin();
        // Twenty seconds gives the app time to find both and settle on C.
        shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.SECONDS);
        String me = H + "m|9999|0|Ali";
        // B was asked first; C's better priority wins, and B's request still under way is refused.
        assertEquals(Arrays.asList("found " + H + "q|50|0|Ayse", "found " + me, "lost", "init " + me, "result 8004"), b.log);
        assertEquals(Arrays.asList("init " + me, "result 0"), c.log);
        // The pushed agDurum event carries a wifi count that the polled reply leaves out.
        assertEquals(map("bagli", 1, "merkez", false, "zincir", false, "wifi", 0), last("agDurum"));
        assertEquals(map("bagli", 1, "merkez", false, "zincir", false), call("agDurum"));
        // B's link was refused, so its payload raises no agVeri event.
        b.send(app, 5, 0, 0, 0, 0, 0, 1, 42);
        assertTrue(events("agVeri").isEmpty());
        // Raising the bandwidth of the link to C to 3 makes the next agDurum push report one Wi-Fi
        // link.
        NearbyRadio.setBandwidth(app, c.p, 3);
        idle();
        assertEquals(1, ((Map) last("agDurum")).get("wifi"));
    }

    @Test
    public void centerRelaysDataBetweenRiders() {
        Phone[] bc = center();
        assertEquals(map("bagli", 2, "merkez", true, "zincir", false, "wifi", 0), last("agDurum"));
        // A payload from B is handed to Dart and forwarded to C, and B does not get it back.
        bc[0].send(app, 5, 0, 0, 0, 0, 0, 1, 42);
        byte[] data = {5, 0, 0, 0, 0, 0, 1, 42};
        assertArrayEquals(data, (byte[]) last("agVeri"));
        assertEquals(1, bc[1].got.size());
        assertArrayEquals(data, bc[1].got.get(0));
        assertTrue(bc[0].got.isEmpty());
    }

    @Test
    public void sendsToAllAndVoiceOnlyToFastPeers() {
        Phone[] bc = center();
        byte[] data = {7, 1, 2, 3, 4, 5, 6, 9};
        // agGonder returns the number of peers addressed, 2 here.
        assertEquals(2, call("agGonder", "veri", data));
        idle();
        for (Phone x : bc) assertArrayEquals(data, x.got.remove(0));
        // Only B's link is raised to bandwidth 2; C stays at its starting bandwidth.
        NearbyRadio.setBandwidth(app, bc[0].p, 2);
        idle();
        // A packet starting with 0xA5 is treated as voice and reaches only B, though agGonder
        // still reports 2.
        byte[] voice = {(byte) 0xA5, 1, 'm', 0, 0, 0, 1, 9, 9};
        assertEquals(2, call("agGonder", "veri", voice));
        idle();
        assertArrayEquals(voice, bc[0].got.get(0));
        assertTrue(bc[1].got.isEmpty());
    }

    @Test
    public void centerMoveAndPriorityReadvertise() {
        // B advertises and discovers on the mesh service before the app starts.
        Phone b = new Phone("B").adv(H + "a|9999|0|Veli", AG).disc(AG);
        begin();
        b.log.clear();
        // agMerkez makes the app advertise its own mesh name, which B finds straight away.
        assertEquals(true, call("agMerkez", "kimlik", "m"));
        assertEquals(Arrays.asList("found " + H + "m|9999|0|Ali"), b.log);
        // Within four seconds B logs a disconnect and the app reports itself center with zero
        // links.
        shadowOf(Looper.getMainLooper()).idleFor(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("disc", b.log.get(1));
        assertEquals(map("bagli", 0, "merkez", true, "zincir", false), call("agDurum"));
        b.log.clear();
        // Lowering priority to 50 re-advertises: B sees the old name lost and the new one found.
        call("agPuan", "puan", 50);
        assertEquals(Arrays.asList("lost", "found " + H + "m|50|0|Ali"), b.log);
        // Setting 60 afterwards adds nothing to B's log.
        call("agPuan", "puan", 60);
        assertEquals(2, b.log.size());
    }

    @Test
    public void wifiAwareWaitsSevenSecondsBeforeMoving() {
        // With Wi-Fi Aware present the app advertises with 1 in the third field and holds off
        // before moving to a better center.
        shadowOf(act.getPackageManager()).setSystemFeature("android.hardware.wifi.aware", true);
        Phone p1 = new Phone("P1").adv(H + "p|500|1|P1", AG);
        begin();
        // The app links to P1, priority 500, at once.
        assertEquals("result 0", p1.log.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        // P2 appears one second later with the better priority 100.
        Phone p2 = new Phone("P2").adv(H + "q|100|1|P2", AG);
        // At 1 + 5.9 = 6.9 s after begin() the app is still on P1 and has not contacted P2.
        shadowOf(Looper.getMainLooper()).idleFor(5900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, p1.log.size());
        assertTrue(p2.log.isEmpty());
        // The last 100 ms reach 7 s: the app drops P1 and requests P2.
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("disc", p1.log.get(2));
        assertEquals("init " + H + "m|9999|1|Ali", p2.log.get(0));
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, about 20 s, idling the main looper each round so
     * posted work runs, then fails if the condition still does not hold.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) { Thread.sleep(10); idle(); }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void liveVoicePlaysPausesAndSends() throws Exception {
        List<byte[]> played = new CopyOnWriteArrayList<>();
        int[] usage = {0};
        // Captures each buffer written to an AudioTrack and the usage of that track's attributes.
        ShadowAudioTrack.OnAudioDataWrittenListener l = (t, d, f) -> { played.add(d); usage[0] = t.getAudioAttributes().getUsage(); };
        ShadowAudioTrack.addAudioDataListener(l);
        // The shadow microphone sleeps 20 ms per read and fills every requested byte, pacing
        // capture so outgoing voice packets keep flowing.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                try { Thread.sleep(20); } catch (InterruptedException e) { }
                return n;
            }
        });
        try {
            Phone b = center()[0];
            // Voice goes only over fast links, so B's bandwidth is raised first.
            NearbyRadio.setBandwidth(app, b.p, 3);
            assertEquals(true, call("agSes", "acik", true, "sco", false));
            // 647 bytes: a 7-byte header of 0xA5, 1, 'b' and a 4-byte int in bytes 3 to 6 ending
            // at pkt[6], then 640 audio bytes whose first is 100.
            int[] pkt = new int[647];
            pkt[0] = 0xA5; pkt[1] = 1; pkt[2] = 'b'; pkt[6] = 1; pkt[7] = 100;
            b.send(app, pkt);
            // Waits for one played buffer and at least two microphone packets received by B.
            waitFor(() -> !played.isEmpty() && b.got.size() >= 2);
            // Playback gets only the 640 audio bytes, without the header.
            assertEquals(640, played.get(0).length);
            assertEquals(100, played.get(0)[0]);
            assertEquals(AudioAttributes.USAGE_ASSISTANT, usage[0]);
            byte[] p1 = b.got.get(0), p2 = b.got.get(1);
            assertEquals(647, p1.length);
            assertArrayEquals(new byte[] {(byte) 0xA5, 1, 'm'}, Arrays.copyOf(p1, 3));
            // Bytes 3 to 6, read as a big-endian int, grow from one outgoing packet to the next.
            assertTrue(java.nio.ByteBuffer.wrap(p2, 3, 4).getInt() > java.nio.ByteBuffer.wrap(p1, 3, 4).getInt());
            // While paused, a new packet with pkt[6] = 2 is not played, so played stays at one.
            call("agSesDuraklat", "evet", true);
            pkt[6] = 2;
            b.send(app, pkt);
            Thread.sleep(100);
            assertEquals(1, played.size());
            // Turning voice off logs to gunluk; after a settle period the number of packets B
            // holds stops changing, so capture has ended.
            call("agSes", "acik", false);
            assertEquals("ağ: canlı ses kapandı", last("gunluk"));
            Thread.sleep(100);
            idle();
            int n = b.got.size();
            Thread.sleep(100);
            idle();
            assertEquals(n, b.got.size());
        } finally {
            // Shadow audio listeners and sources are static, so they are removed even when an
            // assertion fails.
            ShadowAudioTrack.removeAudioDataListener(l);
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void joinCodeIsAnsweredRejectedAndStopped() {
        begin();
        // Join-by-code advertising replaces the mesh name with K|ABC123 on KATIL.
        call("katilYayin", "ad", "Konvoy", "kod", "ABC123");
        assertEquals("K|ABC123", app.advertisedName());
        Phone b = new Phone("B").disc(KATIL);
        idle();
        b.ask("Veli", app);
        assertEquals(Arrays.asList("found K|ABC123", "init K|ABC123"), b.log);
        // An incoming request raises katilIstek with the requester's id and name, and the link
        // waits for Dart's answer.
        assertEquals(map("id", b.p.id, "ad", "Veli"), last("katilIstek"));
        // Accepting completes B's link and sends the group name as a UTF-8 payload.
        call("katilKabul", "id", b.p.id);
        assertEquals("result 0", b.log.get(2));
        assertEquals("Konvoy", new String(b.got.get(0), StandardCharsets.UTF_8));
        Phone c = new Phone("C").ask("Ayse", app);
        // Rejecting C gives status 8004 on C and a gunluk line containing that code.
        call("katilReddet", "id", c.p.id);
        assertEquals("result 8004", c.log.get(1));
        assertTrue(((String) last("gunluk")).contains("8004"));
        // Stopping makes B lose the advert and the accepted link; within 500 ms the app advertises
        // its mesh name again.
        call("katilDurdur");
        assertEquals(Arrays.asList("lost", "disc"), b.log.subList(3, 5));
        shadowOf(Looper.getMainLooper()).idleFor(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(H + "m|9999|0|Ali", app.advertisedName());
    }

    @Test
    public void joinsByCode() {
        Phone b = new Phone("B").adv("K|XYZ", KATIL);
        // Searching under name Ali reports each found advert with the code after its K| prefix.
        call("katilAra", "ad", "Ali");
        assertEquals(map("id", b.p.id, "kod", "XYZ"), last("katilBulundu"));
        // The link request carries the name given to katilAra, which B logs on init.
        call("katilIste", "id", b.p.id);
        assertEquals(Arrays.asList("init Ali", "result 0"), b.log);
        // A payload on this link is read as a UTF-8 group name and raised as katilBilgi.
        b.p.sendPayload(app.id, new DataPayload(2, 1, "Grup1".getBytes(StandardCharsets.UTF_8), null, null));
        idle();
        assertEquals(map("id", b.p.id, "ad", "Grup1"), last("katilBilgi"));
    }

    @Test
    public void mediaKeysAndVolume() {
        AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
        // durdur dispatches a key-down and key-up pair for media pause.
        assertEquals(true, call("medya", "ne", "durdur"));
        List<KeyEvent> keys = shadowOf(am).getDispatchedMediaKeyEvents();
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        // sesAc raises music volume from 5 to 7; an unknown command such as zipla returns false.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals(true, call("medya", "ne", "sesAc"));
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(false, call("medya", "ne", "zipla"));
    }

    @Test
    public void playsBySearchInNamedApp() {
        // A player activity that handles MEDIA_PLAY_FROM_SEARCH in the default category; with it
        // registered, sarkiCal succeeds.
        ComponentName player = new ComponentName("com.example.muzik", "com.example.muzik.Oynat");
        IntentFilter f = new IntentFilter("android.media.action.MEDIA_PLAY_FROM_SEARCH");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(act.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(act.getPackageManager()).addIntentFilterForActivity(player, f);
        assertEquals(true, call("sarkiCal", "sorgu", "Yol Türküsü", "paket", "com.example.muzik"));
        // The launched intent carries the query, is pinned to the requested package and starts a
        // new task.
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals("Yol Türküsü", i.getStringExtra("query"));
        assertEquals("com.example.muzik", i.getPackage());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A package with no matching activity gives false.
        assertEquals(false, call("sarkiCal", "sorgu", "Yol", "paket", "com.baska"));
    }

    /** Names, sizes and types of the picked files; yol.mp3's bytes are registered with the resolver. */
    public static class Songs extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_display_name", "_size"});
            // Sizes by file name: dev* 16000000, yol* 1000, anything else 2000.
            c.addRow(new Object[] {u.getLastPathSegment(), u.getLastPathSegment().startsWith("dev") ? 16000000 : u.getLastPathSegment().startsWith("yol") ? 1000 : 2000});
            return c;
        }
        public String getType(Uri u) { return u.getLastPathSegment().endsWith("wav") ? "audio/wav" : "audio/mpeg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs muzikSec through the picker activity, which must ask for ACTION_OPEN_DOCUMENT; the clip
     * is returned as OK, or a cancel when clip is null, then waitFor holds until the reply
     * arrives.
     */
    Object pick(ClipData clip) throws InterruptedException {
        Object[] r = {null};
        act.engine.callFromDart("alritia/ag", "muzikSec", null, new MethodResult() {
            public void success(Object o) { r[0] = o; }
            public void error(String c, String m, Object d) { r[0] = m; }
            public void notImplemented() { }
        });
        // No reply yet, since the answer only comes once the picker returns.
        assertNull(r[0]);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(MuzikSecEtkinligi.class.getName(), started.getComponent().getClassName());
        MuzikSecEtkinligi picker = Robolectric.buildActivity(MuzikSecEtkinligi.class, started).setup().get();
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(picker).receiveResult(open, clip != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, clip != null ? data : null);
        waitFor(() -> r[0] != null);
        return r[0];
    }

    @Test
    public void picksLocalSongs() throws Exception {
        Robolectric.setupContentProvider(Songs.class, "muzik.test");
        // The first picked file is copied into the cache as muzik_sec/s0.mp3, so metadata is
        // registered against that copy's path.
        String copy = new File(act.getCacheDir(), "muzik_sec/s0.mp3").getAbsolutePath();
        // Duration 215900 ms is reported as sure 215, in whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "215900");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_TITLE, "Yol");
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ali");
        Uri yol = Uri.parse("content://muzik.test/yol.mp3");
        shadowOf(act.getContentResolver()).registerInputStream(yol, new java.io.ByteArrayInputStream(new byte[1000]));
        ClipData clip = ClipData.newRawUri("", yol);
        clip.addItem(new ClipData.Item(Uri.parse("content://muzik.test/kayit.wav")));
        clip.addItem(new ClipData.Item(Uri.parse("content://muzik.test/dev.mp3")));
        // In pick order: yol.mp3 is copied and named "Ali - Yol" from artist and title, kayit.wav
        // with type audio/wav gets hata bicim, and dev.mp3 at 16000000 bytes gets hata büyük;
        // refused entries have no yol.
        assertEquals(Arrays.asList(
                map("ad", "Ali - Yol", "yol", copy, "boyut", 1000L, "sure", 215L, "uzanti", "mp3"),
                map("ad", "kayit.wav", "hata", "bicim", "boyut", 2000L),
                map("ad", "dev.mp3", "hata", "büyük", "boyut", 16000000L)), pick(clip));
        // A cancelled picker answers with an empty list.
        assertEquals(Collections.emptyList(), pick(null));
    }

    @Test
    public void batteryPermissionsAndStop() {
        // sarj returns the value planted in BatteryManager, 63 here.
        shadowOf((BatteryManager) act.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(4, 63);
        assertEquals(63, call("sarj"));
        // Without grants izinVarMi is false, and izinIste returns false after requesting the five
        // permissions below with request code 4712.
        assertEquals(false, call("izinVarMi"));
        assertEquals(false, call("izinIste"));
        assertEquals(4712, shadowOf(act).getLastRequestedPermission().requestCode);
        String[] all = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT",
                "android.permission.NEARBY_WIFI_DEVICES", "android.permission.RECORD_AUDIO"};
        assertArrayEquals(all, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        // Granting all five makes izinVarMi true.
        shadowOf(act.getApplication()).grantPermissions(all);
        assertEquals(true, call("izinVarMi"));
        begin();
        Phone b = new Phone("B").disc(AG).ask(H + "z|9999|0|Veli", app);
        // agDurdur stops advertising and drops the link, so B logs lost then disc.
        assertEquals(true, call("agDurdur"));
        assertEquals(Arrays.asList("found " + H + "m|9999|0|Ali", "init " + H + "m|9999|0|Ali", "result 0", "lost", "disc"), b.log);
    }

    @Test
    public void chainModeRelaysOnceToNeighbours() {
        begin();
        // B and C advertise on the chain service before the switch.
        Phone b = new Phone("B").adv(H + "z|9999|0|Veli", "app.alritia.agz");
        Phone c = new Phone("C").adv(H + "y|9999|0|Ayse", "app.alritia.agz");
        MeshNetworkManager.switchMode(true);
        idle();
        // In chain mode the app reports two links and no center.
        assertEquals(map("bagli", 2, "merkez", false, "zincir", true), call("agDurum"));
        // The same payload sent twice reaches C and Dart once each, so a repeat is not relayed
        // again.
        b.send(app, 5, 0, 0, 0, 0, 0, 1, 42);
        b.send(app, 5, 0, 0, 0, 0, 0, 1, 42);
        assertEquals(1, c.got.size());
        assertEquals(1, events("agVeri").size());
    }
}
