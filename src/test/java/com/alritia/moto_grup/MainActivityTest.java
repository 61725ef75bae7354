/*
 * Robolectric tests that build MainActivity and drive each platform job through the engine's Dart
 * channels, the way the Dart side calls them. send hands a method call to a channel handler and
 * records the reply in a two-slot array; await idles the main looper until that reply arrives,
 * because worker threads answer through runOnUiThread; lastSent reads the last message the
 * activity pushed to Dart. tearDown destroys the activity and nulls the static channel, context
 * and activity fields that the activity fills at start, so each test begins with empty globals.
 */
package com.alritia.moto_grup;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.session.MediaSession;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.car.app.model.MessageTemplate;
import androidx.car.app.navigation.model.NavigationTemplate;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CarHost;
import unnamed.MeshNetworkManager;
import unnamed.MethodResult;
import unnamed.MusicRelay;
import unnamed.SessionState;

/* Each job from the start: MainActivity built by Robolectric, Dart's calls through the engine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The value stored when a handler calls notImplemented, so tests compare a reply against one
     * string.
     */
    private static final String NOT_IMPLEMENTED = "notImplemented";
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    /**
     * setup drives the activity through create, start and resume, so its channel handlers are
     * registered before a test sends anything.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
    }

    @After
    public void tearDown() {
        // Cleared first so a planes array set by the video test cannot reach the codec shadow in a
        // later test.
        ImageCodec.planes = null;
        // onDestroy stops the keep-alive thread.
        if (controller != null) controller.pause().stop().destroy();
        // The activity writes itself, its context and its channels into these statics at start, so
        // they are nulled to keep one test's activity out of the next.
        MeshNetworkManager.channel = null;
        MeshNetworkManager.appContext = null;
        MeshNetworkManager.mainActivity = null;
        MusicRelay.channel = null;
        MusicRelay.context = null;
        MusicRelay.activity = null;
        SessionState.channel = null;
    }

    /**
     * Builds an insertion-ordered map from alternating key and value arguments; args() gives an
     * empty map.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Sends a call from Dart; slot 0 gets the reply, slot 1 turns non-null once it came. */
    private Object[] send(String channel, String method, Object arguments) {
        // reply[1] is the done flag rather than reply[0], because a successful reply may itself be
        // null.
        Object[] reply = new Object[2];
        // The "alritia/" prefix is added here, so tests pass only the last part of a channel name.
        a.engine.callFromDart("alritia/" + channel, method, arguments, new MethodResult() {
            public void success(Object r) { reply[0] = r; reply[1] = true; }
            public void error(String c, String m, Object d) { reply[0] = "error " + c + ": " + m; reply[1] = true; }
            public void notImplemented() { reply[0] = NOT_IMPLEMENTED; reply[1] = true; }
        });
        return reply;
    }

    /** Idles the main looper until the reply came (worker threads answer through runOnUiThread). */
    private static Object await(Object[] reply) throws InterruptedException {
        // A 20-second limit keeps a handler that never answers from hanging the run; the assert
        // below then fails with "no reply".
        long end = System.currentTimeMillis() + 20000;
        while (reply[1] == null && System.currentTimeMillis() < end) {
            // Runs posted tasks, including runOnUiThread replies from worker threads.
            shadowOf(getMainLooper()).idle();
            // Sleeps only while still waiting, leaving worker threads time to post between idles.
            if (reply[1] == null) Thread.sleep(5);
        }
        assertNotNull("no reply", reply[1]);
        return reply[0];
    }

    private Object call(String channel, String method, Object arguments) throws InterruptedException {
        return await(send(channel, method, arguments));
    }

    private Object[] lastSent() {
        // Each entry is channel, method and arguments, as the asList comparisons in the tests
        // show.
        return a.engine.sentToDart.get(a.engine.sentToDart.size() - 1);
    }

    @Test
    public void startJoinsEveryChannel() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // Five channels get handlers at start.
        assertEquals(Set.of("alritia/kask", "alritia/paylas", "alritia/cihaz", "alritia/ag", "alritia/yolcu"),
                a.engine.handlers.keySet());
        // The activity also hands its channels, itself and its context to SessionState,
        // MeshNetworkManager and MusicRelay.
        assertEquals("alritia/cihaz", SessionState.channel.name);
        assertEquals("alritia/ag", MeshNetworkManager.channel.name);
        assertSame(a, MeshNetworkManager.mainActivity);
        assertSame(a, MusicRelay.activity);
        assertNotNull(MeshNetworkManager.appContext);
        assertNotNull(MusicRelay.context);
        assertEquals("alritia/yolcu", MusicRelay.channel.name);
        // Only kask, paylas and cihaz are probed for the notImplemented answer to an unknown
        // method.
        for (String channel : new String[] {"kask", "paylas", "cihaz"}) {
            assertEquals(NOT_IMPLEMENTED, call(channel, "bilinmeyen", null));
        }
    }

    @Test
    public void sharedTextReachesDartOnce() throws Exception {
        // A plain-text share at launch is pushed to Dart as "paylasildi" and also kept for a later
        // "bekleyen" call.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Toplanma 10:00");
        start(share);
        assertEquals(asList("alritia/paylas", "paylasildi", "Toplanma 10:00"), asList(lastSent()));
        // The first bekleyen returns the pending text and the second returns null, so the text is
        // handed out once.
        assertEquals("Toplanma 10:00", call("paylas", "bekleyen", null));
        assertNull(call("paylas", "bekleyen", null));
        // A share arriving through onNewIntent while the activity lives takes the same path and
        // fills the pending slot again.
        controller.newIntent(new Intent(share).putExtra(Intent.EXTRA_TEXT, "Benzinlik"));
        assertEquals(asList("alritia/paylas", "paylasildi", "Benzinlik"), asList(lastSent()));
        assertEquals("Benzinlik", call("paylas", "bekleyen", null));
    }

    @Test
    public void helmetSessionKeepsSilenceTrackAndSendsButtons() throws Exception {
        // Synchronized because AudioTrack writes, and so this listener, run on a thread other than
        // the test's.
        List<Integer> written = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener listener =
                (track, data, format) -> written.add(format.getSampleRate());
        // The listener is registered on ShadowAudioTrack statically, so the finally block removes
        // it to keep it out of other tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            start(new Intent(Intent.ACTION_MAIN));
            assertEquals("ok", call("kask", "ac", null));
            // durum answers a three-item list; after ac the first two items are true and the third
            // null.
            assertEquals(asList(true, true, null), call("kask", "durum", null));
            // Polls for up to about 10 seconds, since the silence track is fed from its own
            // thread.
            for (int i = 0; i < 2000 && written.isEmpty(); i++) Thread.sleep(5);
            // The first write to the track is at 8000 Hz.
            assertEquals(8000, (int) written.get(0));

            // Robolectric's controller doesn't reach the session, so the helmet's key goes to the
            // callback the session holds.
            MediaSession.Callback callback = ReflectionHelpers.getField(
                    ReflectionHelpers.getField(a.mediaSession, "mCallback"), "mCallback");
            // The PLAY key is handled, so the callback returns true and Dart gets kaskTusu with
            // "oynat".
            assertTrue(callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))));
            assertEquals(asList("alritia/kask", "kaskTusu", "oynat"), asList(lastSent()));

            // Kept to check that kapat releases this track and that yenidenBaslat builds a new
            // one.
            AudioTrack first = a.audioTrack;
            assertNull(call("kask", "kapat", null));
            assertEquals(asList(false, false, null), call("kask", "durum", null));
            // The thread ends and releases its track.
            for (int i = 0; i < 2000 && first.getState() != AudioTrack.STATE_UNINITIALIZED; i++) Thread.sleep(5);
            assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());

            assertEquals("ok", call("kask", "yenidenBaslat", null));
            assertEquals(asList(true, true, null), call("kask", "durum", null));
            // A restart makes a new AudioTrack rather than reusing the released one.
            assertNotSame(first, a.audioTrack);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void scoAndCallChannel() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // kanal answers a four-item list; at start its second item is 0, which is MODE_NORMAL, and
        // its last is empty.
        assertEquals(asList(false, 0, false, ""), call("kask", "kanal", null));
        // With no SCO device known to the audio shadow, scoAc answers false but still leaves the
        // mode at MODE_IN_COMMUNICATION.
        assertEquals(false, call("kask", "scoAc", null));
        assertEquals(asList(false, AudioManager.MODE_IN_COMMUNICATION, false, ""), call("kask", "kanal", null));
        // telefonKanaliniKapat returns the audio mode to MODE_NORMAL, as the next sesModu call
        // shows.
        assertEquals(true, call("kask", "telefonKanaliniKapat", null));
        assertEquals(AudioManager.MODE_NORMAL, call("cihaz", "sesModu", null));
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Adding a Bluetooth SCO communication device makes the next scoAc answer true.
        shadowOf(am).addAvailableCommunicationDevice(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), false);
        assertEquals(true, call("kask", "scoAc", null));
        // muzikCaliyor answers 0 and false while nothing plays.
        assertEquals(asList(0, false), call("kask", "muzikCaliyor", null));
    }

    @Test
    public void speechToTextFromAudioBytes() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // send rather than call, because the reply only comes once the test triggers results on
        // the recognizer.
        Object[] reply = send("kask", "metinAl", args("ses", new byte[3200]));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The recognizer is asked for tr-TR.
        assertEquals("tr-TR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(asList("merhaba")));
        // Delivering results answers the request with the first hypothesis and destroys the
        // recognizer.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("merhaba", await(reply));
        assertTrue(shadowOf(recognizer).isDestroyed());
        // The later timeout of the answered request does nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // No results are delivered this time, so 5 seconds of looper time let the request's
        // timeout answer "!hata:zaman".
        reply = send("kask", "metinAl", args("ses", new byte[3200]));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("!hata:zaman", await(reply));

        // Without a ses argument the call answers null.
        assertNull(call("kask", "metinAl", args()));
        // With on-device recognition unavailable the answer is "!yok"; the shadow's flag is set
        // back to true afterwards.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        assertEquals("!yok", call("kask", "metinAl", args("ses", new byte[3200])));
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
    }

    @Test
    public void turkishModelRequest() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // turkcePaketiIste starts a tr-TR model download and answers true at once.
        assertEquals(true, call("kask", "turkcePaketiIste", null));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("tr-TR", shadowOf(recognizer).getLatestModelDownloadIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The recognizer stays alive until 3 seconds of main-looper time pass, and is destroyed
        // after that.
        assertFalse(shadowOf(recognizer).isDestroyed());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    @Test
    public void deviceDigest() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // With no ANDROID_ID set the digest is null.
        assertNull(call("cihaz", "cihazOzeti", null));
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Once an ID is set, the digest is a fixed 64-character hex string for that ID.
        assertEquals("bce532a7eaae849f00e78d5c9813820d5b83002db215781d384153977f6c2c7f", call("cihaz", "cihazOzeti", null));
    }

    @Test
    public void audioFocus() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // With kis true the focus request uses AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK.
        assertEquals(true, call("cihaz", "odakAl", args("kis", true)));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(am).getLastAudioFocusRequest().durationHint);
        // The held request is captured so the test can check that odakBirak abandons that same
        // object and clears the field.
        Object held = a.focusRequest;
        assertNull(call("cihaz", "odakBirak", null));
        assertSame(held, shadowOf(am).getLastAbandonedAudioFocusRequest());
        assertNull(a.focusRequest);
    }

    @Test
    public void screenBatteryPermissionInstallerTraffic() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // ekranAcik with acik true sets FLAG_KEEP_SCREEN_ON on the window.
        assertNull(call("cihaz", "ekranAcik", args("acik", true)));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(false, call("cihaz", "sarjda", null));
        // sarjda follows BatteryManager's charging state, false until the shadow is set charging.
        shadowOf((BatteryManager) a.getSystemService(Context.BATTERY_SERVICE)).setIsCharging(true);
        assertEquals(true, call("cihaz", "sarjda", null));
        assertEquals(asList(false, false), call("cihaz", "kontrol", null));
        // izinVar maps the name mikrofon to RECORD_AUDIO, since granting that permission flips the
        // answer to true.
        assertEquals(false, call("cihaz", "izinVar", args("ad", "mikrofon")));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, call("cihaz", "izinVar", args("ad", "mikrofon")));
        // yukleyici answers an empty string here, and toplam answers -1, -1 and true.
        assertEquals("", call("cihaz", "yukleyici", null));
        assertEquals(asList(-1L, -1L, true), call("cihaz", "toplam", null));
    }

    @Test
    public void androidAutoAndBatterySettings() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // autoVarMi answers false on the bare Robolectric device.
        assertEquals(false, call("cihaz", "autoVarMi", null));
        // autoAc answers "bilgi" and opens the application details settings screen for the package
        // named in the data URI.
        assertEquals("bilgi", call("cihaz", "autoAc", null));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:com.google.android.projection.gearhead", started.getDataString());
        // autoYukle opens a market details link for the same package.
        assertNull(call("cihaz", "autoYukle", null));
        assertEquals("market://details?id=com.google.android.projection.gearhead",
                shadowOf(a).getNextStartedActivity().getDataString());
        // pilAyari starts the request to ignore battery optimizations.
        assertNull(call("cihaz", "pilAyari", null));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** A codec whose input image, once planes are set, is planar YUV_420_888 over them (Robolectric's has none). */
    @Implements(MediaCodec.class)
    public static class ImageCodec extends ShadowMediaCodec {
        /**
         * Static because Robolectric creates the shadow itself; the video test sets three buffers
         * and tearDown clears them.
         */
        static ByteBuffer[] planes;

        @Implementation
        protected Image getInputImage(int index) {
            // No planes means no input image, which lets the test reach the "giriş görüntüsü yok"
            // error.
            if (planes == null) return null;
            Image.Plane[] p = new Image.Plane[3];
            for (int i = 0; i < 3; i++) {
                ByteBuffer b = planes[i];
                // For 16x16 YUV 4:2:0 the Y rows are 16 bytes and each chroma plane's rows 8, with
                // pixel stride 1, so the planes hold 256, 64 and 64 bytes.
                int stride = i == 0 ? 16 : 8;
                p[i] = new Image.Plane() {
                    public int getRowStride() { return stride; }
                    public int getPixelStride() { return 1; }
                    public ByteBuffer getBuffer() { return b; }
                };
            }
            // Width and height are fixed at 16 to match the 16x16 recording in the test.
            return new Image() {
                public int getFormat() { return ImageFormat.YUV_420_888; }
                public int getWidth() { return 16; }
                public int getHeight() { return 16; }
                public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public Image.Plane[] getPlanes() { return p; }
                public void close() { }
            };
        }
    }

    @Test
    @Config(shadows = ImageCodec.class)
    public void recordVideoFromRgbaFrames() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        String path = new File(a.getCacheDir(), "v.mp4").getPath();
        // A 16x16 recording at 10 fps and 100000 bit/s, reused for both starts.
        Map<String, Object> basla = args("yol", path, "w", 16, "h", 16, "fps", 10, "bit", 100000);
        // A frame before any videoBasla answers "kapalı".
        assertEquals("kapalı", call("cihaz", "videoKare", args("k", new byte[4])));

        // Registers an avc encoder that copies each input buffer to output, with 2048-byte buffers
        // both ways.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        assertEquals("ok", call("cihaz", "videoBasla", basla));
        // A 4-byte frame is rejected, since a 16x16 RGBA frame needs 16*16*4 = 1024 bytes.
        assertEquals("hata: kare boyu yanlış", call("cihaz", "videoKare", args("k", new byte[4])));
        byte[] white = new byte[16 * 16 * 4], red = new byte[white.length];
        // The right size still fails while the shadow offers no input image.
        assertEquals("hata: giriş görüntüsü yok", call("cihaz", "videoKare", args("k", white)));
        // Finishing with no frame written answers "hata: kare yok", and the encoder and muxer are
        // released on that path too.
        assertEquals("hata: kare yok", call("cihaz", "videoBitir", null));
        assertNull(a.videoEncoder);
        assertNull(a.videoMuxer);

        // With an input image each frame is written as BT.601 limited-range YUV.
        ImageCodec.planes = new ByteBuffer[] {ByteBuffer.allocate(256), ByteBuffer.allocate(64), ByteBuffer.allocate(64)};
        // white becomes all 255; red sets only the R byte of each RGBA pixel.
        java.util.Arrays.fill(white, (byte) 255);
        for (int i = 0; i < red.length; i += 4) red[i] = (byte) 255;
        assertEquals("ok", call("cihaz", "videoBasla", basla));
        // Red gives Y = 16 + 65.481 ≈ 82, U = 128 - 37.797 ≈ 90, V = 128 + 112 = 240; white gives
        // 235 with neutral chroma 128, the top of the limited luma range.
        int[][] yuv = {{82, 90, 240}, {235, 128, 128}};
        byte[][] frames = {red, white};
        for (int f = 0; f < 2; f++) {
            assertEquals("ok", call("cihaz", "videoKare", args("k", frames[f])));
            for (int i = 0; i < 3; i++) {
                byte[] plane = ImageCodec.planes[i].array();
                // A solid colour must leave one value in every byte of each plane.
                for (byte b : plane) assertEquals(yuv[f][i], b & 0xff);
            }
        }
        // With frames written, finishing answers "ok" and the encoder is released.
        assertEquals("ok", call("cihaz", "videoBitir", null));
        assertNull(a.videoEncoder);
    }

    @Test
    public void addMusicToVideo() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // A 2-second video track of 4000 bytes and a 64000-byte mono 8000 Hz audio track are
        // registered with the extractor shadow.
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 16, 16);
        video.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/v.mp4"), video, new byte[4000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/a.m4a"),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), new byte[64000]);
        // One copy codec serves as both the AAC decoder and encoder, so audio bytes pass through
        // unchanged.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", copy);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", copy);
        File out = new File(a.getCacheDir(), "out.mp4");
        assertEquals("ok", call("cihaz", "sesEkle", args("video", "/v.mp4", "ses", "/a.m4a", "cikti", out.getPath())));
        // 4000 video bytes plus 64000 audio bytes give the 68000-byte output.
        assertEquals(68000, out.length());
        // Passing the audio file as the video fails, as it has no video track.
        assertEquals("hata: videoda görüntü yok",
                call("cihaz", "sesEkle", args("video", "/a.m4a", "ses", "/a.m4a", "cikti", out.getPath())));
    }

    @Test
    public void quitCompletely() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // tamamenKapat replies null at once and finishes the activity only after a delay.
        assertNull(call("cihaz", "tamamenKapat", null));
        assertFalse(a.isFinishing());
        // 300 ms of main-looper time are enough for the delayed finish and the process kill.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rideStateReachesCarScreen() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // CarHost starts a car session on a created AutoServisi; before any ride state it shows a
        // MessageTemplate.
        CarHost host = new CarHost();
        host.start(a, Robolectric.buildService(AutoServisi.class).create().get());
        shadowOf(getMainLooper()).idle();
        assertTrue(host.template instanceof MessageTemplate);
        double[] rota = {41.0, 29.0, 41.1, 29.1};
        try {
            // A non-null durum starts navigation: the same route array is kept and the template
            // becomes a NavigationTemplate.
            assertNull(call("cihaz", "autoDurum", args("durum", args("tek", false, "lat", 41.0, "lng", 29.0), "rota", rota)));
            assertSame(rota, SessionState.routePoints);
            assertTrue(host.template instanceof NavigationTemplate);
            // A null durum ends navigation; the route stays and the template falls back to a
            // MessageTemplate.
            assertNull(call("cihaz", "autoDurum", args("durum", null)));
            // The host sees the surface listener set once, then navigation start and end in that
            // order.
            assertEquals(asList("setSurfaceListener", "navigationStarted", "navigationEnded"), host.calls);
            assertSame(rota, SessionState.routePoints);
            assertTrue(host.template instanceof MessageTemplate);
        } finally {
            // SessionState's fields are static, so state, route, listeners and stateListener are
            // reset for later tests.
            SessionState.state = null;
            SessionState.routePoints = new double[0];
            SessionState.listeners.clear();
            SessionState.stateListener = null;
        }
    }
}
