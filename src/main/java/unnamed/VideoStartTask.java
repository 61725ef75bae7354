/*
 * Sets up a recording on MainActivity: any earlier encoder and muxer are released, the size, rate
 * and frame counters reset, then an H.264 encoder is configured and started and an MPEG-4 muxer
 * opened at path. The outcome goes back as "ok" or "hata: ..." through ReplyTask on the UI thread,
 * once per run, on both the success and the failure path. Frame writing and videoBitir later work
 * on the encoder, muxer and counters stored here.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.alritia.moto_grup.MainActivity;

/* "videoBasla" on MainActivity's video thread: a fresh H.264 encoder and MP4 muxer. */
public final class VideoStartTask implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final int width;
    public final int height;
    public final int fps;
    public final int bitrate;
    public final ResultWrapper result;

    public VideoStartTask(MainActivity activity, String path, int width, int height, int fps, int bitrate, ResultWrapper result) {
        this.activity = activity;
        this.path = path;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.result = result;
    }

    @Override
    public void run() {
        String status;
        try {
            // Releasing first means a second videoBasla without videoBitir drops the earlier
            // encoder and muxer before these fields are overwritten.
            activity.releaseEncoder();
            // releaseEncoder leaves the counters alone, so a new recording starts them here.
            activity.videoWidth = width;
            activity.videoHeight = height;
            activity.frameRate = fps;
            activity.queuedFrames = 0;
            activity.writtenFrames = 0;
            activity.videoTrackIndex = -1;
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            // Flexible YUV 4:2:0, since convertRgbaToYuv writes through the input image's planes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            // KEY_I_FRAME_INTERVAL is in seconds, so 1 asks for a key frame every second of video.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // Stored before configure, so a failure in configure or start still leaves the codec
            // in the field when the catch block calls releaseEncoder.
            activity.videoEncoder = codec;
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // The muxer is opened here but no track is added; videoTrackIndex stays -1 from the
            // reset above.
            activity.videoMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            status = "ok";
        } catch (Exception e) {
            // On any failure whatever was built so far is released, and the status becomes "hata:
            // " plus the message, or the exception's toString when the message is null.
            activity.releaseEncoder();
            String message = e.getMessage();
            status = "hata: " + (message == null ? e.toString() : message);
        }
        // ReplyTask with kind 1 carries the status to the UI thread for both outcomes.
        activity.runOnUiThread(new ReplyTask(result, status, 1));
    }
}
