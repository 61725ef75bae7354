/*
 * Packs a case number and up to three arguments into one Runnable, so many unrelated background
 * jobs can share one class; run switches on kind and casts first, second and third to what that
 * case expects. The jobs include releasing an AudioTrack, Firebase setup and messaging, setting
 * crash-report keys, feeding RGBA frames to a video encoder, dispatching car-app host calls and a
 * looping audio capture. Several cases block on Tasks.await or loop until a static flag clears, so
 * they suit a worker thread. Results leave through a TaskCompletionSource, a callback or a posted
 * task, not a return value.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.Image;
import android.media.MediaCodec;
import android.media.metrics.LogSessionId;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.alritia.moto_grup.MainActivity;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.Serializable;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Result;
import kotlin.Unit;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run. Each value expects first, second and third to hold
     * particular types, so a mismatched construction fails with ClassCastException when run
     * executes.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always builds a kind 9 job, storing key, value and resultHandler in the order that case 9
     * casts them.
     */
    public DispatchRunnable(String key, String value, ResultHandler resultHandler, CrashReportingHandler handler) {
        this.kind = 9;
        this.first = key;
        this.second = value;
        this.third = resultHandler;
    }

    /**
     * Runs for kind 8. The first call only sets coreInitialized; later calls block until the
     * registry's reinitialization task finishes. It then initializes every registered app one at a
     * time on the plugin's cached thread pool, blocking on each, and completes
     * taskCompletionSource with the results in snapshot order. Any failure, including a null
     * context, goes to setException instead of escaping.
     */
    private final void initializeAll() {
        Context context = (Context) this.first;
        CorePlugin corePlugin = (CorePlugin) this.second;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
        try {
            if (context == null) {
                throw new IllegalStateException("FlutterFirebaseCorePlugin is not attached to an engine");
            }
            if (!corePlugin.coreInitialized) {
                corePlugin.coreInitialized = true;
            } else {
                Tasks.await(FlutterFirebasePluginRegistry.didReinitializeFirebaseCore());
            }
            ArrayList apps;
            synchronized (CoreApp.lock) {
                // Copying the map's values under CoreApp.lock gives a stable snapshot, so apps
                // added or removed during the blocking loop below do not disturb it.
                apps = new ArrayList<>(CoreApp.instances.values());
            }
            ArrayList arrayList = new ArrayList(apps.size());
            int size = apps.size();
            int index = 0;
            while (index < size) {
                Object item = apps.get(index);
                index++;
                CoreApp firebaseApp = (CoreApp) item;
                firebaseApp.getClass();
                TaskCompletionSource appInit = new TaskCompletionSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new AppInitTask(firebaseApp, appInit, corePlugin));
                Task task = appInit.getTask();
                task.getClass();
                // Tasks.await blocks this thread and throws if an app's init fails; that skips the
                // remaining apps and lands in the catch.
                arrayList.add(Tasks.await(task));
            }
            taskCompletionSource.setResult(arrayList);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Only case 10 sets this, marking a background message as high priority.
        boolean highPriority = false;
        switch (i) {
            case 0:
                AudioTrack audioTrack = (AudioTrack) this.first;
                Handler handler = (Handler) this.second;
                ReleaseCallback releaseCallback = (ReleaseCallback) this.third;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The finally block runs even if flush or release throws. The callback is
                    // posted only while the handler's thread is still alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new CallbackTask(releaseCallback, 6));
                    }
                    synchronized (AudioOutput.releaseLock) {
                        // The shared counter tracks outstanding releases. Whichever release brings
                        // it to 0 shuts the release executor down and clears the field.
                        if (--AudioOutput.pendingReleaseCount == 0) {
                            ExecutorService executorService = AudioOutput.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            AudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            case 1:
                // Cases 1, 2, 12 and 19 only forward the three fields to a static method on the
                // named class.
                EglRenderer.removeFrameListenerOnRenderThread((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.FrameListener) this.third);
                return;
            case 2:
                EglRenderer.removeRenderListenerOnRenderThread((EglRenderer) this.first, (CountDownLatch) this.second, (EglRenderer.RenderListener) this.third);
                return;
            case 3:
                EmojiFontConfig fontConfig = (EmojiFontConfig) this.first;
                ScopeUtils callback = (ScopeUtils) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    // A null lookup becomes an exception, so it takes the same failure path as any
                    // other error below.
                    FontLookupResult lookupResult = FontProviderLookup.find(fontConfig.context);
                    if (lookupResult == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader fontLoader = (FontMetadataLoader) lookupResult.loader;
                    synchronized (fontLoader.lock) {
                        // The loader's executor is set under its lock before load starts, so the
                        // load uses the same executor this job shuts down on failure.
                        fontLoader.executor = threadPoolExecutor;
                    }
                    lookupResult.loader.load(new LoadCallback(callback, threadPoolExecutor));
                    return;
                } catch (Throwable error) {
                    // On failure the callback is told and the executor is shut down here; on
                    // success the executor stays running for the load.
                    callback.fail(error);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 4:
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    firebaseMessagingService.handleIntent(intent);
                    return;
                } finally {
                    // Completing with null in finally releases anyone waiting on the task even
                    // when handling the intent throws; that exception still leaves run.
                    taskCompletionSource.setResult(null);
                }
            case 5:
                Context context = (Context) this.first;
                PlayerCore playerCore = (PlayerCore) this.second;
                PlayerIdHolder playerIdHolder = (PlayerIdHolder) this.third;
                MetricsReporter metricsReporter = MetricsReporter.create(context);
                // Without a metrics reporter the player is left as it is, and only a warning is
                // logged.
                if (metricsReporter == null) {
                    DebugLog.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                AnalyticsHub analyticsHub = playerCore.analytics;
                analyticsHub.getClass();
                analyticsHub.listeners.add(metricsReporter);
                LogSessionId logSessionId = metricsReporter.getLogSessionId();
                // The session id is set while holding playerIdHolder's monitor, so it is
                // serialized with other code that locks the same holder.
                synchronized (playerIdHolder) {
                    SessionState sessionState = playerIdHolder.sessionState;
                    sessionState.getClass();
                    sessionState.setLogSessionId(logSessionId);
                }
                return;
            case 6:
                TimeoutFlag timeoutFlag = (TimeoutFlag) this.first;
                Task task = (Task) this.second;
                CompletionCallback completionCallback = (CompletionCallback) this.third;
                // Fires at most once: fired is set before the callback, and nothing happens if the
                // task has already completed. The success callback therefore runs only for a task
                // still pending at timeout.
                if (!timeoutFlag.fired && !task.isComplete()) {
                    timeoutFlag.fired = true;
                    System.out.println("Firebase Database setPriority timeout - calling callback anyway");
                    completionCallback.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                }
                return;
            case 7:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.first;
                TaskCompletionSource deleteTaskSource = (TaskCompletionSource) this.second;
                TokenRequest tokenRequest = (TokenRequest) this.third;
                firebaseMessaging.getClass();
                try {
                    MessagingRpc messagingRpc = firebaseMessaging.gmsRpc;
                    boolean available = messagingRpc.isAvailable();
                    // Two paths clear the token. If the RPC is available and its version code is
                    // at or above the fixed threshold, an id fetch chains a delete step and a
                    // result step on a new executor. Otherwise a request bundle carrying delete=1
                    // is sent directly.
                    if (available && ((GmsMetadata) messagingRpc.metadata).versionCode() >= 261200000) {
                        ExecutorService executor = ExecutorFactory.newExecutor();
                        task = ((DefaultIdSource) ((IdSource) messagingRpc.idSource)).fetchId().continueWithTask(executor, new ProxyDeleteStep(messagingRpc, executor, 0)).continueWithTask(executor, new ProxyResultStep(messagingRpc, 0));
                    } else {
                        SharedState rpc = (SharedState) messagingRpc.rpc;
                        Bundle bundle = new Bundle();
                        bundle.putString("delete", "1");
                        task = rpc.sendRequest(GmsMetadata.senderId((CoreApp) rpc.primary), bundle, available).continueWith(new InlineExecutor(1), new ResponseContinuation(rpc, 15));
                    }
                    // Tasks.await blocks until the chosen path finishes and throws on failure, so
                    // the result and the later calls happen only after a successful delete.
                    Tasks.await(task);
                    FirebaseMessaging.getStore(firebaseMessaging.context).deleteToken(firebaseMessaging.getSubtype(), GmsMetadata.senderId(firebaseMessaging.firebaseApp));
                    deleteTaskSource.setResult(null);
                    firebaseMessaging.onTokenDeleted(tokenRequest.value, true);
                    return;
                } catch (Exception e) {
                    // Any exception, including one from the blocking wait, fails the caller's task
                    // instead of escaping run.
                    deleteTaskSource.setException(e);
                    return;
                }
            case 8:
                initializeAll();
                return;
            case 9:
                String key = (String) this.first;
                String value = (String) this.second;
                ResultHandler resultHandler = (ResultHandler) this.third;
                try {
                    ReportingCore crashlytics = CrashReporter.getInstance().core;
                    ((SerialExecutor) crashlytics.worker.queue).submit(new KeyValueTask(crashlytics, key, value, 0));
                    // Success is reported once the key-value task is queued on the serial worker,
                    // not after that task runs.
                    resultHandler.invoke(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    return;
                } catch (Exception e) {
                    // Failures in getting the reporter or queuing the task go to reportError
                    // instead of the success callback.
                    CrashReportingHandler.reportError(resultHandler, e);
                    return;
                }
            case 10:
                PushMessage remoteMessage = (PushMessage) this.first;
                Context receiverContext = (Context) this.second;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.third;
                try {
                    // A message with a notification is cached first; the cache is created on first
                    // use and kept in MessageCache.instance.
                    if (remoteMessage.getNotification() != null) {
                        MessageCache messageCache = MessageCache.instance;
                        if (messageCache == null) {
                            messageCache = new MessageCache(19, false);
                            MessageCache.instance = messageCache;
                        }
                        messageCache.put(remoteMessage);
                    }
                    // In the foreground the message is handed to the events executor and the job
                    // returns; the finally block still finishes the broadcast.
                    if (ContextUtils.isAppInForeground(receiverContext)) {
                        MessagingEvents messagingEvents = MessagingEvents.getInstance();
                        ((TaskRunner) messagingEvents.executor).execute(new EventTask(14, messagingEvents, remoteMessage));
                        return;
                    }
                    int handlerState = BackgroundHandlerState.getStatus(receiverContext);
                    // Handler state 3 clears both stored callback handles and logs, and state 2
                    // only logs. Only state 1 goes on to start the background service.
                    if (handlerState == 3) {
                        Context applicationContext = receiverContext.getApplicationContext();
                        if (applicationContext != null) {
                            receiverContext = applicationContext;
                        }
                        receiverContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().remove("callback_handle").remove("user_callback_handle").apply();
                        Log.d("FLTFireMsgReceiver", "A background message was ignored because firebase_messaging_background_handler_enabled is false.");
                    } else if (handlerState == 2) {
                        Log.d("FLTFireMsgReceiver", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                    }
                    if (handlerState != 1) {
                        return;
                    }
                    Intent serviceIntent = new Intent(receiverContext, FlutterFirebaseMessagingBackgroundService.class);
                    Parcel parcel = Parcel.obtain();
                    remoteMessage.writeToParcel(parcel, 0);
                    // The whole message is marshalled from a Parcel into the notification extra,
                    // for the service to rebuild.
                    serviceIntent.putExtra("notification", parcel.marshall());
                    BaseBundle baseBundle = remoteMessage.data;
                    // google.original_priority wins over google.priority; only the exact string
                    // high marks the start as high priority.
                    String priority = baseBundle.getString("google.original_priority");
                    if (priority == null) {
                        priority = baseBundle.getString("google.priority");
                    }
                    if ("high".equals(priority)) {
                        highPriority = true;
                    } else {
                        "normal".equals(priority);
                    }
                    FlutterFirebaseMessagingBackgroundService.enqueueMessageProcessing(receiverContext, serviceIntent, highPriority);
                    return;
                } finally {
                    // Calling finish on every path, including exceptions and early returns, ends
                    // the broadcast's asynchronous window.
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
            case 11:
                ChannelOwner channelOwner = (ChannelOwner) this.first;
                String method = (String) this.second;
                Serializable arguments = (Serializable) this.third;
                DartChannel messageChannel = channelOwner.channel;
                // With no channel attached, the message is dropped.
                if (messageChannel != null) {
                    messageChannel.invokeMethod(method, arguments, null);
                    return;
                }
                return;
            case 12:
                GetUserMediaImpl.storeResultAndRun((GetUserMediaImpl) this.first, (Integer) this.second, (Runnable) this.third);
                return;
            case 13:
                MainActivity activity = (MainActivity) this.first;
                byte[] rgba = (byte[]) this.second;
                ResultWrapper result = (ResultWrapper) this.third;
                MediaCodec mediaCodec = activity.videoEncoder;
                String status;
                // Every branch ends with a status string and a reply on the UI thread. The encoder
                // path runs only when a codec exists and the RGBA buffer holds at least 4 bytes
                // per pixel, e.g. 1,228,800 bytes for 640x480.
                if (mediaCodec == null) {
                    status = "kapalı";
                } else if (rgba.length < activity.videoWidth * activity.videoHeight * 4) {
                    status = "hata: kare boyu yanlış";
                } else {
                    try {
                        int inputIndex = activity.obtainInputIndex(mediaCodec);
                        // A negative index means no input buffer was obtained, so nothing is
                        // queued.
                        if (inputIndex < 0) {
                            status = "hata: kodlayıcı yanıt vermiyor";
                        } else {
                            Buffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
                            // A missing buffer gives capacity 0, which the clamp below ignores.
                            int capacity = inputBuffer != null ? inputBuffer.capacity() : 0;
                            Image inputImage = mediaCodec.getInputImage(inputIndex);
                            if (inputImage != null) {
                                activity.convertRgbaToYuv(rgba, inputImage);
                                // One and a half bytes per pixel, e.g. 460,800 for 640x480. A
                                // buffer whose positive capacity is smaller than that shrinks the
                                // queued size to its capacity.
                                int frameSize = activity.videoWidth * activity.videoHeight * 3 / 2;
                                if (1 <= capacity && capacity < frameSize) {
                                    frameSize = capacity;
                                }
                                // The timestamp is queuedFrames times one million divided by frameRate, in
                                // microseconds; for example, frame 30 at 30 fps is 1,000,000. The
                                // long literal keeps the product in long arithmetic.
                                mediaCodec.queueInputBuffer(inputIndex, 0, frameSize, (activity.queuedFrames * 1000000L) / activity.frameRate, 0);
                                activity.queuedFrames++;
                                activity.drainVideoEncoder(false);
                                status = "ok";
                            } else {
                                status = "hata: giriş görüntüsü yok";
                            }
                        }
                    } catch (Exception e) {
                        // Encoder errors become a status string instead of escaping, so the reply
                        // below is still sent.
                        status = StringBuilderAppender.concat("hata: ", e.getMessage());
                    }
                }
                activity.runOnUiThread(new ReplyTask(result, status, 1));
                return;
            case 14:
                PlaybackSession session = (PlaybackSession) this.first;
                PreviewRequest previewRequest = (PreviewRequest) this.second;
                MediaPeriodKey resultListener = (MediaPeriodKey) this.third;
                AnalyticsHub sessionAnalytics = session.analytics;
                ItemSnapshot list = previewRequest.getItems();
                SharedState tracker = sessionAnalytics.periodTracker;
                PlayerHandle playerHandle = sessionAnalytics.player;
                playerHandle.getClass();
                // The tracker takes a snapshot of the item list. Head and listener change only
                // when the list is non-empty, so an empty request keeps the earlier ones.
                tracker.items = ItemSnapshot.copyOf(list);
                if (!list.isEmpty()) {
                    tracker.head = (MediaPeriodKey) list.get(0);
                    // A null resultListener throws here, but only when the list is non-empty.
                    resultListener.getClass();
                    tracker.listener = resultListener;
                }
                // current is resolved from the player only when it is unset; then the tracker is
                // updated with the player's present state.
                if (tracker.current == null) {
                    tracker.current = SharedState.resolve(playerHandle, (ItemSnapshot) tracker.items, (MediaPeriodKey) tracker.head, (PeriodInfo) tracker.primary);
                }
                tracker.update(((PlayerCore) playerHandle).getCurrentState());
                return;
            case 15:
                ObserverRegistry observerRegistry = (ObserverRegistry) this.first;
                HostCall hostCall = (HostCall) this.second;
                String defName = (String) this.third;
                try {
                    // Dispatch happens only when a registry exists and its state is at or after
                    // CREATED; otherwise the call is logged and skipped.
                    if (observerRegistry != null && (((LifecycleTracker) observerRegistry).state.compareTo(LifecycleState.CREATED) < 0 ? false : true)) {
                        hostCall.dispatch();
                        return;
                    } else {
                        Log.w("CarApp.Dispatch", "Lifecycle is not at least created when dispatching " + hostCall);
                        return;
                    }
                } catch (SerializationException serializationError) {
                    // Serialization failures are logged with defName and go no further.
                    Log.e("CarApp.Dispatch", "Serialization failure in ".concat(defName), serializationError);
                    return;
                }
            case 16:
                IOnDoneCallback iOnDoneCallback = (IOnDoneCallback) this.first;
                String callName = (String) this.second;
                HostCall dispatcher = (HostCall) this.third;
                try {
                    // The dispatch result, or a caught exception, is handed with iOnDoneCallback
                    // and callName to helpers in androidx.car.app.utils. Runtime errors are also
                    // passed to LogUtils.report.
                    RemoteUtils.sendSuccessResponseToHost(iOnDoneCallback, callName, dispatcher.dispatch());
                    return;
                } catch (RuntimeException runtimeError) {
                    RemoteUtils.sendFailureResponseToHost(iOnDoneCallback, callName, runtimeError);
                    LogUtils.report(runtimeError);
                    return;
                } catch (SerializationException serializationError) {
                    RemoteUtils.sendFailureResponseToHost(iOnDoneCallback, callName, serializationError);
                    return;
                }
            case 17:
                PaneHost paneHost = (PaneHost) this.first;
                String label = (String) this.second;
                Pane pane = (Pane) this.third;
                PaneModel paneModel = (PaneModel) paneHost.state.model;
                PaneView paneView = paneModel.view;
                // The label is set even when the pane has no content. Content, if present, is
                // cached by pane id and the view marked dirty before the invalidate, which always
                // runs.
                paneModel.label = label;
                PaneContent paneContent = pane.getContent();
                if (paneContent != null) {
                    PaneController paneController = paneView.controller;
                    int paneId = pane.getId();
                    paneController.cache.entries.put(paneId, paneContent);
                    paneView.dirty = true;
                }
                paneView.invalidate();
                return;
            case 18:
                OutputWriter writer = (OutputWriter) this.first;
                byte[] data = (byte[]) this.second;
                writer.getClass();
                try {
                    // Exceptions from the write are caught and dropped, ending the job.
                    writer.output.write(data);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 19:
                VideoFileRenderer.writeFrameOnFileThread((VideoFileRenderer) this.first, (VideoFrame.I420Buffer) this.second, (VideoFrame) this.third);
                return;
            default:
                // Every other kind runs the capture loop. It reads audio until
                // MusicRelay.capturing turns false, tracks silence, and sends buffers with sound
                // either through the encoder or as raw packets; then it releases the codec and the
                // recorder.
                IntHolder captureConfig = (IntHolder) this.first;
                AudioRecord audioRecord = (AudioRecord) this.second;
                MediaCodec encoder = (MediaCodec) this.third;
                int sampleRate = MusicRelay.sampleRate;
                // A negative thread priority raises this thread's scheduling priority for the read
                // loop.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                byte[] buf = new byte[captureConfig.value];
                // These holders and the pending list are created once, so the encoder state passed
                // to encodeChunk carries over between loop iterations.
                LongHolder encInput = new LongHolder();
                ObjectHolder encOutputRef = new ObjectHolder();
                LongHolder encOutput = new LongHolder();
                ArrayList pending = new ArrayList();
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                long lastNonSilentMs = SystemClock.elapsedRealtime();
                while (MusicRelay.capturing) {
                    int read = audioRecord.read(buf, 0, captureConfig.value);
                    if (read <= 0) {
                        // A read that returns nothing or an error code waits 20 ms before
                        // retrying, so the loop does not spin.
                        SystemClock.sleep(20L);
                    } else {
                        // Sample every 16th byte to detect silence cheaply.
                        int offset = 0;
                        boolean isSilent = true;
                        while (true) {
                            if (offset >= read) {
                                break;
                            }
                            // A read of 100 bytes checks offsets 0, 16, 32, 48, 64, 80 and 96; one
                            // non-zero byte marks the buffer as sound.
                            if (buf[offset] != 0) {
                                isSilent = false;
                                break;
                            } else {
                                offset += 16;
                            }
                        }
                        long now = SystemClock.elapsedRealtime();
                        if (isSilent) {
                            // musicSilenced becomes true only after more than 4000 ms of silent
                            // buffers, and notifyState runs once per change, not once per buffer.
                            if (!MusicRelay.musicSilenced && now - lastNonSilentMs > 4000) {
                                MusicRelay.musicSilenced = true;
                                MusicRelay.notifyState();
                            }
                        } else {
                            lastNonSilentMs = now;
                            if (MusicRelay.musicSilenced) {
                                MusicRelay.musicSilenced = false;
                                MusicRelay.notifyState();
                            }
                            // Silent buffers are never sent. With a codec, each buffer with sound
                            // is encoded, and an error there is logged while the loop goes on.
                            // Without one, raw packets go out only while phoneTalking is false and
                            // bandLevel is at least 2.
                            if (encoder != null) {
                                try {
                                    MusicRelay.encodeChunk(buf, encInput, bufferInfo, encOutputRef, pending, encOutput, encoder, read);
                                } catch (Throwable err) {
                                    MusicRelay.logw("AAC: " + err);
                                }
                            } else if (!MusicRelay.phoneTalking && MusicRelay.bandLevel >= 2) {
                                MusicRelay.sendPacket(buf, 2, read);
                            }
                        }
                    }
                }
                // Encoder stop and release sit in separate try blocks too, so a codec in an error
                // state is still released.
                try {
                    if (encoder != null) {
                        encoder.stop();
                    }
                } catch (Throwable ignored) {
                }
                try {
                    if (encoder != null) {
                        encoder.release();
                    }
                } catch (Throwable ignored) {
                }
                // Recorder stop and release sit in separate try blocks, so a failing stop still
                // lets release run.
                try {
                    audioRecord.stop();
                } catch (Throwable ignored) {
                }
                try {
                    audioRecord.release();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
        }
    }

    public DispatchRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
