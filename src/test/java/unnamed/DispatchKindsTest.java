/*
 * Robolectric tests that build a DispatchRunnable from three values and a kind and run it, mostly
 * right on the test thread, then check that kind's effect: an AudioTrack release, WebRTC renderer
 * steps, an emoji font load, Firebase messaging token and message handling, media metrics, a
 * database timeout, Firebase core init, crash keys, a Dart channel send, playback period tracking,
 * car host calls, a pane update and a stream write. resetStatics clears the message cache, the
 * messaging event value and CoreApp's instances, under its lock, after each test so none leaks
 * into the next.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract;

import androidx.car.app.IOnDoneCallback;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

/** DispatchRunnable's library kinds (all but 13 and the capture loop), run on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DispatchKindsTest {
    /**
     * The Robolectric application context, shared by the tests that need one.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void resetStatics() {
        // Several kinds write these process-wide statics, so they are cleared after each test.
        MessageCache.instance = null;
        MessagingEvents.getInstance().value = null;
        // CoreApp.instances is guarded by CoreApp.lock, so it is cleared under that lock.
        synchronized (CoreApp.lock) {
            CoreApp.instances.clear();
        }
    }

    /**
     * Runs on the calling thread, so a kind's effects can be checked right after it returns.
     */
    private static void run(Object a, Object b, Object c, int kind) {
        new DispatchRunnable(a, b, c, kind).run();
    }

    private static CoreApp app(String name) {
        // Fixed options whose 12345 is also the first RPC item and part of the token key the
        // deleteToken test expects.
        return new CoreApp(name, new CoreFirebaseOptions("key", "1:12345:android:ab", "12345", "proj", null, null, null, null, null, null, null, null, null, null));
    }

    private static Object unitResult(Object result) {
        // Reads the raw value out of a kotlin Result; for a success it is the value itself.
        return ((Result) result).value;
    }

    @Test
    public void audioTrackReleaseTellsTheCallbackAndStopsTheLastReleaseThread() {
        // A 44100 Hz stereo 16-bit track with a 4096-byte buffer.
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(new AudioFormat.Builder().setSampleRate(44100)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build())
                .setBufferSizeInBytes(4096).build();
        int[] released = {0};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // One release pending and an executor set give the state before the last release, so this
        // run should drop the count to 0.
        AudioOutput.pendingReleaseCount = 1;
        AudioOutput.releaseExecutor = executor;
        // The track is released on this thread; the callback goes through the Handler, so it runs
        // only once the main looper idles.
        run(track, new Handler(getMainLooper()), (ReleaseCallback) () -> released[0]++, 0);
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, released[0]);
        assertEquals(0, AudioOutput.pendingReleaseCount);
        // With the count at 0 the executor field is cleared and the executor shut down.
        assertNull(AudioOutput.releaseExecutor);
        assertTrue(executor.isShutdown());
    }

    @Test
    public void webrtcStepsFreeLatchesWriteFramesAndStoreResults() {
        EglRenderer renderer = new EglRenderer();
        EglRenderer.FrameListener frames = new EglRenderer.FrameListener() {};
        EglRenderer.RenderListener renders = new EglRenderer.RenderListener() {};
        renderer.frameListeners.add(frames);
        renderer.renderListeners.add(renders);
        CountDownLatch first = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        // Kinds 1 and 2 each count down their latch and remove their listener from the renderer.
        run(renderer, first, frames, 1);
        run(renderer, second, renders, 2);
        assertEquals(0, first.getCount());
        assertEquals(0, second.getCount());
        assertTrue(renderer.frameListeners.isEmpty());
        assertTrue(renderer.renderListeners.isEmpty());

        // A 2x2 frame whose Y rows sit 3 bytes apart: the padding byte 9 is not written.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        VideoFileRenderer file = new VideoFileRenderer(out);
        // Rows of 2 pixels at stride 3 give Y bytes 1, 2 and 3, 4; the 2x2 frame has one U byte
        // and one V byte.
        VideoFrame.I420Buffer buffer = new VideoFrame.I420Buffer(2, 2, ByteBuffer.wrap(new byte[] {1, 2, 9, 3, 4, 9}), 3,
                ByteBuffer.wrap(new byte[] {5}), 1, ByteBuffer.wrap(new byte[] {6}), 1);
        // Kind 19 writes a FRAME header line, then the packed Y, U and V bytes, releases the
        // buffer and counts the frame.
        run(file, buffer, new VideoFrame(), 19);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes("FRAME\n".getBytes());
        expected.writeBytes(new byte[] {1, 2, 3, 4, 5, 6});
        assertArrayEquals(expected.toByteArray(), out.toByteArray());
        // refCount 0 shows the buffer was released after writing.
        assertEquals(0, buffer.refCount);
        assertEquals(1, file.frameCount);

        GetUserMediaImpl media = new GetUserMediaImpl();
        boolean[] ran = {false};
        // Kind 12 stores the value as the result and then runs the given runnable.
        run(media, 7, (Runnable) () -> ran[0] = true, 12);
        assertEquals(Integer.valueOf(7), media.result);
        assertTrue(ran[0]);
    }

    /** A system font provider: one font row whose file holds 1, 2, 3. */
    public static class EmojiFonts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // One row with id 1 and result code 0 is what the font lookup reads as found.
            MatrixCursor c = new MatrixCursor(new String[] {FontsContract.Columns._ID, FontsContract.Columns.RESULT_CODE});
            c.addRow(new Object[] {1, 0});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            try {
                // Each open writes a fresh temp file, so every read sees the bytes 1, 2, 3.
                File f = File.createTempFile("emoji", ".ttf");
                Files.write(f.toPath(), new byte[] {1, 2, 3});
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so IO errors are wrapped in one.
                throw new FileNotFoundException(e.toString());
            }
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void emojiFontLoadHandsOnTheFontOrFailureAndStopsTheExecutor() throws Exception {
        List<Throwable> failures = new ArrayList<>();
        List<ByteBuffer> fonts = new ArrayList<>();
        ScopeUtils callback = new ScopeUtils() {
            @Override
            public void loaded(ByteBuffer font) {
                fonts.add(font);
            }

            @Override
            public void fail(Throwable error) {
                failures.add(error);
            }
        };
        // A one-thread pool with a 1-second keep-alive; kind 3 must shut it down on both outcomes.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // With no provider installed the load fails at once with the not-available message.
        run(new EmojiFontConfig(ctx), callback, executor, 3);
        assertEquals(1, failures.size());
        assertEquals("EmojiCompat font provider not available on this device.", failures.get(0).getMessage());
        assertTrue(executor.isShutdown());

        // A system-flagged package with one signature, owning a provider that answers
        // LOAD_EMOJI_FONT, is installed so the lookup can find it.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "emoji.fonts";
        provider.packageName = "com.example.fonts";
        provider.name = EmojiFonts.class.getName();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = provider.packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = provider.packageName;
        pkg.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        pkg.signatures = new Signature[] {new Signature(new byte[] {7, 7})};
        provider.applicationInfo = pkg.applicationInfo;
        shadowOf(ctx.getPackageManager()).installPackage(pkg);
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(ctx.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        // Registers EmojiFonts under the same authority, so the query and openFile reach it.
        Robolectric.setupContentProvider(EmojiFonts.class, provider.authority);
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        run(new EmojiFontConfig(ctx), callback, executor, 3);
        // The load runs on the executor; termination within 10 seconds shows it was shut down once
        // done.
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        // Failures stay at 1, so the second load succeeded and handed over the file's three bytes.
        assertEquals(1, failures.size());
        assertEquals(1, fonts.size());
        byte[] bytes = new byte[fonts.get(0).remaining()];
        fonts.get(0).get(bytes);
        assertArrayEquals(new byte[] {1, 2, 3}, bytes);
    }

    @Test
    public void newTokenIntentReachesOnNewTokenAndCompletesTheTask() {
        List<String> tokens = new ArrayList<>();
        FirebaseMessagingService service = new FirebaseMessagingService() {
            @Override
            public void onNewToken(String token) {
                tokens.add(token);
            }
        };
        TaskCompletionSource done = new TaskCompletionSource();
        // A NEW_TOKEN intent reaches onNewToken with its token extra, and the task is completed
        // after.
        run(service, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "abc"), done, 4);
        assertEquals(Collections.singletonList("abc"), tokens);
        assertTrue(done.getTask().isComplete());
    }

    @Test
    public void mediaMetricsAddsAListenerAndSetsTheSessionId() {
        AnalyticsHub hub = new AnalyticsHub();
        SessionState sessionState = new SessionState();
        // Kind 5 adds one MetricsReporter listener to the hub and copies its log session id into
        // the SessionState.
        run(ctx, new PlayerCore(hub), new PlayerIdHolder(sessionState), 5);
        assertEquals(1, hub.listeners.size());
        MetricsReporter reporter = (MetricsReporter) hub.listeners.iterator().next();
        assertNotNull(reporter.getLogSessionId());
        assertEquals(reporter.getLogSessionId(), sessionState.logSessionId);
    }

    @Test
    public void databaseTimeoutCallsBackOnceAndOnlyForAPendingTask() {
        List<Object> results = new ArrayList<>();
        TimeoutFlag flag = new TimeoutFlag();
        // The same runnable and flag run twice on a task that never completes.
        DispatchRunnable timeout = new DispatchRunnable(flag, new TaskCompletionSource().getTask(), (CompletionCallback) results::add, 6);
        timeout.run();
        timeout.run();
        // Only the first run calls back, with a Result holding Unit; the flag stops the second.
        assertEquals(1, results.size());
        assertSame(Unit.INSTANCE, unitResult(results.get(0)));

        TaskCompletionSource finished = new TaskCompletionSource();
        finished.setResult("done");
        // A task that already finished gives no callback at all, so the count stays 1.
        run(new TimeoutFlag(), finished.getTask(), (CompletionCallback) results::add, 6);
        assertEquals(1, results.size());
    }

    @Test
    public void deleteTokenSendsDeleteAndDropsTheStoredTokenOrFailsOnReset() throws Exception {
        CoreApp app = app("[DEFAULT]");
        SharedState rpc = new SharedState();
        rpc.primary = app;
        FirebaseMessaging messaging = new FirebaseMessaging(app, ctx, new MessagingRpc(new GmsMetadata(ctx), new DefaultIdSource(), rpc));
        SharedPreferences tokens = FirebaseMessaging.getStore(ctx).prefs;
        // Seeds a stored token under the key the delete is expected to remove.
        tokens.edit().putString("|T|12345|*", "old").commit();

        // First pass the server confirms the delete; second pass it answers with error RST.
        String[] errors = {null, "RST"};
        for (String error : errors) {
            TaskCompletionSource done = new TaskCompletionSource();
            // Kind 7 waits on the RPC reply, so it runs on its own thread while the test answers
            // as the server.
            Thread worker = new Thread(new DispatchRunnable(messaging, done, new TokenRequest("req"), 7));
            worker.start();
            // The RPC object queues each send: item 0 is 12345, item 1 the request bundle, item 3
            // the completion source for the reply.
            Object[] sent = rpc.sent.poll(10, TimeUnit.SECONDS);
            assertEquals("12345", sent[0]);
            assertEquals("1", ((Bundle) sent[1]).getString("delete"));
            Bundle reply = new Bundle();
            // An "unregistered" entry confirms the delete; an "error" entry carries the code.
            reply.putString(error == null ? "unregistered" : "error", error == null ? "12345" : error);
            ((TaskCompletionSource) sent[3]).setResult(reply);
            worker.join(10000);
            if (error == null) {
                // Success removes the stored token and records the request value and a true flag
                // on the messaging object.
                assertTrue(done.getTask().isSuccessful());
                assertFalse(tokens.contains("|T|12345|*"));
                assertEquals("req", messaging.lastValue);
                assertTrue(messaging.lastFlag);
            } else {
                // RST fails the task with an ExecutionException wrapping an IOException with
                // message INSTANCE_ID_RESET.
                Exception failure = done.getTask().getException();
                assertTrue(failure instanceof ExecutionException);
                assertTrue(failure.getCause() instanceof IOException);
                assertEquals("INSTANCE_ID_RESET", failure.getCause().getMessage());
            }
        }
    }

    @Test
    public void coreInitReportsEachAppOrFailsWithoutContext() {
        CorePlugin plugin = new CorePlugin();
        CoreApp app = app("[DEFAULT]");
        synchronized (CoreApp.lock) {
            // Registers the app under its name, since kind 8 reports each registered app.
            CoreApp.instances.put(app.name, app);
        }
        TaskCompletionSource done = new TaskCompletionSource();
        // Kind 8 marks core initialized and completes the task with one map per app holding its
        // name and the same options object.
        run(ctx, plugin, done, 8);
        assertTrue(plugin.coreInitialized);
        List apps = (List) done.getTask().getResult();
        assertEquals(1, apps.size());
        assertEquals("[DEFAULT]", ((Map) apps.get(0)).get("name"));
        assertSame(app.options, ((Map) apps.get(0)).get("options"));

        TaskCompletionSource failed = new TaskCompletionSource();
        // A null context fails the task with the not-attached message.
        run(null, plugin, failed, 8);
        assertEquals("FlutterFirebaseCorePlugin is not attached to an engine", failed.getTask().getException().getMessage());
    }

    @Test
    public void crashKeyIsSetThroughBothConstructors() throws Exception {
        List<Object> results = new ArrayList<>();
        // The four-argument constructor with no kind also sets a crash key.
        new DispatchRunnable("k", "v", results::add, null).run();
        run("k2", "v2", (ResultHandler) results::add, 9);
        ReportingCore core = CrashReporter.getInstance().core;
        ((SerialExecutor) core.worker.queue).submit(() -> {}).get(10, TimeUnit.SECONDS);
        assertEquals("v", core.customKeys.get("k"));
        assertEquals("v2", core.customKeys.get("k2"));
        // Both runs report back; the second's result holds Unit.
        assertEquals(2, results.size());
        assertSame(Unit.INSTANCE, unitResult(results.get(1)));
    }

    @Test
    public void receivedMessageIsDeliveredInForegroundOrHandedToTheBackgroundService() {
        Bundle data = new Bundle();
        data.putString("google.message_id", "m1");
        // The message id m1 is used below to find the cached message and the forwarded bundle.
        data.putString("gcm.n.e", "1");
        data.putString("google.priority", "high");
        PushMessage message = new PushMessage(data);
        // In the foreground the message is cached by id at once and reaches the messaging events
        // value only when the main looper runs.
        run(message, ctx, null, 10);
        assertSame(message, MessageCache.instance.entries.get("m1"));
        assertNull(MessagingEvents.getInstance().value);
        shadowOf(getMainLooper()).idle();
        assertSame(message, MessagingEvents.getInstance().value);

        // With the keyguard locked and no callback handle stored, no service is started.
        shadowOf((KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        run(message, ctx, null, 10);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Once a callback handle is stored, the message goes to the background service as a
        // high-priority intent carrying the marshalled bundle.
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 1).commit();
        run(message, ctx, null, 10);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FlutterFirebaseMessagingBackgroundService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("highPriority", false));
        byte[] bytes = started.getByteArrayExtra("notification");
        // The notification extra holds a marshalled Parcel; reading a Bundle from position 0
        // recovers the message id.
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        assertEquals("m1", parcel.readBundle().getString("google.message_id"));
        parcel.recycle();
    }

    @Test
    public void channelSendGoesToDartOnlyWithAChannel() {
        DartEngine engine = new DartEngine();
        ChannelOwner owner = new ChannelOwner();
        // With no channel nothing is sent; once one is set, method and argument reach the engine
        // tagged with the channel name.
        run(owner, "m", "x", 11);
        owner.channel = new DartChannel(engine, "kanal");
        run(owner, "m", "x", 11);
        assertEquals(1, engine.sentToDart.size());
        assertArrayEquals(new Object[] {"kanal", "m", "x"}, engine.sentToDart.get(0));
    }

    @Test
    public void playbackTrackerTakesTheQueueAndKeepsItsHeadOnAnEmptyOne() {
        AnalyticsHub hub = new AnalyticsHub();
        PlayerCore player = new PlayerCore(hub);
        hub.player = player;
        MediaPeriodKey a = new MediaPeriodKey();
        MediaPeriodKey b = new MediaPeriodKey();
        player.playingPeriod = a;
        player.timeline = "timeline";
        PlaybackSession session = new PlaybackSession(hub);
        // Kind 14 hands the queue and period b to the hub's tracker: head and current become the
        // playing period a, and b's timeline is recorded.
        run(session, new PreviewRequest(Arrays.asList(a, b)), b, 14);
        SharedState tracker = hub.periodTracker;
        assertSame(a, tracker.head);
        assertSame(a, tracker.current);
        assertSame(b, tracker.listener);
        assertEquals("timeline", tracker.timelines.get(b));

        // An empty queue keeps the head as it was and empties the items.
        run(session, new PreviewRequest(Collections.emptyList()), null, 14);
        assertSame(a, tracker.head);
        assertTrue(((List) tracker.items).isEmpty());
    }

    @Test
    public void carHostCallsWaitForCreatedAndReportTheirOutcome() {
        int[] calls = {0};
        HostCall call = () -> {
            calls[0]++;
            return "R";
        };
        LifecycleTracker lifecycle = new LifecycleTracker();
        // Before the lifecycle reaches CREATED, kind 15 does not run the call.
        run(lifecycle, call, "x", 15);
        assertEquals(0, calls[0]);
        lifecycle.state = LifecycleState.CREATED;
        run(lifecycle, call, "x", 15);
        assertEquals(1, calls[0]);

        List<Object> replies = new ArrayList<>();
        IOnDoneCallback host = new IOnDoneCallback() {
            @Override
            public void onSuccess(Object response) {
                replies.add(response);
            }

            @Override
            public void onFailure(Throwable failure) {
                replies.add(failure);
            }
        };
        // Kind 16 runs the call and passes its value to onSuccess.
        run(host, "c", call, 16);
        SerializationException bad = new SerializationException("s");
        // A SerializationException is reported through onFailure and not thrown.
        run(host, "c", (HostCall) () -> {
            throw bad;
        }, 16);
        IllegalStateException broken = new IllegalStateException("r");
        // Any other exception is also reported, then rethrown wrapped in a RuntimeException with
        // it as the cause.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> run(host, "c", (HostCall) () -> {
            throw broken;
        }, 16));
        assertSame(broken, thrown.getCause());
        assertEquals(Arrays.asList("R", bad, broken), replies);
    }

    @Test
    public void paneUpdateSetsTheLabelAndCachesContent() {
        PaneView view = new PaneView(ctx);
        PaneModel model = new PaneModel(view);
        PaneHost host = new PaneHost();
        host.state.model = model;
        PaneContent content = new PaneContent();
        // Kind 17 sets the label on the model, caches the content under the pane's index 4 and
        // marks the view dirty.
        run(host, "Etiket", new Pane(4, content), 17);
        assertEquals("Etiket", model.label);
        assertSame(content, view.controller.cache.entries.get(4));
        assertTrue(view.dirty);
    }

    @Test
    public void streamWriteWritesAndSwallowsErrors() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 18 writes the bytes to the stream.
        run(new OutputWriter(out), new byte[] {1, 2, 3}, null, 18);
        assertArrayEquals(new byte[] {1, 2, 3}, out.toByteArray());
        // A stream that throws on write does not make the run fail; the IOException is swallowed.
        run(new OutputWriter(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("closed");
            }
        }), new byte[] {1}, null, 18);
    }
}
