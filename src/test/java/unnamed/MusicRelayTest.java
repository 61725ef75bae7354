/*
 * Robolectric tests that drive the app's "alritia/yolcu" method channel through
 * `act.engine.callFromDart` and check what it does: state maps from "durum", payloads that reach a
 * second simulated device, audio written to tracks, started services and activities,
 * notifications, toasts and the "gunluk" log. Callbacks and an audio listener fill shared lists
 * (`seen`, `got`, `played`) that the helpers filter by payload type or channel count. Static bytes
 * `mic`, `level` and `chunks` feed every fake recorder, so a test sets them before audio should
 * flow. `start` builds the activity and both peers; `stop` destroys services and restores the
 * static `MusicRelay` fields, which outlive a single test. Most steps idle the main looper so that
 * posted work lands before the next assertion.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.alritia.moto_grup.MainActivity;
import com.alritia.moto_grup.YolcuIzinEtkinligi;
import com.alritia.moto_grup.YolcuServisi;
import com.google.android.gms.nearby.connection.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

// Dart drives "alritia/yolcu" through the engine stand-in; the other phone is a NearbyRadio device.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicRelayTest.WaitingClock.class)
public class MusicRelayTest {
    /** SystemClock.sleep waits instead of moving the fake clock, so the players' polling leaves the clock to the test. */
    @Implements(SystemClock.class)
    public static class WaitingClock extends ShadowPausedSystemClock {
        /**
         * Sleeps in real time and leaves the paused fake clock alone, so recorder reads and
         * `until` polling take wall time while looper time moves only when a test idles it.
         */
        @Implementation
        protected static void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so a loop running on the sleeping thread can still
                // see the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * `mic` is the byte each microphone read is filled with, and `level` is the byte for other
     * recorders; both are volatile because audio threads read them.
     */
    static volatile byte mic, level;
    /**
     * Counts the non-microphone reads still to give; once it reaches 0, those reads return 0
     * bytes.
     */
    static volatile int chunks;
    MainActivity act;
    Application app;
    /**
     * `phone` is the app's own peer and `other` is the simulated remote phone.
     */
    ChatPeer phone, other;
    /**
     * Services a test builds by hand; `stop` destroys them first.
     */
    final List<ServiceController<YolcuServisi>> services = new ArrayList<>();
    /**
     * Events seen by the remote's connection callback, kept as text such as "istek <name>", "sonuc
     * <code>" or "koptu"; copy-on-write lists let other threads add entries while the test reads
     * them.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * Every payload the remote received; its first byte is the type that `sent` filters on.
     */
    final List<byte[]> got = new CopyOnWriteArrayList<>();
    /**
     * Pairs of track and bytes, one pair for each write to an `AudioTrack`.
     */
    final List<Object[]> played = new CopyOnWriteArrayList<>();
    final ShadowAudioTrack.OnAudioDataWrittenListener listener = (t, d, f) -> played.add(new Object[] {t, d});
    final PayloadCallback pay = new PayloadCallback() {
        public void onPayloadReceived(String id, DataPayload d) { got.add(d.asBytes()); }
    };
    final ConnectionLifecycleCallback life = new ConnectionLifecycleCallback() {
        // The remote accepts every connection initiated with it, and its payloads go to `pay`,
        // which adds them to `got`.
        public void onConnectionInitiated(String id, ConnectionInfo i) { seen.add("istek " + i.getEndpointName()); other.acceptConnection(id, pay); }
        public void onConnectionResult(String id, ConnectionResolution r) { seen.add("sonuc " + r.getStatus().getStatusCode()); }
        public void onDisconnected(String id) { seen.add("koptu"); }
    };

    @Before
    public void start() {
        // Clears simulated devices before the activity exists, so no earlier test's radio state is
        // visible to it.
        NearbyRadio.reset();
        // The microphone (source 7) gives 'mic' every 20 ms; other recorders give 'chunks' reads of 'level'.
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                SystemClock.sleep(20);
                boolean voice = r.getAudioSource() == 7;
                if (!voice && chunks == 0) return 0;
                if (!voice) chunks--;
                Arrays.fill(b, off, off + n, voice ? mic : level);
                return n;
            }
        });
        // Registered before the activity is built, so writes from any track the app creates are
        // recorded.
        ShadowAudioTrack.addAudioDataListener(listener);
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = act.getApplication();
        phone = Peers.forContext(app);
        // A fresh remote device named "uzak"; its `id` is what the app lists and what tests pass
        // as "id".
        other = NearbyRadio.device("uzak");
    }

    @After
    public void stop() {
        // Stops any service first, then clears `capturing` before `MusicRelay.stop()` so a capture
        // loop thread can end, and idles so that posted work runs before the shadows and statics
        // are reset.
        for (ServiceController<YolcuServisi> c : services) c.destroy();
        MusicRelay.capturing = false;
        MusicRelay.stop();
        idle();
        ShadowAudioTrack.removeAudioDataListener(listener);
        ShadowAudioRecord.clearSource();
        mic = level = 0;
        chunks = 0;
        MusicRelay.talking = MusicRelay.remoteTalking = MusicRelay.voiceCallMode = MusicRelay.musicSilenced = false;
        MusicRelay.micEnabled = MusicRelay.remoteWifi = true;
        // The default accent colour; `settingsAndReports` expects the notification to return to it
        // when "renk" has no argument.
        MusicRelay.accentColor = -34278;
        MusicRelay.sampleRate = MusicRelay.remoteSampleRate = 48000;
        MusicRelay.focusRequest = null;
        MusicRelay.bandLevel = 0;
        MusicRelay.logLines.clear();
        YolcuIzinEtkinligi.consentData = null;
        NearbyRadio.reset();
    }

    /** After what was in flight has landed, the microphone sends no type-1 voice. */
    void assertNoVoiceSent() {
        // The first sleep and idle let payloads already in flight land before `got` is cleared;
        // after that, a 200 ms window must add no type-1 payload.
        SystemClock.sleep(100);
        idle();
        got.clear();
        SystemClock.sleep(200);
        idle();
        assertTrue(sent(1).isEmpty());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier c) {
        // Polls up to 1000 times with 20 ms real sleeps (about 20 s), idling the main looper each
        // time; the final assertion fails the test if the condition never held.
        for (int i = 0; i < 1000 && !c.getAsBoolean(); i++) {
            SystemClock.sleep(20);
            idle();
        }
        assertTrue(c.getAsBoolean());
    }

    Object call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // Arguments alternate key and value, so an odd count throws on `kv[i + 1]`.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        // Starts as "none", so a call that is never answered returns "none"; an error is turned
        // into the string "error <code> <message>".
        Object[] r = {"none"};
        act.engine.callFromDart("alritia/yolcu", method, args, new MethodResult() {
            public void success(Object o) { r[0] = o; }
            public void error(String c, String m, Object d) { r[0] = "error " + c + " " + m; }
            public void notImplemented() { r[0] = "notImplemented"; }
        });
        // Runs main-looper work the call posted before its result is read.
        idle();
        return r[0];
    }

    Map durum() {
        return (Map) call("durum");
    }

    String gunluk() {
        return (String) call("gunluk");
    }

    List<byte[]> sent(int type) {
        List<byte[]> out = new ArrayList<>();
        // Payloads are matched on their first byte; an empty payload would throw here.
        for (byte[] b : got) if (b[0] == type) out.add(b);
        return out;
    }

    String lastState() {
        List<byte[]> s = sent(4);
        // The newest type-4 payload without its type byte, decoded as UTF-8; it throws if no state
        // was sent yet.
        return new String(s.get(s.size() - 1), 1, s.get(s.size() - 1).length - 1, StandardCharsets.UTF_8);
    }

    /** Bytes the app's tracks played: voice (mono) or music (stereo). */
    List<byte[]> played(boolean music) {
        List<byte[]> out = new ArrayList<>();
        // A track with two channels counts as music, and any other channel count counts as voice.
        for (Object[] p : played) if ((((AudioTrack) p[0]).getChannelCount() == 2) == music) out.add((byte[]) p[1]);
        return out;
    }

    void send(byte... b) {
        other.sendPayload(phone.id, new DataPayload(1, 1, b, null, null));
        idle();
    }

    /**
     * Puts the type byte in front of the text's UTF-8 bytes; for example, `send(3, "Merhaba")`
     * sends 8 bytes whose first byte is 3.
     */
    void send(int type, String s) {
        byte[] t = s.getBytes(StandardCharsets.UTF_8), b = new byte[t.length + 1];
        b[0] = (byte) type;
        System.arraycopy(t, 0, b, 1, t.length);
        send(b);
    }

    /** The app as passenger ("p1"), linked through 'baglan' to the driver "Ali" ("d1"). */
    void passenger() {
        // The blank name is advertised by the app as "Yolcu", as
        // `passengerLinksTradesStateAndTextAndSearchesAgain` checks through `seen`.
        call("basla", "rol", "yolcu", "ad", " ", "kimlik", "p1", "bilinenler", List.of());
        AdvertiseOptions o = new AdvertiseOptions();
        o.strategy = ConnectionStrategy.PREFERRED;
        // The app reads this endpoint name as id "d1" and name "Ali", which is how they appear in
        // "bulunanlar" and "uzakAd".
        other.startAdvertising("MG|d1|Ali", "com.alritia.yolcu", life, o);
        idle();
        // Asking for the remote's id makes the app request a connection; `life` accepts it on the
        // remote's side.
        call("baglan", "id", other.id);
    }

    @Test
    public void sessionFindsDriversAndStops() {
        call("basla", "rol", "yolcu", "ad", " ", "kimlik", "p1", "bilinenler", List.of());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(YolcuServisi.class.getName(), service.getComponent().getClassName());
        // The default `true` proves the extra is present and false for a session without sharing.
        assertFalse(service.getBooleanExtra("projeksiyon", true));
        AdvertiseOptions o = new AdvertiseOptions();
        o.strategy = ConnectionStrategy.PREFERRED;
        other.startAdvertising("MG|d1|Ali", "com.alritia.yolcu", life, o);
        idle();
        Map d = durum();
        assertEquals("yolcu", d.get("rol"));
        assertEquals("ariyor", d.get("asama"));
        assertEquals("[{\"id\":\"" + other.id + "\",\"ad\":\"Ali\",\"kimlik\":\"d1\"}]", d.get("bulunanlar"));
        // Defaults before any link: no request, microphone on, no music, bandwidth 0, push-to-talk
        // off.
        assertEquals(Arrays.asList(null, true, "yok", 0, false), Arrays.asList(d.get("istek"), d.get("mik"), d.get("muzik"), d.get("bant"), d.get("bk")));
        // The same state reached Dart as a "durum" event.
        Object[] e = act.engine.sentToDart.get(act.engine.sentToDart.size() - 1);
        assertEquals(Arrays.asList("alritia/yolcu", "durum"), Arrays.asList(e[0], e[1]));
        assertEquals(d.get("bulunanlar"), ((Map) e[2]).get("bulunanlar"));
        // A driver that stops advertising disappears from the found list after the looper runs.
        other.stopAdvertising();
        idle();
        assertEquals("[]", durum().get("bulunanlar"));

        // "durdur" answers true, clears role, stage and found list, and stops the service.
        assertEquals(true, call("durdur"));
        d = durum();
        assertEquals(Arrays.asList("kapali", "[]", ""), Arrays.asList(d.get("asama"), d.get("bulunanlar"), d.get("rol")));
        assertEquals(YolcuServisi.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void driverRefusesOrAcceptsPassenger() {
        call("basla", "rol", "surucu", "ad", "Ali", "kimlik", "d1");
        ConnectOptions o = new ConnectOptions();
        other.requestConnection("MG|p1|Veli", phone.id, life, o);
        idle();
        assertEquals("istek MG|d1|Ali", seen.get(0));
        Map d = durum();
        assertEquals("onay", d.get("asama"));
        assertEquals("{\"id\":\"" + other.id + "\",\"ad\":\"Veli\",\"kimlik\":\"p1\"}", d.get("istek"));
        // After a refusal the remote gets a nonzero status and the app returns to "ariyor" with no
        // pending request.
        call("reddet", "id", other.id);
        assertTrue(seen.contains("sonuc 8004"));
        d = durum();
        assertEquals(Arrays.asList("ariyor", null), Arrays.asList(d.get("asama"), d.get("istek")));

        other.requestConnection("MG|p1|Veli", phone.id, life, o);
        idle();
        // Acceptance gives status 0, stage "bagli", and bandwidth 1 while the link has no
        // internet.
        call("kabul", "id", other.id);
        assertTrue(seen.contains("sonuc 0"));
        d = durum();
        assertEquals(Arrays.asList("bagli", "Veli", "p1", null, 1), Arrays.asList(d.get("asama"), d.get("uzakAd"), d.get("uzakKimlik"), d.get("istek"), d.get("bant")));
        assertEquals("Yolcun Veli bağlı · internetsiz", MusicRelay.getStatusText());
        // The link starts with our state sent to the passenger.
        assertTrue(lastState().contains("\"bk\":false"));

        // A new session drops the link; a known passenger is let in without asking.
        call("basla", "rol", "surucu", "ad", "Ali", "kimlik", "d1", "bilinenler", List.of("p1"));
        assertTrue(seen.contains("koptu"));
        other.requestConnection("MG|p1|Veli", phone.id, life, o);
        idle();
        assertEquals("bagli", durum().get("asama"));
    }

    @Test
    public void passengerLinksTradesStateAndTextAndSearchesAgain() {
        passenger();
        assertTrue(seen.contains("istek MG|p1|Yolcu"));
        assertEquals(Arrays.asList("bagli", "Ali"), Arrays.asList(durum().get("asama"), durum().get("uzakAd")));
        // A phone call is told to the driver and holds the microphone back until it ends.
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Set before the call starts, so any voice that slipped through would carry byte 2.
        mic = 2;
        // The call mode is seen through polling, which is why `until` is used instead of a single
        // idle.
        am.setMode(AudioManager.MODE_IN_CALL);
        until(() -> Boolean.TRUE.equals(durum().get("benTelefonda")));
        assertTrue(lastState().contains("\"tel\":true"));
        assertNoVoiceSent();
        am.setMode(AudioManager.MODE_NORMAL);
        // Voice resumes once the mode is normal again.
        until(() -> !sent(1).isEmpty());
        assertEquals(false, durum().get("benTelefonda"));
        assertTrue(lastState().contains("\"tel\":false"));
        // A remote state whose "muzik" is "ben" shows here as "uzak", and the app requests audio
        // focus for it.
        send(4, "{\"wifi\":false,\"bk\":true,\"tel\":true,\"muzik\":\"ben\",\"hz\":44100}");
        Map d = durum();
        assertEquals(Arrays.asList(false, true, true, "uzak"), Arrays.asList(d.get("uzakWifi"), d.get("uzakBk"), d.get("uzakTelefonda"), d.get("muzik")));
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
        call("metin", "metin", "Selam");
        // The type-3 payload the remote got is compared byte for byte with the typed text.
        assertArrayEquals(new byte[] {3, 83, 101, 108, 97, 109}, sent(3).get(0));
        send(3, "Merhaba");
        assertEquals("Merhaba", ShadowToast.getTextOfLatestToast());

        // The driver leaves: the link's state is dropped and the search starts again.
        other.disconnect(phone.id);
        idle();
        d = durum();
        assertEquals(Arrays.asList("ariyor", 0, false, "yok"), Arrays.asList(d.get("asama"), d.get("bant"), d.get("uzakBk"), d.get("muzik")));
        assertTrue(((String) d.get("bulunanlar")).contains("\"kimlik\":\"d1\""));
        // A known driver is asked as soon as it is found.
        call("basla", "rol", "yolcu", "ad", "Veli", "kimlik", "p1", "bilinenler", List.of("d1"));
        assertEquals(Arrays.asList("bagli", "Ali"), Arrays.asList(durum().get("asama"), durum().get("uzakAd")));
        assertTrue(seen.contains("istek MG|p1|Veli"));
    }

    @Test
    public void voiceBothWays() {
        passenger();
        // A 641-byte voice payload: type 1 followed by 640 bytes of 7; the mono track should play
        // exactly those 640 bytes.
        byte[] v = new byte[641];
        Arrays.fill(v, (byte) 7);
        v[0] = 1;
        send(v);
        until(() -> !played(false).isEmpty());
        assertArrayEquals(Arrays.copyOfRange(v, 1, 641), played(false).get(0));
        assertEquals(true, durum().get("uzakKonusuyor"));
        // One second of looper time with no voice clears the remote-talking flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, durum().get("uzakKonusuyor"));

        mic = 5;
        // Waits for a full-size voice payload whose last byte is the current `mic` value.
        until(() -> sent(1).stream().anyMatch(b -> b.length == 641 && b[640] == 5));
        call("mikrofon", "acik", false);
        assertEquals(false, durum().get("mik"));
        assertNoVoiceSent();

        // sco: both tracks are rebuilt for a voice call.
        assertEquals(true, call("sco", "acik", true));
        assertTrue(gunluk().contains("müzik hızı 48000"));
        played.clear();
        send(v);
        until(() -> !played(false).isEmpty());
        assertEquals(2, ((AudioTrack) played.get(0)[0]).getAudioAttributes().getUsage());
    }

    @Test
    public void pushToTalkNeedsSharedMusic() {
        passenger();
        // Push-to-talk does not turn on while no music is shared.
        call("basKonus");
        assertEquals(false, durum().get("bk"));
        assertFalse(lastState().contains("\"bk\":true"));

        // With the remote sharing music, the microphone stays silent until push-to-talk is on.
        send(4, "{\"muzik\":\"ben\"}");
        mic = 3;
        assertNoVoiceSent();
        call("basKonus");
        assertEquals(true, durum().get("bk"));
        assertTrue(lastState().contains("\"bk\":true"));
        until(() -> !sent(1).isEmpty());
        // Turning push-to-talk off sends the new state and gives up the audio focus it took.
        call("basKonus");
        assertEquals(false, durum().get("bk"));
        assertTrue(lastState().contains("\"bk\":false"));
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusRequest());
    }

    /** Once 'refuse' is set, decoders refuse their setup; counts codecs set up and released. */
    @Implements(MediaCodec.class)
    public static class RefusingCodec extends ShadowMediaCodec {
        /**
         * Read on decoder threads, hence volatile; tests must set it back to false.
         */
        static volatile boolean refuse;
        /**
         * `made` counts every configure attempt, refused or not, and `released` counts releases;
         * matching counts mean no decoder was left open.
         */
        static final AtomicInteger made = new AtomicInteger(), released = new AtomicInteger();

        @Implementation
        protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto, Object descrambler, int flags) {
            made.incrementAndGet();
            if (refuse) throw new IllegalArgumentException("config");
            super.native_configure(keys, values, surface, crypto, descrambler, flags);
        }

        @Implementation
        protected void native_release() {
            // Counts the release without calling the parent implementation.
            released.incrementAndGet();
        }
    }

    @Test
    @Config(shadows = RefusingCodec.class)
    public void receivesSharedMusic() {
        passenger();
        // A type-5 payload carrying the music config; the log then reports the rate and that the
        // decoder is ready.
        send((byte) 5, (byte) 0, (byte) 0, (byte) 0xAC, (byte) 0x44, (byte) 0x12, (byte) 0x10);
        // A type-6 frame: four header bytes, then 100 bytes of 9, which the stereo track should
        // play unchanged.
        byte[] f = new byte[104];
        Arrays.fill(f, (byte) 9);
        f[0] = 6;
        f[1] = 1;
        f[2] = 0;
        f[3] = 100;
        for (int i = 0; i < 4; i++) send(f);
        until(() -> played(true).size() >= 4);
        assertArrayEquals(Arrays.copyOfRange(f, 4, 104), played(true).get(0));
        String log = gunluk();
        assertTrue(log.contains("müzik hızı 44100"));
        assertTrue(log.contains("müzik çözücü hazır (44100 Hz)"));
        played.clear();
        // Type-2 payloads play their bytes after the type byte directly, with no decoder.
        for (int i = 0; i < 4; i++) send((byte) 2, (byte) 1, (byte) 2, (byte) 3, (byte) 4);
        until(() -> played(true).size() >= 4);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, played(true).get(0));
        // A config no decoder takes: each decoder made for it is released again.
        RefusingCodec.refuse = true;
        // A second config sent while decoders refuse setup; the failure is logged, and each
        // decoder made for it must be released.
        send((byte) 5, (byte) 0, (byte) 0, (byte) 0xAC, (byte) 0x44, (byte) 0x12, (byte) 0x08);
        for (int i = 0; i < 4; i++) send(f);
        until(() -> gunluk().contains("müzik çözme: java.lang.IllegalArgumentException: config"));
        until(() -> RefusingCodec.made.get() == RefusingCodec.released.get());
        RefusingCodec.refuse = false;
    }

    /** Runs the capture loop (DispatchRunnable kind 20) over a recorder and an AAC encoder made as startMusicCapture makes them. */
    Thread capture(int reads, int value) throws Exception {
        // Builds the encoder and recorder with the same settings `startMusicCapture` uses, so the
        // loop sees the same buffer sizes.
        MediaFormat f = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
        f.setInteger("aac-profile", 2);
        f.setInteger("bitrate", 160000);
        f.setInteger("max-input-size", 7680);
        MediaCodec enc = MediaCodec.createEncoderByType("audio/mp4a-latm");
        enc.configure(f, null, null, 1);
        enc.start();
        AudioRecord rec = new AudioRecord(1, 48000, 12, 2, 46080);
        rec.startRecording();
        IntHolder size = new IntHolder();
        size.value = 7680;
        // Clears `got` so only this capture's payloads count; the caller must clear `capturing` or
        // end the share, and then join the thread.
        got.clear();
        level = (byte) value;
        chunks = reads;
        MusicRelay.capturing = true;
        Thread t = new Thread(new DispatchRunnable(size, rec, enc, 20));
        t.start();
        return t;
    }

    @Test
    public void sendsCapturedMusicFromMediumBandwidth() throws Exception {
        passenger();
        // At the default bandwidth one captured read produces no type-6 frame.
        Thread t = capture(1, 1);
        until(() -> chunks == 0);
        SystemClock.sleep(200);
        MusicRelay.capturing = false;
        t.join();
        idle();
        assertTrue(sent(6).isEmpty());

        // At bandwidth 3 the same single read yields two 2058-byte type-6 frames with the same
        // four header bytes, and no type-5 config is sent.
        NearbyRadio.setBandwidth(phone, other, 3);
        idle();
        assertEquals(3, durum().get("bant"));
        t = capture(1, 1);
        until(() -> sent(6).size() == 2);
        for (byte[] b : sent(6)) {
            assertEquals(2058, b.length);
            assertArrayEquals(new byte[] {6, 4, 2, 0}, Arrays.copyOf(b, 4));
        }
        assertTrue(sent(5).isEmpty());
        // Letting the share go ends the loop.
        assertEquals(true, call("muzikBirak"));
        t.join(10000);
        assertFalse(t.isAlive());

        // A thousand reads of silent level with five seconds of looper time set "muzikSessiz" to
        // true, and no frame is sent.
        t = capture(1000, 0);
        SystemClock.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until(() -> Boolean.TRUE.equals(durum().get("muzikSessiz")));
        MusicRelay.capturing = false;
        t.join();
        idle();
        assertTrue(sent(6).isEmpty());
    }

    @Test
    public void shareConsentReachesCaptureOrTellsWhyNot() throws Exception {
        call("basla", "rol", "surucu", "ad", "Ali", "kimlik", "d1");
        shadowOf(app).getNextStartedService();
        // Asking to share answers true and opens the consent activity, which starts the system
        // consent for a result.
        assertEquals(true, call("muzikPaylas"));
        Intent ask = shadowOf(act).getNextStartedActivity();
        assertEquals(YolcuIzinEtkinligi.class.getName(), ask.getComponent().getClassName());
        ActivityController<YolcuIzinEtkinligi> c = Robolectric.buildActivity(YolcuIzinEtkinligi.class, ask).setup();
        Intent consent = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // An OK result finishes the consent activity and starts the service with "projeksiyon"
        // set.
        shadowOf(c.get()).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertTrue(c.get().isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertTrue(service.getBooleanExtra("projeksiyon", false));
        // Robolectric gives no projection for the consent.
        services.add(Robolectric.buildService(YolcuServisi.class, service).create().startCommand(0, 1));
        YolcuServisi s = services.get(0).get();
        assertEquals("Yolcu bekleniyor…", shadowOf(s).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        assertTrue(gunluk().contains("ekran kaydı açılamadı"));
        assertEquals("yok", durum().get("muzik"));

        // With a projection, this phone still refuses to record other apps' playback.
        Class<?> ip = Class.forName("android.media.projection.IMediaProjection");
        Object impl = Proxy.newProxyInstance(ip.getClassLoader(), new Class<?>[] {ip}, (p, m, a) -> m.getReturnType() == boolean.class ? false : null);
        Constructor<?> k = null;
        // Uses the two-argument constructor of `MediaProjection`; a missing one leaves `k` null
        // and fails the test.
        for (Constructor<?> x : MediaProjection.class.getDeclaredConstructors()) if (x.getParameterCount() == 2) k = x;
        k.setAccessible(true);
        MediaProjection projection = (MediaProjection) k.newInstance(app, impl);
        MusicRelay.projection = projection;
        // Capture that the phone refuses ends with a toast, a log line and the projection cleared.
        MusicRelay.startMusicCapture(projection);
        idle();
        assertEquals("Bu telefon müziğin paylaşılmasına izin vermedi.", ShadowToast.getTextOfLatestToast());
        assertTrue(gunluk().contains("müzik yakalama olmadı (44100, dışlamasız)"));
        assertNull(MusicRelay.projection);
        assertEquals("yok", durum().get("muzik"));
    }

    @Test
    public void settingsAndReports() {
        assertEquals(false, call("izinVarMi"));
        assertEquals(false, call("izinIste"));
        // A request with no permissions granted answers false and asks with request code 4711.
        assertEquals(4711, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.RECORD_AUDIO);
        assertEquals(true, call("izinVarMi"));

        // The service notification follows the status and the accent colour.
        call("basla", "rol", "surucu", "ad", "Ali", "kimlik", "d1");
        services.add(Robolectric.buildService(YolcuServisi.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // "renk" sets the colour of notification 1, and with no colour it restores the default.
        call("renk", "renk", 0xFF112233);
        assertEquals(0xFF112233, shadowOf(nm).getNotification(1).color);
        call("renk");
        assertEquals(-34278, shadowOf(nm).getNotification(1).color);

        Map caps = (Map) call("yetenekler");
        assertEquals(Arrays.asList("robolectric robolectric", "15"), Arrays.asList(caps.get("model"), caps.get("android")));
        String log = gunluk();
        // Every log line starts with an hh:mm:ss time, and the log records that advertising began.
        assertTrue(log, log.matches("\\d\\d:\\d\\d:\\d\\d .+(\\n\\d\\d:\\d\\d:\\d\\d .+)*") && log.contains("yayın başladı"));
        assertEquals(false, durum().get("balonIzni"));
        call("balonIzni");
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", i.getAction());
        assertEquals("package:com.alritia.moto_grup", i.getDataString());
        call("wifiAyari");
        assertEquals("android.settings.panel.action.WIFI", shadowOf(act).getNextStartedActivity().getAction());
        // Bad arguments come back as a "yolcu" error and are logged.
        assertTrue(((String) call("mikrofon", "acik", "evet")).startsWith("error yolcu java.lang.ClassCastException"));
        assertTrue(gunluk().contains("hata mikrofon: java.lang.ClassCastException"));
        // An unknown method answers "notImplemented".
        assertEquals("notImplemented", call("yok"));
    }
}
