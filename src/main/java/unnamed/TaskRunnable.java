package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.alritia.moto_grup.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/*
 * Worker jobs: feeding MainActivity's speech audio into its pipe (19), finishing its video (20) and
 * preparing the songs MuzikSecEtkinligi picked (21).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19:
                // Closing the write end gives the recognizer end of file. finishSpeech may close
                // the read end first; the write then fails and is ignored.
                try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream((ParcelFileDescriptor) first)) {
                    out.write((byte[]) second);
                } catch (IOException ignored) {
                }
                return;
            case 20: {
                MainActivity activity = (MainActivity) first;
                ResultWrapper result = (ResultWrapper) second;
                String status;
                if (activity.videoEncoder == null) {
                    status = "kapalı";
                } else {
                    try {
                        activity.drainVideoEncoder(true);
                        status = activity.writtenFrames > 0 ? "ok" : "hata: kare yok";
                    } catch (Exception e) {
                        String message = e.getMessage();
                        status = "hata: " + (message == null ? e.toString() : message);
                    }
                }
                // The file is only complete once the muxer is stopped, so release on every path.
                activity.releaseEncoder();
                activity.runOnUiThread(new ReplyTask(result, status, 1));
                return;
            }
            case 21:
                MeshNetworkManager.prepareMusic((Context) first, (List<Uri>) second);
                return;
        }
    }
}
