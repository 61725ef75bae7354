/*
 * Runs a direct nearby link between two phones, where one side advertises in the "surucu" role and
 * the other discovers in the "yolcu" role. Over that link it carries voice, push-to-talk state and
 * shared music as byte packets whose first byte gives the packet type. On the sending side,
 * startMusicCapture records other apps' playback, encodeChunk compresses it to AAC, and sendPacket
 * ships the codec config (type 5), grouped frames (type 6) and JSON state (type 4). On the
 * receiving side, playbackLoop drains voiceQueue and musicQueue into one AudioTrack each. All
 * state is held in static fields shared between the main thread and the audio threads. start must
 * run before the link is usable, and stop tears everything down in a fixed order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.PlaybackParams;
import android.media.projection.MediaProjection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;

import com.google.android.gms.tasks.Task;
import com.alritia.moto_grup.MainActivity;
import com.alritia.moto_grup.YolcuServisi;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

// Nearby link between driver and passenger: voice, push-to-talk and shared music.
public final class MusicRelay {
    /**
     * Link level checked before every music send: grouped AAC frames go out only while it is at
     * least 2 and phoneTalking is false.
     */
    public static volatile int bandLevel;
    /**
     * Run flag for every playback loop. stopPlayback clears it before joining the threads, and
     * recreateMusicTrack does nothing while it is false.
     */
    public static volatile boolean streaming;
    public static Thread listenThread;
    /**
     * Written and used under voiceLock by the voice loop. musicTrack below is likewise written,
     * re-created and re-tuned only under musicLock.
     */
    public static AudioTrack voiceTrack;
    public static AudioTrack musicTrack;
    public static MediaProjection projection;
    /**
     * stopMusicShare clears this before it joins captureThread. startMusicCapture sets it only
     * after recording has started.
     */
    public static volatile boolean capturing;
    public static Thread captureThread;
    public static boolean keepAlive;
    /**
     * Re-entry guard for stop: while it is true, further stop calls, including the ones made
     * during teardown, return at once.
     */
    public static volatile boolean stopping;
    public static volatile boolean paused;
    /**
     * Local push-to-talk flag. It mutes music in writeMusic and is sent to the peer as "bk".
     */
    public static volatile boolean talking;
    public static volatile boolean remoteTalking;
    /**
     * Set together with talkLastTime to the same elapsedRealtime value when push-to-talk starts.
     */
    public static volatile long talkStartTime;
    public static volatile long talkLastTime;
    public static volatile boolean talkEnded;
    /**
     * Non-null once a focus request has been issued and not yet abandoned. requestAudioFocus skips
     * the request while this is set, and abandonAudioFocus clears it.
     */
    public static AudioFocusRequest focusRequest;
    /**
     * Shared by both directions: capture sets it to the recorded rate, and the music decoder
     * overwrites it with remoteSampleRate. It is also sent in the codec config header and as "hz"
     * in state updates.
     */
    public static volatile int sampleRate;
    public static DartChannel channel;
    public static MainActivity activity;
    /**
     * Latest codec config for the music decoder. playbackLoop compares it by reference, so any new
     * array rebuilds the decoder, even one with equal contents.
     */
    public static volatile byte[] musicConfig;
    public static Context context;
    public static ChatPeer nearbyClient;
    /**
     * Null means there is no connected peer: sendPacket then drops everything and togglePushToTalk
     * refuses to start.
     */
    public static volatile String endpointId;
    /**
     * Cleared by startNearby and stop. getStateMap reports it as "istek", or as null when it is
     * absent.
     */
    public static JSONObject pendingRequest;
    public static volatile boolean voiceCallMode;
    public static volatile boolean phoneTalking;
    public static volatile boolean remotePhoneActive;
    public static volatile boolean musicSilenced;
    /**
     * elapsedRealtime stamp. getStateMap reports the remote side as speaking for 700 ms after it.
     */
    public static volatile long remoteSpeakingAt;
    public static boolean started;
    public static final Handler mainHandler;
    /**
     * Empty means idle. stop clears it first so that stopMusicShare does not restart the service
     * during teardown.
     */
    public static volatile String role;
    public static String localName;
    public static String localId;
    public static Set knownPeers;
    public static String remoteName;
    public static String remoteId;
    /**
     * Values used in this class are "kapali", "ariyor", "onay" and "bagli". getStatusText branches
     * on the last two.
     */
    public static String connectionState;
    /**
     * Insertion-ordered, so getStateMap lists endpoints in the order they were found. Its values
     * are cast to JSONObject there, and it is cleared by every startNearby and by stop.
     */
    public static final LinkedHashMap discovered;
    public static final HashMap endpointNames;
    public static volatile boolean micEnabled;
    /**
     * "ben" is set only when local capture starts. "yok" is restored by stopMusicShare and stop,
     * and togglePushToTalk requires it to be something other than "yok".
     */
    public static volatile String musicSource;
    /**
     * Bounded to the newest 80 entries by logw, which locks on the list itself.
     */
    public static final ArrayList logLines;
    public static volatile boolean remoteWifi;
    public static volatile boolean soundEnabled;
    public static final DiscoveryHandler discoveryCallback;
    public static final ConnectionHandler connectionCallback;
    public static final PayloadHandler payloadCallback;
    public static volatile int accentColor;
    public static final Object voiceLock;
    public static final Object musicLock;
    /**
     * Last speed actually applied to musicTrack. It changes only after setPlaybackParams succeeds
     * and is reset to 1.0 whenever the track is rebuilt.
     */
    public static volatile float playbackSpeed;
    /**
     * Each entry still carries its type byte at index 0, which the voice loop skips when writing.
     */
    public static final LinkedBlockingDeque voiceQueue;
    /**
     * Each entry starts with its type byte. Type 2 holds raw PCM; any other type is parsed as a
     * frame count followed by length-prefixed AAC frames.
     */
    public static final LinkedBlockingDeque musicQueue;
    /**
     * stopPlayback swaps in a new list instead of clearing this one, after joining every thread in
     * the old list.
     */
    public static ArrayList playbackThreads;
    /**
     * Rate announced by the peer. The music loop adopts it the next time it builds a decoder.
     */
    public static volatile int remoteSampleRate;
    static 
    {
        // Defaults: 48000 Hz matches the first capture attempt, an empty role means idle, and
        // playback speed starts at normal.
        sampleRate = 48000;
        mainHandler = new Handler(Looper.getMainLooper());
        role = "";
        localName = "";
        localId = "";
        knownPeers = DefaultConfig.EMPTY_SET;
        remoteName = "";
        remoteId = "";
        connectionState = "kapali";
        discovered = new LinkedHashMap();
        endpointNames = new HashMap();
        micEnabled = true;
        musicSource = "yok";
        logLines = new ArrayList();
        remoteWifi = true;
        soundEnabled = true;
        discoveryCallback = new DiscoveryHandler(2);
        connectionCallback = new ConnectionHandler(2);
        payloadCallback = new PayloadHandler(2);
        accentColor = -34278;
        voiceLock = new Object();
        musicLock = new Object();
        playbackSpeed = 1.0F;
        voiceQueue = new LinkedBlockingDeque();
        musicQueue = new LinkedBlockingDeque();
        playbackThreads = new ArrayList();
        remoteSampleRate = 48000;
    }

    // Sends the encoder config prefixed with the big-endian sample rate.
    public static final void sendCodecConfig(LongHolder sentAt, byte[] config)
    {
        // Example: a 2-byte config at 48000 Hz gives length 6, made of the bytes 00 00 BB 80
        // followed by the config. sendPacket adds type 5 in front, giving 7 bytes. The timestamp
        // stored afterwards drives the 2-second resend in encodeChunk.
        int length = config.length + 4;
        byte packet[] = new byte[length];
        packet[0] = (byte)(sampleRate >> 24);
        packet[1] = (byte)(sampleRate >> 16);
        packet[2] = (byte)(sampleRate >> 8);
        packet[3] = (byte)sampleRate;
        System.arraycopy(config, 0, packet, 4, config.length);
        sendPacket(packet, 5, length);
        sentAt.value = SystemClock.elapsedRealtime();
    }

    /**
     * Pushes one PCM chunk into the encoder, then drains every output that is ready without
     * waiting. Config outputs are sent at once, and data frames are batched four per packet. The
     * holders carry the presentation clock, last config, last send time and pending frames from
     * one call to the next, so the capture loop must pass the same objects every time.
     */
    public static final void encodeChunk(byte pcm[], LongHolder presentationTime, MediaCodec.BufferInfo bufferinfo,
                                         ObjectHolder codecConfig, ArrayList frames, LongHolder configSentAt,
                                         MediaCodec mediacodec, int length)
    {
        int written = 0;
        while (written < length)
        {
            // Waits up to 10 ms for an input buffer. If none is free, the rest of this chunk is
            // dropped rather than queued.
            int inputIndex = mediacodec.dequeueInputBuffer(10000L);
            if (inputIndex < 0)
                break;
            ByteBuffer inputBuffer = mediacodec.getInputBuffer(inputIndex);
            if (inputBuffer == null)
                break;
            inputBuffer.clear();
            // A chunk larger than one input buffer is spread over several buffers, and the clock
            // advances for each part.
            int chunk = Math.min(inputBuffer.remaining(), length - written);
            inputBuffer.put(pcm, written, chunk);
            mediacodec.queueInputBuffer(inputIndex, 0, chunk, presentationTime.value, 0);
            // A stereo 16-bit frame is 4 bytes, so 3840 bytes at 48000 Hz adds 3840 * 1000000 /
            // 192000 = 20000 µs.
            presentationTime.value = chunk * 1000000L / (sampleRate * 4L) + presentationTime.value;
            written += chunk;
        }
        do
        {
            // A zero timeout makes this non-blocking. -1 (nothing ready) ends the drain; other
            // negative codes, such as format changes, are skipped and polling continues.
            int outputIndex = mediacodec.dequeueOutputBuffer(bufferinfo, 0L);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                break;
            if (outputIndex >= 0)
            {
                ByteBuffer outputBuffer = mediacodec.getOutputBuffer(outputIndex);
                if (outputBuffer != null && bufferinfo.size > 0)
                {
                    byte frame[] = new byte[bufferinfo.size];
                    outputBuffer.position(bufferinfo.offset);
                    outputBuffer.get(frame);
                    // flag 2 marks the codec config
                    if ((bufferinfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    {
                        codecConfig.value = frame;
                        sendCodecConfig(configSentAt, frame);
                    } else
                    {
                        frames.add(frame);
                        // Example: frames of 300, 310, 290 and 305 bytes give total = 1 + 1205 + 4
                        // * 2 = 1214, with first byte 4. The 2-byte length limits each frame to
                        // 65535 bytes.
                        if (frames.size() >= 4)
                        {
                            // packet layout: frame count, then per frame a 2-byte length and the data
                            int total = 1;
                            for (Object item : frames)
                                total += ((byte[])item).length + 2;
                            byte packet[] = new byte[total];
                            packet[0] = (byte)frames.size();
                            int position = 1;
                            Iterator iterator = frames.iterator();
                            while (iterator.hasNext())
                            {
                                byte item[] = (byte[])iterator.next();
                                packet[position] = (byte)(item.length >> 8);
                                packet[position + 1] = (byte)item.length;
                                position += 2;
                                System.arraycopy(item, 0, packet, position, item.length);
                                position += item.length;
                            }
                            frames.clear();
                            // The batch is built and cleared even when it is not sent, so frames
                            // produced during a call or at a low link level are discarded, not
                            // delayed.
                            if (!phoneTalking && bandLevel >= 2)
                                sendPacket(packet, 6, total);
                        }
                    }
                }
                // Every dequeued output buffer is returned, including empty ones, so the encoder
                // does not run out of output buffers.
                mediacodec.releaseOutputBuffer(outputIndex, false);
            }
        } while (true);
        byte config[] = (byte[])codecConfig.value;
        // Re-sends the stored config once more than 2 s have passed, so a receiver that missed it
        // can still build its decoder.
        if (config != null && SystemClock.elapsedRealtime() - configSentAt.value > 2000L)
            sendCodecConfig(configSentAt, config);
    }

    /**
     * Stops local music sharing: ends capture, stops the projection and, if this phone was the
     * source, pauses the player unless skipPause is set. State is pushed only if something was
     * actually running, so repeated calls stay quiet.
     */
    public static void stopMusicShare(boolean skipPause)
    {
        // Read before the flags are cleared. A second call therefore sees false and skips the
        // state update and the service restart.
        boolean wasSharing = capturing || projection != null;
        capturing = false;
        try
        {
            Thread thread = captureThread;
            // Waits at most 300 ms for the capture thread and continues even if it is still
            // running.
            if (thread != null)
                thread.join(300L);
        }
        catch (Throwable ignored) { }
        captureThread = null;
        try
        {
            MediaProjection current = projection;
            if (current != null)
                current.stop();
        }
        catch (Throwable ignored) { }
        projection = null;
        musicSilenced = false;
        // Only a share started on this phone is undone here. The pause is sent as a key-down then
        // key-up of the media key through AudioManager.
        if (ObjectEquality.areEqual(musicSource, "ben"))
        {
            musicSource = "yok";
            if (!skipPause)
            {
                AudioManager audiomanager = null;
                Context ctx = context;
                Object service = ctx != null ? ctx.getSystemService("audio") : null;
                if (service instanceof AudioManager)
                    audiomanager = (AudioManager)service;
                if (audiomanager != null)
                    try
                    {
                        // pause the player whose audio was shared
                        audiomanager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
                        audiomanager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
                    }
                    catch (Throwable ignored) { }
            }
        }
        if (wasSharing)
        {
            // While a role is active, the service is restarted without the projection flag. During
            // stop the role is already empty, so this is skipped.
            if (role.length() > 0)
                startProjectionService(false);
            sendStateUpdate();
            notifyState();
        }
    }

    /**
     * Starts nearby advertising or discovery for the current role and needs the client set by
     * start. Any role other than "surucu" or "yolcu" only resets the discovery state and notifies.
     * Both branches use the same service id so the two sides can find each other.
     */
    public static void startNearby()
    {
        ConnectionStrategy strategy = ConnectionStrategy.PREFERRED;
        ChatPeer client = nearbyClient;
        if (client == null)
            return;
        connectionState = "ariyor";
        discovered.clear();
        pendingRequest = null;
        if (ObjectEquality.areEqual(role, "surucu"))
        {
            // Builds the "MG|<id>|<name>" form that parseEndpointName expects from the other side.
            String endpointName = StringBuilderAppender.concat("MG|", localId, "|", localName);
            AdvertiseOptionsBuilder builder = new AdvertiseOptionsBuilder(3);
            AdvertiseOptions options = builder.options;
            options.strategy = strategy;
            options.mode = 1;
            Task task = client.startAdvertising(endpointName, "com.alritia.yolcu", connectionCallback, builder.build());
            task.addOnSuccessListener(new SuccessListener(new SuccessHandler(19), 9)).addOnFailureListener(new FailureHandler(9));
        } else
        if (ObjectEquality.areEqual(role, "yolcu"))
        {
            DiscoverOptionsBuilder builder = new DiscoverOptionsBuilder(15);
            builder.options.strategy = strategy;
            Task task = client.startDiscovery("com.alritia.yolcu", discoveryCallback, builder.build());
            task.addOnSuccessListener(new SuccessListener(new SuccessHandler(20), 10)).addOnFailureListener(new FailureHandler(10));
        }
        notifyState();
    }

    /**
     * Asks to connect to a discovered endpoint using the same local name format as advertising. It
     * does nothing without a client, and only failures get a listener here.
     */
    public static void requestConnection(String endpoint)
    {
        ChatPeer client = nearbyClient;
        if (client == null)
            return;
        String endpointName = StringBuilderAppender.concat("MG|", localId, "|", localName);
        ConnectOptionsBuilder builder = new ConnectOptionsBuilder(11);
        builder.options.mode = 1;
        ConnectOptions options = builder.build();
        client.requestConnection(endpointName, endpoint, connectionCallback, options)
                .addOnFailureListener(new FailureHandler(7));
    }

    /**
     * Acts as a toggle: a second call stops talking. Talking starts only when a peer is connected
     * and musicSource is not "yok"; otherwise the call changes nothing and sends nothing.
     */
    public static void togglePushToTalk()
    {
        if (talking)
        {
            stopPushToTalk();
            return;
        }
        if (endpointId != null && !ObjectEquality.areEqual(musicSource, "yok"))
        {
            long now = SystemClock.elapsedRealtime();
            talking = true;
            talkEnded = false;
            talkStartTime = now;
            talkLastTime = now;
            // Focus is requested before the state goes out, so local audio is already prioritised
            // when the peer learns of it.
            requestAudioFocus();
            logw("bas-konuş başladı");
            sendStateUpdate();
            notifyState();
        }
    }

    /**
     * Calls stop first, so calling start again replaces the previous session. Without a context it
     * returns after stopping and leaves everything idle. A blank name falls back to a default
     * chosen by role.
     */
    public static void start(String newRole, String name, String id, Set peers)
    {
        stop();
        Context ctx = context;
        if (ctx == null)
            return;
        role = newRole;
        localName = Texts.isBlank(name) ? (newRole.equals("yolcu") ? "Yolcu" : "Sürücü") : name;
        localId = id;
        knownPeers = peers;
        // The client must be set before startNearby, which returns early when it is null.
        nearbyClient = Peers.forContext(ctx);
        startProjectionService(false);
        startNearby();
    }

    /**
     * Posts the notification to the main looper, so any thread may call this.
     */
    public static void notifyState()
    {
        MainThreadTask task = new MainThreadTask(19);
        mainHandler.post(task);
    }

    /**
     * Builds the user-facing status line from connectionState, then role. Every state other than
     * "bagli" and "onay" falls through to the searching or waiting text for the role.
     */
    public static String getStatusText()
    {
        String state = connectionState;
        if (ObjectEquality.areEqual(state, "bagli"))
        {
            if (ObjectEquality.areEqual(role, "yolcu"))
                return remoteName + " ile bağlı · internetsiz";
            return StringBuilderAppender.concat("Yolcun ", remoteName, " bağlı · internetsiz");
        }
        if (ObjectEquality.areEqual(state, "onay"))
            return "Bağlantı onayı bekleniyor";
        if (ObjectEquality.areEqual(role, "yolcu"))
            return "Sürücü aranıyor…";
        return "Yolcu bekleniyor…";
    }

    /**
     * Ends local push-to-talk. Audio focus is kept while the remote side is still talking, so only
     * the last talker releases it.
     */
    public static void stopPushToTalk()
    {
        if (!talking)
            return;
        talking = false;
        if (!remoteTalking)
            abandonAudioFocus();
        logw("bas-konuş bitti");
        sendStateUpdate();
        notifyState();
    }

    /**
     * Body of one playback thread, run until streaming is cleared. The music path decodes
     * musicQueue through an AAC decoder it owns; the voice path writes voiceQueue straight to
     * voiceTrack. Priority -19 is the platform's urgent-audio level.
     */
    public static void playbackLoop(boolean music)
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        if (music)
        {
            MediaCodec.BufferInfo bufferinfo = new MediaCodec.BufferInfo();
            MediaCodec decoder = null;
            byte activeConfig[] = null;
            boolean primed = false;
            long presentationTime = 0L;
            while (streaming)
            {
                // wait for a small backlog before starting playback
                if (!primed)
                {
                    if (musicQueue.size() < 4)
                    {
                        SystemClock.sleep(20L);
                        continue;
                    }
                    primed = true;
                }
                byte packet[] = null;
                try
                {
                    packet = (byte[])musicQueue.poll(400L, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException ignored) { }
                if (packet == null)
                {
                    setPlaybackSpeed(1.0F);
                    primed = false;
                    continue;
                }
                // keep latency bounded: drop a large backlog or play slightly faster
                int queued = musicQueue.size();
                if (queued > 24)
                {
                    while (musicQueue.size() > 4)
                        musicQueue.pollFirst();
                    setPlaybackSpeed(1.0F);
                } else
                if (queued > 6)
                    setPlaybackSpeed(1.04F);
                else
                if (queued <= 3)
                    setPlaybackSpeed(1.0F);
                MediaCodec current = null;
                try
                {
                    current = decoder;
                    // type 2 carries raw PCM
                    if (packet[0] == 2)
                    {
                        writeMusic(packet, 1, packet.length - 1);
                        continue;
                    }
                    byte config[] = musicConfig;
                    // Until a config arrives, AAC packets are discarded.
                    if (config == null)
                        continue;
                    // Reference comparison: a freshly received config array, or a decoder dropped
                    // after an error, forces a rebuild.
                    if (config != activeConfig || decoder == null)
                    {
                        try
                        {
                            if (decoder != null)
                            {
                                decoder.stop();
                                decoder.release();
                            }
                        }
                        catch (Throwable ignored) { }
                        current = null;
                        decoder = null;
                        int rate = remoteSampleRate;
                        // The track is re-created at the new rate before the decoder starts, so
                        // decoded PCM is not played at the wrong speed.
                        if (rate != sampleRate)
                        {
                            sampleRate = rate;
                            recreateMusicTrack();
                        }
                        MediaFormat mediaformat = MediaFormat.createAudioFormat("audio/mp4a-latm", rate, 2);
                        // ADTS is off: frames arrive bare, and the decoder gets its setup from
                        // csd-0.
                        mediaformat.setByteBuffer("csd-0", ByteBuffer.wrap(config));
                        mediaformat.setInteger("is-adts", 0);
                        decoder = MediaCodec.createDecoderByType("audio/mp4a-latm");
                        current = decoder;
                        decoder.configure(mediaformat, null, null, 0);
                        decoder.start();
                        logw("müzik çözücü hazır (" + rate + " Hz)");
                        activeConfig = config;
                    }
                    // Parses the layout written by encodeChunk. Example: count 2, first length
                    // bytes 01 2C = 300, data at 4..303, next header at 304. Parsing stops at a
                    // header or frame that runs past the end, so a truncated packet plays only its
                    // complete frames.
                    int frameCount = packet[1] & 0xff;
                    int offset = 2;
                    for (int frame = 0; frame < frameCount; frame++)
                    {
                        int start = offset + 2;
                        current = decoder;
                        if (start > packet.length)
                            break;
                        int frameLength = (packet[offset] & 0xff) << 8 | packet[offset + 1] & 0xff;
                        offset = start + frameLength;
                        if (offset > packet.length)
                            break;
                        // Waits up to 20 ms for an input buffer. If none is free, this frame is
                        // skipped but parsing of the packet continues.
                        int inputIndex = decoder.dequeueInputBuffer(20000L);
                        if (inputIndex >= 0)
                        {
                            ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                            if (inputBuffer != null)
                            {
                                inputBuffer.clear();
                                inputBuffer.put(packet, start, frameLength);
                                decoder.queueInputBuffer(inputIndex, 0, frameLength, presentationTime, 0);
                                // 21333 µs is 1024 samples at 48000 Hz.
                                presentationTime += 21333L;
                            }
                        }
                        // After each frame, drains every decoded buffer that is ready without
                        // waiting and writes it to musicTrack.
                        do
                        {
                            int outputIndex;
                            try
                            {
                                outputIndex = decoder.dequeueOutputBuffer(bufferinfo, 0L);
                            }
                            catch (Throwable ignored)
                            {
                                break;
                            }
                            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                                break;
                            if (outputIndex >= 0)
                            {
                                ByteBuffer outputBuffer = decoder.getOutputBuffer(outputIndex);
                                if (outputBuffer != null)
                                {
                                    int size = bufferinfo.size;
                                    if (size > 0)
                                    {
                                        byte pcm[] = new byte[size];
                                        outputBuffer.position(bufferinfo.offset);
                                        outputBuffer.get(pcm);
                                        writeMusic(pcm, 0, size);
                                    }
                                }
                                decoder.releaseOutputBuffer(outputIndex, false);
                            }
                        } while (true);
                    }
                }
                catch (Throwable t)
                {
                    // On any decode failure the decoder is released and activeConfig is cleared,
                    // so the next AAC packet rebuilds it from musicConfig.
                    logw("müzik çözme: " + t);
                    if (current != null)
                        try
                        {
                            current.release();
                        }
                        catch (Throwable ignored) { }
                    decoder = null;
                    activeConfig = null;
                }
            }
            try
            {
                // Releases the decoder once streaming stops.
                if (decoder != null)
                {
                    decoder.stop();
                    decoder.release();
                }
            }
            catch (Throwable ignored) { }
        } else
        {
            // Voice has no priming or speed control: each packet is written as soon as it arrives,
            // minus its type byte, under the lock shared with voiceTrack's other users.
            while (streaming)
            {
                byte packet[] = null;
                try
                {
                    packet = (byte[])voiceQueue.poll(200L, TimeUnit.MILLISECONDS);
                }
                catch (InterruptedException ignored) { }
                if (packet == null)
                    continue;
                try
                {
                    synchronized (voiceLock)
                    {
                        AudioTrack audiotrack = voiceTrack;
                        if (audiotrack != null)
                            audiotrack.write(packet, 1, packet.length - 1);
                    }
                }
                catch (Throwable ignored) { }
            }
        }
    }

    /**
     * Builds and starts a 16-bit PCM streaming track, stereo for music and mono for voice; the
     * caller owns it and must release it. Example buffer at 48000 Hz: at least 24000 bytes, which
     * is 125 ms of stereo or 250 ms of mono, or four times the platform minimum if that is larger.
     */
    public static AudioTrack createTrack(int rate, boolean music)
    {
        int channelMask = music ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // Whole stereo frames only: 44100 Hz gives 22048 bytes, as AudioTrack refuses 22050.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(rate, channelMask, AudioFormat.ENCODING_PCM_16BIT) * 4, rate / 8 * 4);
        // voiceCallMode overrides the usage for both music and voice tracks.
        int usage = voiceCallMode ? AudioAttributes.USAGE_VOICE_COMMUNICATION : music ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_ASSISTANT;
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(usage).setContentType(music ? AudioAttributes.CONTENT_TYPE_MUSIC : AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(rate).setChannelMask(channelMask).build())
                .setBufferSizeInBytes(bufferSize).setTransferMode(AudioTrack.MODE_STREAM).build();
        track.play();
        return track;
    }

    /**
     * Tears down the whole session: nearby client, playback, music share, service and state. It
     * does nothing when already stopping, or when idle with no client.
     */
    public static void stop()
    {
        if (!stopping && (role.length() != 0 || nearbyClient != null))
        {
            stopping = true;
            // Cleared before anything else so that stopMusicShare does not restart the service.
            role = "";
            try
            {
                // All client calls sit in one try, so a failure skips the remaining client calls
                // but never the local cleanup that follows.
                ChatPeer client = nearbyClient;
                if (client != null)
                    client.listeners.release(client, "advertising");
                client = nearbyClient;
                if (client != null)
                    client.stopAllEndpoints();
                client = nearbyClient;
                if (client != null)
                {
                    client.listeners.release(client, "advertising");
                    client.listeners.release(client, "discovery").addOnSuccessListener(new ClientSuccessListener(client, 25));
                    ApiCallBuilder builder = ApiCallBuilder.create();
                    builder.methodKey = 1229;
                    builder.call = new RemoteCallAdapter(ClientActions.STOP, 26);
                    client.submit(1, builder.build()).addOnCompleteListener(new RemoteCallAdapter(client, 27));
                }
            }
            catch (Throwable ignored) { }
            endpointId = null;
            // Playback threads are stopped before the share and before the client is dropped.
            // stopping is cleared only after the service stop, and then listeners are notified.
            stopPlayback();
            stopMusicShare(false);
            connectionState = "kapali";
            pendingRequest = null;
            discovered.clear();
            musicSource = "yok";
            nearbyClient = null;
            Context ctx = context;
            if (ctx != null)
            {
                try
                {
                    ctx.stopService(new Intent(ctx, YolcuServisi.class));
                }
                catch (Throwable ignored) { }
            }
            stopping = false;
            notifyState();
        }
    }

    /**
     * Sends local state to the peer as type 4. Example:
     * {"wifi":true,"bk":false,"tel":false,"muzik":"yok","hz":48000}; "muzik" is only ever "ben" or
     * "yok". JSON exceptions are rethrown unchecked through sneakyThrow.
     */
    public static void sendStateUpdate()
    {
        try
        {
            String state = new JSONObject().put("wifi", isWifiEnabled()).put("bk", talking).put("tel", phoneTalking)
                    .put("muzik", !ObjectEquality.areEqual(musicSource, "ben") ? "yok" : "ben").put("hz", sampleRate).toString();
            byte bytes[] = state.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            sendPacket(bytes, 4, bytes.length);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Snapshot for the UI. "uzakKonusuyor" is true within 700 ms of remoteSpeakingAt, and
     * "balonIzni" is false without a context.
     */
    public static HashMap getStateMap()
    {
        JSONArray array = new JSONArray();
        for (Object value : discovered.values())
            array.put((JSONObject)value);
        JSONObject request = pendingRequest;
        Context ctx = context;
        ValuePair pairs[] = new ValuePair[] {
            new ValuePair("rol", role),
            new ValuePair("asama", connectionState),
            new ValuePair("uzakAd", remoteName),
            new ValuePair("uzakKimlik", remoteId),
            new ValuePair("bulunanlar", array.toString()),
            new ValuePair("istek", request != null ? request.toString() : null),
            new ValuePair("mik", micEnabled),
            new ValuePair("benTelefonda", phoneTalking),
            new ValuePair("uzakTelefonda", remotePhoneActive),
            new ValuePair("muzik", musicSource),
            new ValuePair("muzikSessiz", musicSilenced),
            new ValuePair("uzakKonusuyor", SystemClock.elapsedRealtime() - remoteSpeakingAt < 700L),
            new ValuePair("bant", bandLevel),
            new ValuePair("wifi", isWifiEnabled()),
            new ValuePair("uzakWifi", remoteWifi),
            new ValuePair("bk", talking),
            new ValuePair("uzakBk", remoteTalking),
            new ValuePair("balonIzni", ctx != null ? Settings.canDrawOverlays(ctx) : false)
        };
        return MapUtil.hashMapOf(pairs);
    }

    /**
     * API 31 and above needs the three Bluetooth permissions, and older releases need fine
     * location instead. API 33 and above also needs nearby Wi-Fi, and recording is always needed.
     * Only permissions not granted (a result other than 0) are returned; without a context the
     * result is empty.
     */
    public static List getMissingPermissions()
    {
        Context ctx = context;
        if (ctx == null)
            return EmptyLists.INSTANCE;
        ArrayList required = new ArrayList();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.S)
        {
            required.add("android.permission.BLUETOOTH_SCAN");
            required.add("android.permission.BLUETOOTH_ADVERTISE");
            required.add("android.permission.BLUETOOTH_CONNECT");
        } else
        {
            required.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (sdk >= Build.VERSION_CODES.TIRAMISU)
            required.add("android.permission.NEARBY_WIFI_DEVICES");
        required.add("android.permission.RECORD_AUDIO");
        ArrayList missing = new ArrayList();
        for (Object permission : required)
        {
            if (ctx.checkSelfPermission((String)permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        return missing;
    }

    // Prefixes the data with a one-byte packet type and sends it to the connected endpoint.
    public static void sendPacket(byte data[], int type, int length)
    {
        // With no connected endpoint the data is dropped silently. The copy leaves the caller free
        // to reuse its buffer.
        String target = endpointId;
        if (target != null)
        {
            byte packet[] = new byte[length + 1];
            packet[0] = (byte)type;
            System.arraycopy(data, 0, packet, 1, length);
            try
            {
                ChatPeer client = nearbyClient;
                if (client != null)
                {
                    // The payload id comes from the low bits of a random UUID.
                    long payloadId = UUID.randomUUID().getLeastSignificantBits();
                    DataPayload payload = new DataPayload(payloadId, 1, packet, null, null);
                    ApiCallBuilder builder = ApiCallBuilder.create();
                    builder.call = new SendCall(client, target, payload, 15);
                    builder.methodKey = 1228;
                    client.submit(1, builder.build());
                }
            }
            catch (Throwable ignored) { }
        }
    }

    /**
     * Shows the message from the main looper, so any thread may call this.
     */
    public static void showToast(String message)
    {
        MessageTask task = new MessageTask(message, 3);
        mainHandler.post(task);
    }

    /**
     * Changes music speed while keeping pitch at 1.0. The early return avoids a parameter call on
     * every packet. On failure playbackSpeed stays unchanged, so the next call tries again.
     */
    public static void setPlaybackSpeed(float speed)
    {
        if (speed == playbackSpeed)
            return;
        synchronized (musicLock)
        {
            AudioTrack audiotrack = musicTrack;
            if (audiotrack != null)
            {
                try
                {
                    audiotrack.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(1.0F));
                    playbackSpeed = speed;
                }
                catch (Throwable ignored) { }
            }
        }
    }

    /**
     * Adds a line stamped HH:mm:ss in US locale, then drops the oldest lines until at most 80
     * remain.
     */
    public static void logw(String message)
    {
        synchronized (logLines)
        {
            logLines.add(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) + " " + message);
            while (logLines.size() > 80)
                logLines.remove(0);
        }
    }

    /**
     * Swaps musicTrack for a new one at the current sampleRate, under musicLock so no write
     * reaches a released track. If creation fails, musicTrack stays null and writeMusic drops
     * audio. It does nothing once streaming has stopped.
     */
    public static void recreateMusicTrack()
    {
        if (!streaming)
            return;
        synchronized (musicLock)
        {
            try
            {
                AudioTrack oldTrack = musicTrack;
                if (oldTrack != null)
                    oldTrack.release();
            }
            catch (Throwable ignored) { }
            AudioTrack audiotrack;
            try
            {
                audiotrack = createTrack(sampleRate, true);
            }
            catch (Throwable t)
            {
                logw("müzik çalıcı: " + t);
                audiotrack = null;
            }
            musicTrack = audiotrack;
            playbackSpeed = 1.0F;
        }
        logw("müzik hızı " + sampleRate);
    }

    /**
     * Volume is set on every write, so talking on either side mutes music within one buffer. The
     * write runs while holding musicLock.
     */
    public static void writeMusic(byte data[], int offset, int length)
    {
        synchronized (musicLock)
        {
            AudioTrack audiotrack = musicTrack;
            if (audiotrack != null)
            {
                // music is muted while either side is talking
                audiotrack.setVolume(!talking && !remoteTalking ? 1.0F : 0.0F);
                audiotrack.write(data, offset, length);
            }
        }
    }

    /**
     * Requests focus once, on API 26 and above. The request is stored after the call returns
     * whatever its result, so later calls skip it until abandonAudioFocus runs.
     */
    public static void requestAudioFocus()
    {
        if (focusRequest == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            AudioManager audiomanager = null;
            Context ctx = context;
            Object service = ctx != null ? ctx.getSystemService("audio") : null;
            if (service instanceof AudioManager)
                audiomanager = (AudioManager)service;
            if (audiomanager != null)
            {
                AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                        .setOnAudioFocusChangeListener(new FocusListener(3)).build();
                try
                {
                    audiomanager.requestAudioFocus(request);
                    focusRequest = request;
                }
                catch (Throwable ignored) { }
            }
        }
    }

    /**
     * The field is cleared first, so repeated calls and calls made before any request do nothing.
     */
    public static void abandonAudioFocus()
    {
        AudioFocusRequest request = focusRequest;
        if (request != null)
        {
            focusRequest = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                AudioManager audiomanager = null;
                Context ctx = context;
                Object service = ctx != null ? ctx.getSystemService("audio") : null;
                if (service instanceof AudioManager)
                    audiomanager = (AudioManager)service;
                if (audiomanager != null)
                {
                    try
                    {
                        audiomanager.abandonAudioFocusRequest(request);
                    }
                    catch (Throwable ignored) { }
                }
            }
        }
    }

    // Endpoint names look like "MG|<id>|<name>".
    public static ValuePair parseEndpointName(String name)
    {
        // Names that do not yield three parts starting with "MG" map to an empty id and the whole
        // name.
        List parts = Texts.split(name, new String[] {"|"}, 2);
        if (parts.size() == 3 && ObjectEquality.areEqual(parts.get(0), "MG"))
            return new ValuePair(parts.get(1), parts.get(2));
        return new ValuePair("", name);
    }

    /**
     * Starts the YolcuServisi service, as a foreground service on API 26 and above, passing
     * whether projection is wanted. Failures are only logged.
     */
    public static void startProjectionService(boolean withProjection)
    {
        Context ctx = context;
        if (ctx == null)
            return;
        Intent intent = new Intent(ctx, YolcuServisi.class).putExtra("projeksiyon", withProjection);
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                ctx.startForegroundService(intent);
                return;
            }
            ctx.startService(intent);
        }
        catch (Throwable t)
        {
            logw("servis başlamadı: " + t);
        }
    }

    /**
     * Stops all playback: clears streaming, waits up to 500 ms for the listen thread and 400 ms
     * for each playback thread, then empties both queues. The tracks are released only after the
     * joins, so a loop still inside a write is given time to finish first.
     */
    public static void stopPlayback()
    {
        streaming = false;
        try
        {
            Thread thread = listenThread;
            if (thread != null)
                thread.join(500L);
        }
        catch (Throwable ignored) { }
        listenThread = null;
        ArrayList threads = playbackThreads;
        int count = threads.size();
        for (int index = 0; index < count; index++)
        {
            Thread thread = (Thread)threads.get(index);
            try
            {
                thread.join(400L);
            }
            catch (Throwable ignored) { }
        }
        playbackThreads = new ArrayList();
        voiceQueue.clear();
        musicQueue.clear();
        try
        {
            AudioTrack audiotrack = voiceTrack;
            if (audiotrack != null)
                audiotrack.release();
        }
        catch (Throwable ignored) { }
        try
        {
            AudioTrack audiotrack = musicTrack;
            if (audiotrack != null)
                audiotrack.release();
        }
        catch (Throwable ignored) { }
        voiceTrack = null;
        musicTrack = null;
    }

    /**
     * Returns true when the state cannot be read, because there is no context, no manager or an
     * exception.
     */
    public static boolean isWifiEnabled()
    {
        try
        {
            Context ctx = context;
            Context appContext;
            Object service;
            if (ctx != null && (appContext = ctx.getApplicationContext()) != null)
                service = appContext.getSystemService("wifi");
            else
                service = null;
            WifiManager wifimanager = null;
            if (service instanceof WifiManager)
                wifimanager = (WifiManager)service;
            if (wifimanager != null)
                return wifimanager.isWifiEnabled();
        }
        catch (Throwable ignored) { }
        return true;
    }

    /**
     * Opens a capture of other apps' playback through the projection. If none can be opened it
     * gives up and tells the user; otherwise it starts recording, announces the share, tries to
     * set up an AAC encoder and hands both to a capture thread. Attempts run in the order 48000
     * with self-exclusion, 48000 without, 44100 with, 44100 without.
     */
    public static void startMusicCapture(MediaProjection mediaprojection)
    {
        IntHolder chunkSize = new IntHolder();
        int rates[] = {48000, 44100};
        AudioRecord audiorecord = null;
search:
        for (int rateIndex = 0; rateIndex < 2; rateIndex++)
        {
            int rate = rates[rateIndex];
            boolean excludeOptions[] = {true, false};
            for (int optionIndex = 0; optionIndex < 2; optionIndex++)
            {
                boolean exclude = excludeOptions[optionIndex];
                try
                {
                    AudioPlaybackCaptureConfiguration.Builder builder = new AudioPlaybackCaptureConfiguration.Builder(mediaprojection)
                            .addMatchingUsage(AudioAttributes.USAGE_MEDIA).addMatchingUsage(AudioAttributes.USAGE_GAME).addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
                    // leave out this app's own playback when possible
                    if (exclude)
                        builder.excludeUid(android.os.Process.myUid());
                    // Example at 48000 Hz: frame = 1920 sample frames (40 ms). The record buffer
                    // is 1920 * 24 = 46080 bytes, and each read chunk is 1920 * 4 = 7680 bytes of
                    // stereo 16-bit audio.
                    int frame = rate / 25;
                    audiorecord = new AudioRecord.Builder()
                            .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(rate).setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build())
                            .setBufferSizeInBytes(frame * 24)
                            .setAudioPlaybackCaptureConfig(builder.build()).build();
                    chunkSize.value = frame * 4;
                    // Only a successful build sets sampleRate, so a failed attempt leaves the
                    // previous rate in place.
                    sampleRate = rate;
                    logw("müzik yakalama: " + rate + " Hz" + (exclude ? "" : " (dışlamasız)"));
                    break search;
                }
                catch (Throwable throwable)
                {
                    logw("müzik yakalama olmadı (" + rate + (exclude ? "" : ", dışlamasız") + "): " + throwable.getMessage());
                }
            }
        }
        if (audiorecord == null)
        {
            try
            {
                // With no usable recorder, the projection is stopped and cleared, and the device
                // details are logged before the user is told.
                mediaprojection.stop();
            }
            catch (Throwable ignored) { }
            projection = null;
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            logw(StringBuilderAppender.builder("cihaz: ", manufacturer, " ", model, ", Android ").append(release).toString());
            showToast("Bu telefon müziğin paylaşılmasına izin vermedi.");
            return;
        }
        audiorecord.startRecording();
        capturing = true;
        musicSource = "ben";
        musicSilenced = false;
        sendStateUpdate();
        notifyState();
        logw("müzik paylaşımı başladı");
        MediaCodec mediacodec = null;
        MediaCodec encoder = null;
        try
        {
            MediaFormat mediaformat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, 2);
            // Stereo AAC with profile 2 at 160000 bps. The maximum input size matches one capture
            // chunk.
            mediaformat.setInteger("aac-profile", 2);
            mediaformat.setInteger("bitrate", 160000);
            mediaformat.setInteger("max-input-size", chunkSize.value);
            encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            // Flag 1 configures the codec as an encoder.
            encoder.configure(mediaformat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            mediacodec = encoder;
        }
        catch (Throwable throwable)
        {
            if (encoder != null)
                encoder.release();
            logw("AAC kodlayıcı yok, ham gönderilecek: " + throwable);
        }
        if (mediacodec != null)
            logw("müzik AAC ile sıkıştırılıyor");
        // The capture thread receives the recorder, the chunk size and the encoder, which is null
        // when setup failed. captureThread is stored so stopMusicShare can join it.
        Thread thread = new Thread(new DispatchRunnable(chunkSize, audiorecord, mediacodec, 20), "yolcu-muzik");
        thread.start();
        captureThread = thread;
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to the unchecked type parameter lets a
     * checked exception pass. It never returns normally; the return type only lets callers write
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

}
