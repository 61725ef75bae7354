/*
 * Bridges the app's method-channel calls to Android audio, speech, media session, device and
 * video-encoding services. handleAudioCall and handleDeviceCall switch on the call's method name
 * and answer each call through its ResultWrapper, usually at once, but on a single worker thread
 * for video and merge work and later on for speech recognition. Video frames go into one
 * MediaCodec encoder and MediaMuxer held in fields, emptied by drainVideoEncoder and closed by
 * releaseEncoder. mergeAudioIntoVideo builds a separate file from a finished video and a music
 * file. The media session and the 8 kHz AudioTrack share the playing flag and the
 * playbackGeneration counter, which every stop or restart path updates.
 */
package com.alritia.moto_grup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.AudioTrack;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadata;
import android.media.MediaMuxer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ArrayJoiner;
import unnamed.AudioFade;
import unnamed.ChannelCallHandler;
import unnamed.BooleanHolder;
import unnamed.ObjectHolder;
import unnamed.MethodCall;
import unnamed.ResultWrapper;
import unnamed.DartChannel;
import unnamed.DartEngine;
import unnamed.DelayedAction;
import unnamed.DispatchRunnable;
import unnamed.FocusListener;
import unnamed.HashFormatter;
import unnamed.HostActivity;
import unnamed.IntHolder;
import unnamed.MainRunnable;
import unnamed.MediaCallback;
import unnamed.MergeTask;
import unnamed.MeshNetworkManager;
import unnamed.MusicRelay;
import unnamed.ObjectEquality;
import unnamed.RecognitionCallback;
import unnamed.RecognitionTimeout;
import unnamed.ResultFactory;
import unnamed.SessionState;
import unnamed.TaskRunnable;
import unnamed.ValuePair;
import unnamed.VideoStartTask;

/**
 * Holds state that outlives one channel call (encoder, muxer, audio track, focus request,
 * session), so the static handlers take the activity as a parameter and read or write these fields
 * directly.
 */
public final class MainActivity extends HostActivity {

    public static final int INITIAL_VALUE = 0;

    /**
     * Replaced by each successful startAudioPlayback. The same track is also handed to the
     * playback thread started there.
     */
    public AudioTrack audioTrack;
    public volatile boolean playing;     // çalma döngüsü aktif mi
    /**
     * Raised by startAudioPlayback, stopMediaSession and the restart call. A value captured
     * earlier stops matching once any of those runs. Declared volatile so other threads read the
     * latest value.
     */
    public volatile int playbackGeneration;
    /**
     * Null after a successful start. Otherwise it holds the message of the exception that stopped
     * startAudioPlayback. Reported as the third item of the "durum" reply.
     */
    public String playbackError;
    /**
     * Only used on API 26 and above. The focus request currently held, kept so it can be abandoned
     * before a new one is made or when focus is released.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Set to null by releaseEncoder. drainVideoEncoder returns at once while this or videoMuxer is
     * null.
     */
    public MediaCodec videoEncoder;
    public MediaMuxer videoMuxer;
    /**
     * True once the encoder's output format has been added as a track and the muxer started.
     * Samples are only written while it is true, and the muxer is only stopped when it is true.
     */
    public boolean muxerStarted;
    /**
     * Counts encoded samples actually written to the muxer. Codec-config buffers and buffers that
     * arrive before the muxer starts are not counted.
     */
    public long writtenFrames;
    /**
     * Multiplied by 1,000,000 and divided by frameRate to get the timestamp of the end-of-stream
     * buffer in drainVideoEncoder.
     */
    public long queuedFrames;
    public String sharedText;            // paylaşılan metin
    public DartChannel shareChannel;
    public DartChannel methodChannel;
    public MediaSession mediaSession;
    /**
     * Stays -1 until drainVideoEncoder adds the encoder's track. Sample writes are guarded by
     * muxerStarted, so the -1 is never passed to the muxer.
     */
    public int videoTrackIndex = -1;
    /**
     * Divisor for the end-of-stream timestamp. It must be non-zero when drainVideoEncoder(true)
     * runs.
     */
    public int frameRate = 25;
    public int videoWidth = 720;
    public int videoHeight = 1280;
    /**
     * One thread runs the video start, frame, finish and merge tasks in the order they are
     * submitted. The encoder fields are therefore never touched by two of these tasks at once.
     */
    public final ExecutorService videoExecutor = Executors.newSingleThreadExecutor();

    /**
     * Dispatches audio-related calls by method name. Every branch answers the result exactly once
     * and returns. A null or unknown method falls through to notImplemented.
     */
    public static final void handleAudioCall(final MainActivity activity, final MethodCall call,
                                             final ResultWrapper result) {
        final String method = call.method;
        if (method != null) {
            switch (method) {
                // Undoes scoAc: clears the chosen communication device on API 31 and above, turns
                // SCO off, and returns the mode to normal only if it is still in communication
                // mode. Any exception is reported as false.
                case "telefonKanaliniKapat": {
                    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            am.clearCommunicationDevice();
                        }
                        am.stopBluetoothSco();
                        am.setBluetoothScoOn(false);
                        if (am.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                            am.setMode(AudioManager.MODE_NORMAL);
                        }
                        result.success(true);
                    } catch (final Exception e) {
                        result.success(false);
                    }
                    return;
                }
                // Asks the on-device recognizer to download its Turkish model. true only means the
                // request was issued. It is false below API 33 or when no on-device recognition
                // exists.
                case "turkcePaketiIste": {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)) {
                        try {
                            final SpeechRecognizer recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                            recognizer.triggerModelDownload(new Intent("android.speech.action.RECOGNIZE_SPEECH")
                                    .putExtra("android.speech.extra.LANGUAGE", "tr-TR"));
                            // The recognizer is handed to a delayed action on the main looper
                            // after 3 seconds, instead of being dropped right after the download
                            // request.
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new DelayedAction(recognizer, 7), 3000L);
                            result.success(true);
                        } catch (final Exception e) {
                            result.success(false);
                        }
                        return;
                    }
                    result.success(false);
                    return;
                }
                case "ac":
                    // Answers with "ok", or with "hata: " plus the error text from
                    // startMediaSession.
                    result.success(activity.startMediaSession());
                    return;
                case "durum": {
                    final MediaSession s = activity.mediaSession;
                    // Three items: whether a session exists and is active, the playing flag, and
                    // the last playback error (which may be null).
                    result.success(ResultFactory.list(s != null && s.isActive(), activity.playing,
                            activity.playbackError));
                    return;
                }
                case "kanal": {
                    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    String kulaklik = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        try {
                            final AudioDeviceInfo d = am.getCommunicationDevice();
                            if (d != null) {
                                final CharSequence productName = d.getProductName();
                                if (productName != null) {
                                    kulaklik = productName.toString();
                                }
                            }
                        } catch (final Exception ignored) {
                        }
                    }
                    // Four items: SCO state, the current audio mode as an int, whether any music
                    // is active, and the communication device's product name. The name is empty
                    // below API 31, when there is no device, or when the lookup fails.
                    result.success(ResultFactory.list(
                            am.isBluetoothScoOn(),
                            am.getMode(),
                            am.isMusicActive(),
                            kulaklik));
                    return;
                }
                case "kapat":
                    activity.stopMediaSession();
                    result.success(null);
                    return;
                // Communication mode is set before a device is chosen. It stays set even when the
                // reply is false.
                case "scoAc": {
                    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    try {
                        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // İlk Bluetooth SCO cihazını iletişim cihazı yap
                            AudioDeviceInfo hedef = null;
                            // Takes the first Bluetooth SCO entry from the available communication
                            // devices. Later SCO entries are ignored.
                            for (final AudioDeviceInfo d : am.getAvailableCommunicationDevices()) {
                                if (d.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                    hedef = d;
                                    break;
                                }
                            }
                            // false both when no SCO device is listed and when
                            // setCommunicationDevice refuses it. The older SCO calls below are
                            // only used before API 31.
                            result.success(hedef != null && am.setCommunicationDevice(hedef));
                            return;
                        }
                        am.startBluetoothSco();
                        am.setBluetoothScoOn(true);
                        result.success(true);
                    } catch (final Exception e) {
                        result.success(false);
                    }
                    return;
                }
                // Restarts the session and the playback track.
                case "yenidenBaslat":
                    // startAudioPlayback returns at once while playing is true. Clearing it here
                    // lets a fresh track start, and raising the generation makes the value
                    // captured by the old playback thread stale.
                    activity.playing = false;
                    activity.playbackGeneration += 1;
                    try {
                        final MediaSession s = activity.mediaSession;
                        if (s != null)
                            s.setPlaybackState(new PlaybackState.Builder()
                                    .setState(PlaybackState.STATE_PAUSED, 0L, 1f).build());
                    } catch (final Exception ignored) {
                    }
                    result.success(activity.startMediaSession());
                    return;
                case "metinAl": {
                    // A null or missing audio argument is answered with null, without creating a
                    // recognizer.
                    final byte[] ses = call.argument("ses");
                    if (ses == null) {
                        result.success(null);
                        return;
                    }
                    // On-device recognition is required (API 33 and above). Without it the reply
                    // is the marker "!yok".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)) {
                        final BooleanHolder done = new BooleanHolder();
                        final ObjectHolder recognizerRef = new ObjectHolder();
                        final ObjectHolder pipeRef = new ObjectHolder();
                        try {
                            // Ses baytları bir boruya yazılır, tanıyıcı borunun okuma ucundan dinler
                            final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                            // The read end is kept in a holder so finishSpeech can close it
                            // whether recognition ends normally, times out or fails here.
                            pipeRef.value = pipe[0];
                            final ParcelFileDescriptor writeEnd = pipe[1];
                            // The write end and the audio bytes go to a task on its own thread. A
                            // pipe write can block until the reader drains it, and the reader only
                            // starts after startListening below.
                            new Thread(new TaskRunnable(19, writeEnd, ses)).start();
                            final SpeechRecognizer recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                            recognizerRef.value = recognizer;
                            // The listener gets the same done, recognizer and pipe holders as the
                            // timeout below, so both paths share one completion state.
                            recognizer.setRecognitionListener(new RecognitionCallback(done, recognizerRef, pipeRef, result, recognizer));
                            final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                            intent.putExtra("android.speech.extra.LANGUAGE", "tr-TR");
                            // The recognizer reads its audio from the pipe's read end instead of
                            // the microphone. The next extras describe that stream as mono and
                            // sampled at 16000 Hz.
                            intent.putExtra("android.speech.extra.AUDIO_SOURCE", (Parcelable) pipeRef.value);
                            intent.putExtra("android.speech.extra.AUDIO_SOURCE_CHANNEL_COUNT", 1);
                            intent.putExtra("android.speech.extra.AUDIO_SOURCE_ENCODING", 2);
                            intent.putExtra("android.speech.extra.AUDIO_SOURCE_SAMPLING_RATE", 16000);
                            recognizer.startListening(intent);
                            // A RecognitionTimeout is posted 5 seconds later with the same
                            // holders. The result is therefore not left waiting if the recognizer
                            // never finishes.
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new RecognitionTimeout(done, recognizerRef, pipeRef, result, 7), 5000L);
                        } catch (final Exception e) {
                            // Setup failures reply "!hata:" plus the exception message.
                            // finishSpeech also destroys any recognizer created so far and closes
                            // the pipe.
                            finishSpeech(done, recognizerRef, pipeRef, result, "!hata:" + e.getMessage());
                        }
                        return;
                    }
                    result.success("!yok");
                    return;
                }
                // Counts active playbacks of any app whose usage is unknown, media or game. The
                // track from startAudioPlayback uses USAGE_MEDIA, so while it plays it can be part
                // of this count. That is why playing is sent with the count.
                case "muzikCaliyor": {
                    final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    int sayac = 0;
                    // Below API 26 the count stays 0. Any exception while reading the
                    // configurations keeps whatever count was reached so far.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            for (final AudioPlaybackConfiguration c : am.getActivePlaybackConfigurations()) {
                                final int usage = c.getAudioAttributes().getUsage();
                                if (usage == AudioAttributes.USAGE_UNKNOWN
                                        || usage == AudioAttributes.USAGE_MEDIA
                                        || usage == AudioAttributes.USAGE_GAME) {
                                    sayac++;
                                }
                            }
                        } catch (final Exception ignored) {
                        }
                    }
                    result.success(ResultFactory.list(sayac, activity.playing));
                    return;
                }
                default:
                    break;
            }
        }
        // Reached for a null method name and for any name no case handles.
        result.notImplemented();
    }

    /**
     * Dispatches device, video, focus and settings calls by method name, one if-chain with an
     * early return per name. The video and merge calls only queue work on videoExecutor and
     * return, so their result is answered later from that thread. Unknown names get
     * notImplemented.
     */
    public static final void handleDeviceCall(final MainActivity activity, final MethodCall call,
                                              final ResultWrapper result)
            throws IOException, NoSuchAlgorithmException {
        final Executor executor = activity.videoExecutor;
        final String method = call.method;
        if (ObjectEquality.equal(method, "toplam")) {
            // Byte counts are per UID, so they cover only this app's traffic. The flag reports
            // whether the active network is cellular, and it is false when that check fails.
            final int uid = android.os.Process.myUid();
            boolean mobil = false;
            try {
                final ConnectivityManager cm =
                        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                mobil = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            } catch (final Exception ignored) {
            }
            result.success(ResultFactory.list(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid), mobil));
            return;
        }
        // Missing arguments fall back to an empty path, 720×1280, 25 fps and 6,000,000 bit/s. The
        // values are passed to VideoStartTask on the executor.
        if (ObjectEquality.equal(method, "videoBasla")) {
            final String yol = call.argument("yol");
            final String path = yol == null ? "" : yol;
            final Integer w = call.argument("w");
            final int width = w != null ? w : 720;
            final Integer h = call.argument("h");
            final int height = h != null ? h : 1280;
            final Integer fps = call.argument("fps");
            final int frameRate = fps != null ? fps : 25;
            final Integer bit = call.argument("bit");
            final int bitrate = bit != null ? bit : 6000000;
            executor.execute(new VideoStartTask(activity, path, width, height, frameRate, bitrate, result));
            return;
        }
        // A missing frame argument becomes an empty array. The frame task runs on the same single
        // thread, after any earlier start call.
        if (ObjectEquality.equal(method, "videoKare")) {
            final byte[] k = call.argument("k");
            final byte[] frame = k == null ? new byte[0] : k;
            executor.execute(new DispatchRunnable(activity, frame, result, 13));
            return;
        }
        // Queued behind all earlier frames on the same thread, so it cannot run before they do.
        if (ObjectEquality.equal(method, "videoBitir")) {
            executor.execute(new TaskRunnable(20, activity, result));
            return;
        }
        // Missing paths become empty strings. The merge also runs on the video executor, after any
        // encoding work already queued.
        if (ObjectEquality.equal(method, "sesEkle")) {
            final String video = call.argument("video");
            final String videoPath = video == null ? "" : video;
            final String ses = call.argument("ses");
            final String audioPath = ses == null ? "" : ses;
            final String cikti = call.argument("cikti");
            final String outputPath = cikti == null ? "" : cikti;
            executor.execute(new MergeTask(activity, videoPath, audioPath, outputPath, result, 2));
            return;
        }
        // kis=true asks for transient focus that lets others duck. Any other value, including a
        // missing one, asks for plain transient focus.
        if (ObjectEquality.equal(method, "odakAl")) {
            final boolean kis = ObjectEquality.equal(call.argument("kis"), Boolean.TRUE);
            final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            final int gain = kis
                    ? AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                    : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            boolean granted = true;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Below API 26 the deprecated call is used with no listener, so focus changes
                    // are not reported on that path.
                    if (am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, gain)
                            != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        granted = false;
                    }
                } else {
                    // Any earlier request is abandoned first, so at most one request is held at a
                    // time and focusRequest always points to the latest one.
                    final AudioFocusRequest previous = activity.focusRequest;
                    if (previous != null) {
                        am.abandonAudioFocusRequest(previous);
                    }
                    activity.focusRequest = new AudioFocusRequest.Builder(gain)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build())
                            .setOnAudioFocusChangeListener(new FocusListener(2))
                            .build();
                    // A delayed or failed grant both count as not granted. Only
                    // AUDIOFOCUS_REQUEST_GRANTED yields true.
                    if (am.requestAudioFocus(activity.focusRequest) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        granted = false;
                    }
                }
            } catch (final Exception e) {
                // Any exception from the request path is reported as false.
                granted = false;
            }
            result.success(granted);
            return;
        }
        if (ObjectEquality.equal(method, "odakBirak")) {
            final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    am.abandonAudioFocus(null);
                } else {
                    final AudioFocusRequest request = activity.focusRequest;
                    if (request != null) {
                        am.abandonAudioFocusRequest(request);
                    }
                }
            } catch (final Exception ignored) {
            }
            // Cleared even if abandoning failed, so the next odakAl does not try to abandon this
            // request again.
            activity.focusRequest = null;
            result.success(null);
            return;
        }
        if (ObjectEquality.equal(method, "ekranAcik")) {
            // Only an explicit Boolean true keeps the screen on. Anything else, including a
            // missing argument, clears the flag.
            if (ObjectEquality.equal(call.argument("acik"), Boolean.TRUE)) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            result.success(null);
            return;
        }
        if (ObjectEquality.equal(method, "sarjda")) {
            final BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
            // Answers true or false from BatteryManager.isCharging on the battery service.
            result.success(bm.isCharging());
            return;
        }
        // Two booleans: whether the app is exempt from battery optimizations, and whether any
        // output device is Bluetooth A2DP, SCO, LE headset or LE speaker.
        if (ObjectEquality.equal(method, "kontrol")) {
            final PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            final boolean ignoringOptimizations = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            boolean bluetoothOutput = false;
            try {
                for (final AudioDeviceInfo info : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    if (info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || info.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET
                            || info.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER) {
                        bluetoothOutput = true;
                    }
                }
            } catch (final Exception ignored) {
            }
            result.success(ResultFactory.list(ignoringOptimizations, bluetoothOutput));
            return;
        }
        if (ObjectEquality.equal(method, "yukleyici")) {
            String installer = null;
            try {
                // API 30 and above read the installer from the install source info. Older versions
                // use the deprecated installer lookup. A null value or any failure becomes an
                // empty string.
                installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? activity.getPackageManager().getInstallSourceInfo(activity.getPackageName())
                        .getInstallingPackageName()
                        : activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
            } catch (final Exception ignored) {
            }
            result.success(installer != null ? installer : "");
            return;
        }
        if (ObjectEquality.equal(method, "autoVarMi")) {
            boolean installed = true;
            try {
                // The lookup throws when the package is not found. That exception is the only
                // signal used, and it makes the reply false.
                activity.getPackageManager().getPackageInfo("com.google.android.projection.gearhead", 0);
            } catch (final Exception e) {
                installed = false;
            }
            result.success(installed);
            return;
        }
        // Answers "uygulama" when the package's launch intent was started. If the package has no
        // launcher or starting fails, its app-details settings screen is opened and the reply is
        // "bilgi". The reply is "yok" only when both attempts fail.
        if (ObjectEquality.equal(method, "autoAc")) {
            String state;
            try {
                final Intent launch = activity.getPackageManager()
                        .getLaunchIntentForPackage("com.google.android.projection.gearhead");
                if (launch != null) {
                    // The intents are started with FLAG_ACTIVITY_NEW_TASK so the other app opens
                    // in its own task.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(launch);
                    state = "uygulama";
                } else {
                    state = "yok";
                }
            } catch (final Exception e) {
                state = "yok";
            }
            if (state.equals("yok")) {
                try {
                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:com.google.android.projection.gearhead"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    state = "bilgi";
                } catch (final Exception ignored) {
                }
            }
            result.success(state);
            return;
        }
        // Tries the store app's scheme first and falls back to the web address if no activity
        // handles it. The reply is always null, so the caller cannot tell whether either one
        // opened.
        if (ObjectEquality.equal(method, "autoYukle")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.google.android.projection.gearhead"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (final Exception e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.projection.gearhead"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (final Exception ignored) {
                }
            }
            result.success(null);
            return;
        }
        // The ride state from Dart for the car screen: the state map and the route's lat,lng pairs.
        if (ObjectEquality.equal(method, "autoDurum")) {
            SessionState.update(call.argument("durum"), call.argument("rota"));
            result.success(null);
            return;
        }
        // Opens the dialog that asks for an exemption for this package. If that cannot start, it
        // falls back to the general battery-optimization list. The reply is always null.
        if (ObjectEquality.equal(method, "pilAyari")) {
            try {
                activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (final Exception e) {
                try {
                    activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                } catch (final Exception ignored) {
                }
            }
            result.success(null);
            return;
        }
        // Maps "mikrofon" to RECORD_AUDIO and "galeri" to READ_MEDIA_IMAGES on API 33 and above,
        // or to READ_EXTERNAL_STORAGE before that.
        if (ObjectEquality.equal(method, "izinVar")) {
            String ad = call.argument("ad");
            if (ad == null) {
                ad = "";
            }
            String permission = "";
            if (ad.equals("mikrofon")) {
                permission = "android.permission.RECORD_AUDIO";
            } else if (ad.equals("galeri")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = "android.permission.READ_MEDIA_IMAGES";
                } else {
                    permission = "android.permission.READ_EXTERNAL_STORAGE";
                }
            }
            // Names that are not mapped, or a missing name, leave the permission empty and answer
            // false without calling checkSelfPermission.
            result.success(permission.length() > 0
                    && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            return;
        }
        if (ObjectEquality.equal(method, "tamamenKapat")) {
            // The reply is sent first. The delayed action on the activity then runs 300 ms later
            // on the main looper.
            result.success(null);
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(activity, 8), 300L);
            return;
        }
        // Answers a SHA-256 digest of "alritia:" followed by the device's ANDROID_ID, formatted
        // by ArrayJoiner. A missing or empty ID answers null without hashing.
        if (ObjectEquality.equal(method, "cihazOzeti")) {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
            if (androidId.length() == 0) {
                result.success(null);
                return;
            }
            // The NoSuchAlgorithmException from getInstance is not caught here. It is declared on
            // the method and passed on to the caller.
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final byte[] hash = digest.digest("alritia:".concat(androidId).getBytes(StandardCharsets.UTF_8));
            result.success(ArrayJoiner.joinToString(hash, "", new HashFormatter(11), 30));
            return;
        }
        if (ObjectEquality.equal(method, "sesModu")) {
            final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The raw AudioManager mode int, the same value as the second item of the "kanal"
            // reply.
            result.success(am.getMode());
            return;
        }
        result.notImplemented();
    }

    /**
     * Completes one speech request. The first call with a given done holder destroys the
     * recognizer, closes the pipe's read end and answers with out. Later calls with the same
     * holder return at once, so a request answered through this method gets one reply.
     */
    public static final void finishSpeech(final BooleanHolder done, final ObjectHolder recognizerRef,
                                          final ObjectHolder pipe, final ResultWrapper result, final String out) {
        // The flag is checked and set with no lock, so all callers are expected to run on one
        // thread.
        if (done.flag) return;
        done.flag = true;
        try {
            final SpeechRecognizer recognizer = (SpeechRecognizer) recognizerRef.value;
            if (recognizer != null) recognizer.destroy();
        } catch (final Exception ignored) {
        }
        // The recognizer is destroyed before the pipe is closed. Each step has its own try, so a
        // failure in one does not skip the other or the reply.
        try {
            final ParcelFileDescriptor pfd = (ParcelFileDescriptor) pipe.value;
            if (pfd != null) pfd.close();
        } catch (final Exception ignored) {
        }
        result.success(out);
    }

    // Videonun görüntü izini korur, müzik dosyasının sesini AAC'ye yeniden kodlayıp
    // video süresine kırparak (son 1,5 sn kısılarak) aynı dosyaya ekler.
    public static String mergeAudioIntoVideo(final String videoPath, final String audioPath,
                                             final String outputPath) {
        // Decodes the music track, trims it to the video's duration, re-encodes it to AAC, then
        // copies the video samples unchanged into outputPath. Returns "ok" or a "hata: ..."
        // message and never throws. The holders let drainAudioEncoder set the encoder, track
        // indices and flags that this loop and the finally block read.
        final ObjectHolder encoderRef = new ObjectHolder();
        final BooleanHolder muxerReady = new BooleanHolder();
        MediaMuxer muxer = null;
        MediaCodec decoder = null;
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoPath);
            final int videoTrackCount = videoExtractor.getTrackCount();
            int videoTrack = -1;
            // The loop does not break, so when several tracks are video, the last one wins. The
            // audio search below works the same way.
            for (int i = 0; i < videoTrackCount; i++) {
                String mime = videoExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    mime = "";
                }
                if (mime.startsWith("video/")) {
                    videoTrack = i;
                }
            }
            if (videoTrack < 0) {
                return "hata: videoda g\u00f6r\u00fcnt\u00fc yok";
            }
            videoExtractor.selectTrack(videoTrack);
            final MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrack);
            // The video track's duration is the limit for the audio. A missing or zero duration
            // ends the merge before the audio is touched.
            final long durationUs = videoFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? videoFormat.getLong(MediaFormat.KEY_DURATION)
                    : 0L;
            if (durationUs <= 0L) {
                return "hata: video s\u00fcresi yok";
            }

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioPath);
            final int audioTrackCount = audioExtractor.getTrackCount();
            int audioTrack = -1;
            for (int i = 0; i < audioTrackCount; i++) {
                String mime = audioExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    mime = "";
                }
                if (mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (audioTrack < 0) {
                return "hata: m\u00fczikte ses yok";
            }
            audioExtractor.selectTrack(audioTrack);
            final MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrack);
            // The decoder is built from the music track's own MIME type. A track the device cannot
            // decode throws and is reported through the catch below.
            decoder = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(audioFormat, null, null, 0);
            decoder.start();
            // The muxer writes MPEG-4 to outputPath. It is only started once drainAudioEncoder
            // learns the AAC output format.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            final IntHolder videoIndex = new IntHolder();
            videoIndex.value = -1;
            final IntHolder audioIndex = new IntHolder();
            audioIndex.value = -1;
            final MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
            final MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
            final BooleanHolder encoderDone = new BooleanHolder();
            // Decoded PCM chunks with their timestamps wait here until the encoder has free input
            // buffers. Chunks too big for one buffer are split and their remainder put back at the
            // front.
            final ArrayDeque<ValuePair> pending = new ArrayDeque<>();
            // Placeholders until the decoder reports its real output format. They are overwritten
            // before the encoder is created.
            int sampleRate = 44100;
            int loops = 0;
            boolean inputDone = false;
            boolean decoderDone = false;
            int channels = 1;
            boolean eosQueued = false;

            // Runs until the encoder reports end of stream. The 200000-pass cap ends the loop if
            // it never does, and the muxerReady check below then decides the reply.
            while (!encoderDone.flag && loops < 200000) {
                loops++;

                if (!inputDone) {
                    final int in = decoder.dequeueInputBuffer(5000L);
                    if (in >= 0) {
                        final ByteBuffer inputBuffer = decoder.getInputBuffer(in);
                        final int read = audioExtractor.readSampleData(inputBuffer, 0);
                        final long sampleTime = audioExtractor.getSampleTime();
                        // Input stops at the end of the music or at the first sample past the
                        // video's duration. In both cases an empty end-of-stream buffer tells the
                        // decoder no more input is coming.
                        if (read < 0 || sampleTime > durationUs) {
                            decoder.queueInputBuffer(in, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, read, sampleTime, 0);
                            audioExtractor.advance();
                        }
                    }
                }

                if (!decoderDone) {
                    final int out = decoder.dequeueOutputBuffer(decodedInfo, 5000L);
                    // Kodlayıcı, çözücünün gerçek çıkış biçimi öğrenilince kurulur
                    if ((out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || out >= 0) && encoderRef.value == null) {
                        final MediaFormat outputFormat = decoder.getOutputFormat();
                        sampleRate = outputFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                                ? outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                                : 44100;
                        channels = outputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                                ? outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                                : 1;
                        // The encoder here only takes mono or stereo. A source with more channels
                        // ends the merge with an error before any encoder is created.
                        if (channels > 2) {
                            return "hata: m\u00fczik kanal say\u0131s\u0131";
                        }
                        // The encoder uses the decoder's sample rate and channel count, so PCM
                        // passes straight from one to the other without resampling.
                        final MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channels);
                        format.setInteger("aac-profile", 2);
                        format.setInteger("bitrate", 128000);
                        format.setInteger("max-input-size", 65536);
                        final MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
                        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                        encoder.start();
                        encoderRef.value = encoder;
                    }
                    if (out >= 0) {
                        final ByteBuffer outputBuffer = decoder.getOutputBuffer(out);
                        // Empty buffers and decoded chunks timed after the video's end are
                        // dropped. They are still released below, and their end-of-stream flag is
                        // still seen.
                        if (outputBuffer != null && decodedInfo.size > 0
                                && decodedInfo.presentationTimeUs <= durationUs) {
                            ((Buffer) outputBuffer).position(decodedInfo.offset);
                            ((Buffer) outputBuffer).limit(decodedInfo.offset + decodedInfo.size);
                            final int size = decodedInfo.size;
                            final byte[] pcm = new byte[size];
                            outputBuffer.get(pcm);
                            // Time left until the video's end, measured at the first sample of
                            // this chunk.
                            final long remainingUs = durationUs - decodedInfo.presentationTimeUs;
                            // Son 1,5 sn içinde sesi giderek kıs
                            if (remainingUs < 1500000L) {
                                final ByteBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
                                // Microseconds per interleaved 16-bit sample. For 44100 Hz stereo
                                // that is 1,000,000 / 88200 ≈ 11.34 µs, so each step of pos by 2
                                // moves about 11.34 µs closer to the end.
                                final double usPerSample = 1E06 / (sampleRate * channels);
                                for (int pos = 0; pos + 1 < size; pos += 2) {
                                    // The argument is the fraction of the 1.5 s window still left
                                    // at this sample. For example, 750,000 µs left gives 0.5, and
                                    // the sample 100 bytes later (sample index 50) at 44100 Hz
                                    // stereo gives about (750,000 − 567) / 1,500,000 ≈ 0.4996.
                                    final double gain = AudioFade.gain(
                                            ((double) remainingUs - pos / 2 * usPerSample) / 1.5E06);
                                    // The sample is read and written little-endian at the same
                                    // byte position. The product is cast to short, so the
                                    // fractional part is cut off toward zero.
                                    samples.putShort(pos, (short) (samples.getShort(pos) * gain));
                                }
                            }
                            // The copied bytes are queued rather than fed to the encoder directly,
                            // so the decoder buffer can be released at once.
                            pending.add(new ValuePair(pcm, decodedInfo.presentationTimeUs));
                        }
                        decoder.releaseOutputBuffer(out, false);
                        if ((decodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            decoderDone = true;
                        }
                    }
                }

                // Until the decoder has reported its output format there is no encoder. If the
                // decoder ends before that, the music could not be decoded.
                final MediaCodec encoder = (MediaCodec) encoderRef.value;
                if (encoder == null) {
                    if (decoderDone) {
                        return "hata: m\u00fczik \u00e7\u00f6z\u00fclemedi";
                    }
                    continue;
                }
                // Feeds as many queued chunks as the encoder has free input buffers. When none is
                // free within 5 ms, the rest waits for the next pass.
                while (!pending.isEmpty()) {
                    final int in = encoder.dequeueInputBuffer(5000L);
                    if (in < 0) {
                        break;
                    }
                    final ByteBuffer inputBuffer = encoder.getInputBuffer(in);
                    ((Buffer) inputBuffer).clear();
                    final ValuePair chunk = pending.peekFirst();
                    final byte[] pcm = (byte[]) chunk.first;
                    final long pts = ((Number) chunk.second).longValue();
                    // A chunk that fits is copied whole and keeps its original timestamp.
                    if (pcm.length <= inputBuffer.capacity()) {
                        inputBuffer.put(pcm);
                        encoder.queueInputBuffer(in, 0, pcm.length, pts, 0);
                        pending.removeFirst();
                        continue;
                    }
                    // Sığmayan parçayı örnek sınırında böl, kalanı kuyruğun başına geri koy
                    final int frameBytes = channels * 2;
                    // Only whole frames are sent. For stereo 16-bit (4-byte frames) and a capacity
                    // of 8191, part = 8191 − 3 = 8188 bytes.
                    final int part = inputBuffer.capacity() - inputBuffer.capacity() % frameBytes;
                    inputBuffer.put(pcm, 0, part);
                    encoder.queueInputBuffer(in, 0, part, pts, 0);
                    pending.removeFirst();
                    // The remainder's timestamp moves forward by the duration of the bytes sent.
                    // Continuing the example at 44100 Hz: 8188 / 4 = 2047 frames, and 2047 ×
                    // 1,000,000 / 44100 = 46417 µs.
                    final long offsetUs = part / frameBytes * 1000000L / sampleRate;
                    final byte[] rest = Arrays.copyOfRange(pcm, part, pcm.length);
                    pending.addFirst(new ValuePair(rest, pts + offsetUs));
                }
                // End of stream goes to the encoder only after the decoder has finished and every
                // pending chunk is queued. Otherwise trailing audio would be cut off.
                if (decoderDone && pending.isEmpty() && !eosQueued) {
                    final int in = encoder.dequeueInputBuffer(5000L);
                    if (in >= 0) {
                        encoder.queueInputBuffer(in, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        eosQueued = true;
                    }
                }
                // Runs every pass, so encoded output is written while decoding goes on and the
                // muxer starts as soon as the format is known.
                drainAudioEncoder(encoderRef, encodedInfo, audioIndex, muxer, videoIndex, videoFormat,
                        muxerReady, encoderDone);
            }

            // Without the encoder's format event the muxer never started, so there is nothing
            // valid to add video to.
            if (!muxerReady.flag) {
                return "hata: ses kodlanamad\u0131";
            }
            // Görüntü örneklerini olduğu gibi kopyala
            final ByteBuffer buffer = ByteBuffer.allocate(4194304);
            final MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();
            while (true) {
                final int read = videoExtractor.readSampleData(buffer, 0);
                if (read < 0) {
                    break;
                }
                sampleInfo.offset = 0;
                sampleInfo.size = read;
                sampleInfo.presentationTimeUs = videoExtractor.getSampleTime();
                // Only the sync flag is carried over, mapped to the key-frame flag the muxer
                // expects.
                sampleInfo.flags = (videoExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME
                        : 0;
                // Video samples are written only after all audio has been encoded, using the track
                // index drainAudioEncoder added from the original video format.
                muxer.writeSampleData(videoIndex.value, buffer, sampleInfo);
                videoExtractor.advance();
            }
            return "ok";
        } catch (final Exception e) {
            final String message = e.getMessage();
            return "hata: " + (message != null ? message : e.toString());
        } finally {
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (final Exception ignored) {
                }
                try {
                    decoder.release();
                } catch (final Exception ignored) {
                }
            }
            try {
                final MediaCodec encoder = (MediaCodec) encoderRef.value;
                if (encoder != null) encoder.stop();
            } catch (final Exception ignored) {
            }
            try {
                final MediaCodec encoder = (MediaCodec) encoderRef.value;
                if (encoder != null) encoder.release();
            } catch (final Exception ignored) {
            }
            try {
                // The muxer is only stopped if it was started. Releasing it happens either way.
                if (muxerReady.flag && muxer != null) muxer.stop();
            } catch (final Exception ignored) {
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (final Exception ignored) {
                }
            }
            if (videoExtractor != null) {
                try {
                    videoExtractor.release();
                } catch (final Exception ignored) {
                }
            }
            if (audioExtractor != null) {
                try {
                    audioExtractor.release();
                } catch (final Exception ignored) {
                }
            }
        }
    }

    /**
     * Empties the audio encoder without blocking. It returns when no output is ready or after
     * writing the end-of-stream buffer. On the first format change it adds the audio track and
     * then the video track from the source format and starts the muxer. Buffers that arrive before
     * that are released without being written.
     */
    public static final void drainAudioEncoder(final ObjectHolder encoderRef, final MediaCodec.BufferInfo info,
                                               final IntHolder audioIndex, final MediaMuxer muxer,
                                               final IntHolder videoIndex, final MediaFormat videoFormat,
                                               final BooleanHolder muxerReady, final BooleanHolder encoderDone) {
        final MediaCodec encoder = (MediaCodec) encoderRef.value;
        if (encoder == null) return;
        for (;;) {
            // A zero timeout makes this a poll. The merge loop calls it once per pass.
            final int out = encoder.dequeueOutputBuffer(info, 0L);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) return;
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Her iki iz de eklenince muxer başlatılır
                audioIndex.value = muxer.addTrack(encoder.getOutputFormat());
                // The video track is added here, before start, because MediaMuxer takes no new
                // tracks after start. Its index is what mergeAudioIntoVideo later writes the
                // copied video samples to.
                videoIndex.value = muxer.addTrack(videoFormat);
                muxer.start();
                muxerReady.flag = true;
                continue;
            }
            if (out >= 0) {
                final ByteBuffer outBuf = encoder.getOutputBuffer(out);
                // Codec-config buffers are not written as samples. Setting size to 0 makes the
                // write check below skip them, while the buffer is still released.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                if (outBuf != null && info.size > 0 && muxerReady.flag) {
                    ((Buffer) outBuf).position(info.offset);
                    ((Buffer) outBuf).limit(info.offset + info.size);
                    muxer.writeSampleData(audioIndex.value, outBuf, info);
                }
                encoder.releaseOutputBuffer(out, false);
                // Setting encoderDone is what ends the main loop in mergeAudioIntoVideo.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    encoderDone.flag = true;
                    return;
                }
            }
        }
    }

    /**
     * Moves encoded video from videoEncoder into videoMuxer. With false it only takes what is
     * ready now and returns. With true it first queues an end-of-stream buffer and then waits for
     * the rest of the output. It returns at once if either the encoder or the muxer is missing.
     */
    public final void drainVideoEncoder(final boolean endOfStream) {
        final MediaCodec codec = videoEncoder;
        if (codec == null) return;
        final MediaMuxer mux = videoMuxer;
        if (mux == null) return;

        if (endOfStream) {
            // obtainInputIndex calls this method again with false, so draining during the wait
            // never queues a second end-of-stream.
            final int ix = obtainInputIndex(codec);
            if (ix >= 0) {
                // The end-of-stream timestamp follows the last queued frame. For example, 50
                // queued frames at 25 fps gives 50 × 1,000,000 / 25 = 2,000,000 µs.
                codec.queueInputBuffer(
                        ix, 0, 0, queuedFrames * 1_000_000L / frameRate,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }

        final MediaCodec.BufferInfo buf = new MediaCodec.BufferInfo();
        int idleOut = 0;
        for (;;) {
            // Bitişte kısa bloklayarak kalan çıkışı bekle; akış sırasında bloklama yok
            final int out = codec.dequeueOutputBuffer(
                    buf, endOfStream ? 10_000L : 0L);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // At the end, up to 300 empty 10 ms polls are allowed, about 3 seconds in total.
                // The counter is never reset, so it limits all empty polls in this call, not only
                // consecutive ones.
                if (endOfStream && ++idleOut <= 300) continue;
                return;
            }
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added and the muxer started only once, even if the format is
                // reported again.
                if (!muxerStarted) {
                    videoTrackIndex = mux.addTrack(codec.getOutputFormat());
                    mux.start();
                    muxerStarted = true;
                }
                continue;
            }
            if (out >= 0) {
                final ByteBuffer outBuf = codec.getOutputBuffer(out);
                if ((buf.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Yapılandırma verisi muxer'a biçim olarak gider, örnek olarak yazılmaz
                    buf.size = 0;
                }
                // Samples that come before the muxer starts are released without being written,
                // and they are not counted in writtenFrames.
                if (outBuf != null && buf.size > 0 && muxerStarted) {
                    writtenFrames++;
                    ((Buffer) outBuf).position(buf.offset);
                    ((Buffer) outBuf).limit(buf.offset + buf.size);
                    mux.writeSampleData(videoTrackIndex, outBuf, buf);
                }
                codec.releaseOutputBuffer(out, false);
                // Returns as soon as the encoder's end-of-stream buffer has been released.
                if ((buf.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /**
     * Stops and releases the encoder, then the muxer, each in its own try so one failure does not
     * skip the rest. After this, drainVideoEncoder does nothing until new objects are set.
     */
    public final void releaseEncoder() {
        try {
            if (videoEncoder != null) videoEncoder.stop();
        } catch (final Exception ignored) {
        }
        try {
            if (videoEncoder != null) videoEncoder.release();
        } catch (final Exception ignored) {
        }
        try {
            // MediaMuxer.stop throws on a muxer that was never started, so it is only called when
            // muxerStarted is true.
            if (muxerStarted && videoMuxer != null) videoMuxer.stop();
        } catch (final Exception ignored) {
        }
        try {
            if (videoMuxer != null) videoMuxer.release();
        } catch (final Exception ignored) {
        }
        // The frame counters and videoTrackIndex are not reset here.
        videoEncoder = null;
        videoMuxer = null;
        muxerStarted = false;
    }

    /**
     * Called by HostActivity.onCreate before handleIntent, so a launching share intent already
     * finds shareChannel. One channel a ChannelCallHandler mode; the statics are what the mesh,
     * passenger and car parts read.
     */
    @Override
    public final void configureFlutterEngine(final DartEngine engine) {
        methodChannel = new DartChannel(engine, "alritia/kask");
        methodChannel.setMethodCallHandler(new ChannelCallHandler(this, 0));
        shareChannel = new DartChannel(engine, "alritia/paylas");
        shareChannel.setMethodCallHandler(new ChannelCallHandler(this, 1));
        SessionState.channel = new DartChannel(engine, "alritia/cihaz");
        SessionState.channel.setMethodCallHandler(new ChannelCallHandler(this, 2));
        MeshNetworkManager.channel = new DartChannel(engine, "alritia/ag");
        MeshNetworkManager.channel.setMethodCallHandler(new ChannelCallHandler(this, 3));
        MeshNetworkManager.appContext = getApplicationContext();
        MeshNetworkManager.mainActivity = this;
        MusicRelay.channel = new DartChannel(engine, "alritia/yolcu");
        MusicRelay.channel.setMethodCallHandler(new ChannelCallHandler(this, 4));
        MusicRelay.context = getApplicationContext();
        MusicRelay.activity = this;
    }

    /**
     * A share intent that launched the activity goes through the same handling as one that arrives
     * later.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public final void onDestroy() {
        // Playback is stopped and the session deactivated before it is released, and the field is
        // cleared so later calls make a new session.
        stopMediaSession();
        try {
            final MediaSession s = mediaSession;
            if (s != null) s.release();
        } catch (final Exception ignored) {
        }
        mediaSession = null;
        // A recording still open is closed after the work already queued, then the thread ends.
        videoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                releaseEncoder();
            }
        });
        videoExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Intents delivered to an already running activity are handled the same way as the launching
     * one.
     */
    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Tries up to 500 times to get an input buffer, waiting up to 10 ms each time. Between failed
     * tries it drains output so the encoder can free input space. Returns -1 if none becomes free,
     * about 5 seconds of waiting plus draining time.
     */
    public final int obtainInputIndex(final MediaCodec codec) {
        for (int i = 0; i < 500; i++) {
            final int idx = codec.dequeueInputBuffer(10_000L);
            if (idx >= 0) return idx;
            drainVideoEncoder(false); // çıkışı boşaltıp yer aç, sonra tekrar dene
        }
        return -1;
    }

    /**
     * Creates the session on the first call and reuses it after that. Each call marks it as
     * playing with transport actions, activates it and starts the playback track. Returns "ok" or
     * "hata: " plus the error message.
     */
    public final String startMediaSession() {
        try {
            MediaSession s = mediaSession;
            // Callback, flags and metadata are set only when the session is first created. Later
            // calls only update the state and reactivate it.
            if (s == null) {
                s = new MediaSession(this, "AlriTiaKask");
                s.setCallback(new MediaCallback(this));
                s.setFlags(
                        MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
                s.setMetadata(new MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, "Moto Grup telsiz")
                        .putString(MediaMetadata.METADATA_KEY_ARTIST, "Kask d\u00fc\u011fmesiyle konu\u015f")
                        .build());
                mediaSession = s;
            }
            // The actions listed here are the transport controls the session says it accepts, and
            // they reach the MediaCallback set above.
            s.setPlaybackState(new PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE
                            | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_REWIND
                            | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT
                            | PlaybackState.ACTION_FAST_FORWARD | PlaybackState.ACTION_PLAY_PAUSE)
                    .setState(PlaybackState.STATE_PLAYING, 0L, 1f)
                    .build());
            s.setActive(true);
            // If playing is already true this returns without a new track. A failure only sets
            // playbackError and does not change the "ok" reply.
            startAudioPlayback();
            return "ok";
        } catch (final Exception e) {
            final String message = e.getMessage();
            return "hata: " + (message == null ? e.toString() : message);
        }
    }

    /**
     * Clears playing, raises the generation, marks the session stopped and deactivates it. The
     * session is kept, so startMediaSession can reuse it. It is released only in onDestroy.
     */
    public final void stopMediaSession() {
        playing = false;
        playbackGeneration += 1;
        try {
            final MediaSession s = mediaSession;
            if (s != null)
                s.setPlaybackState(new PlaybackState.Builder()
                        .setState(PlaybackState.STATE_STOPPED, 0L, 0f).build());
            if (s != null) s.setActive(false);
        } catch (final Exception ignored) {
        }
    }

    /**
     * Only ACTION_SEND with type text/plain and non-null text is handled. The text is stored in
     * sharedText and sent to Dart when the share channel is already set. Until then it stays only
     * in the field.
     */
    public final void handleIntent(final Intent intent) {
        final String action = intent != null ? intent.getAction() : null;
        if (ObjectEquality.equal(action, Intent.ACTION_SEND)
                && ObjectEquality.equal(intent.getType(), "text/plain")) {
            final String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (text != null) {
                sharedText = text;
                final DartChannel ch = shareChannel;
                // The third argument is null, so no reply from the Dart side is read.
                if (ch != null) ch.invokeMethod("paylasildi", text, null);
            }
        }
    }

    // RGBA kareyi kodlayıcının YUV 4:2:0 görüntüsüne yazar (BT.601)
    public final void convertRgbaToYuv(final byte[] bytes, final Image image) {
        // Plane 0 is Y, plane 1 is U and plane 2 is V. Every write uses the plane's row and pixel
        // stride, so it works for both planar and interleaved encoder layouts.
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer y = planes[0].getBuffer();
        final int ySt = planes[0].getRowStride();
        final int yPx = planes[0].getPixelStride();
        final ByteBuffer u = planes[1].getBuffer();
        final int uSt = planes[1].getRowStride();
        final int uPx = planes[1].getPixelStride();
        final ByteBuffer v = planes[2].getBuffer();
        final int vSt = planes[2].getRowStride();
        final int vPx = planes[2].getPixelStride();
        // The size comes from the fields, not from the image. bytes must hold at least videoWidth
        // × videoHeight × 4 bytes, or the reads go out of range.
        final int w = videoWidth, h = videoHeight;
        for (int row = 0; row < h; row++) {
            // Input rows are packed with no padding, 4 bytes per pixel. The fourth byte (alpha) is
            // skipped.
            int si = row * w * 4;
            final int yBase = row * ySt;
            final boolean evenRow = (row & 1) == 0;
            final int uvRow = row >> 1;
            for (int col = 0; col < w; col++) {
                final int R = bytes[si] & 0xff;
                final int G = bytes[si + 1] & 0xff;
                final int B = bytes[si + 2] & 0xff;
                // Limited-range luma. White (255,255,255) gives ((220 × 255 + 128) >> 8) + 16 =
                // 219 + 16 = 235. Black gives (128 >> 8) + 16 = 16.
                y.put(yBase + col * yPx,
                        (byte) (((66 * R + 129 * G + 25 * B + 128) >> 8) + 16));
                // Chroma is taken from the top-left pixel of each 2×2 block only, without
                // averaging the other three. For white, U and V come out as (128 >> 8) + 128 =
                // 128.
                if (evenRow && (col & 1) == 0) {
                    final int uvCol = col >> 1;
                    u.put(uvCol * uPx + uvRow * uSt,
                            (byte) (((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128));
                    v.put(uvCol * vPx + uvRow * vSt,
                            (byte) (((112 * R - 94 * G - 18 * B + 128) >> 8) + 128));
                }
                si += 4;
            }
        }
    }

    /**
     * Builds an 8 kHz mono 16-bit streaming track, marks it playing under a new generation, and
     * starts a thread that gets the track and that generation. It does nothing while playing is
     * true.
     */
    public final void startAudioPlayback() {
        if (playing) return;
        try {
            final int sr = 8000;
            // The buffer is the platform minimum, but at least 3200 bytes, which is 1600 samples
            // or 200 ms at 8000 Hz. A reported minimum of 1280 would therefore give 3200.
            final int minBuf = AudioTrack.getMinBufferSize(
                    sr, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            final AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(sr)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(minBuf, 3200))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            audioTrack = track;
            playing = true;
            playbackGeneration += 1;
            // The generation is captured after it is raised, so any stop or restart afterwards
            // makes the value passed to this thread stale.
            final int gen = playbackGeneration;
            playbackError = null;
            track.play();
            // Playback starts before the thread is created, and playing is already true by then.
            new Thread(new MainRunnable(this, gen, 5, track)).start();
        } catch (final Exception e) {
            // A failed build or start leaves playing false, so a later call tries again. The
            // message is kept for the "durum" reply.
            playing = false;
            final String message = e.getMessage();
            playbackError = message == null ? e.toString() : message;
        }
    }

    /**
     * Runs a MainRunnable built with this activity, the given generation and the text on the UI
     * thread, so code on other threads can hand text to it.
     */
    public final void postToUi(final int generation, final String text) {
        runOnUiThread(new MainRunnable(this, generation, 4, text));
    }
}
