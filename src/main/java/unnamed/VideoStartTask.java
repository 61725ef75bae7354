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
        MainActivity a = this.activity;
        String status;
        try {
            a.releaseEncoder();
            // releaseEncoder leaves the counters alone, so a new recording starts them here.
            a.videoWidth = width;
            a.videoHeight = height;
            a.frameRate = fps;
            a.queuedFrames = 0;
            a.writtenFrames = 0;
            a.videoTrackIndex = -1;
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            // Flexible YUV 4:2:0, since convertRgbaToYuv writes through the input image's planes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            a.videoEncoder = codec;
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            a.videoMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            status = "ok";
        } catch (Exception e) {
            a.releaseEncoder();
            String message = e.getMessage();
            status = "hata: " + (message == null ? e.toString() : message);
        }
        a.runOnUiThread(new ReplyTask(result, status, 1));
    }
}
