/*
 * Runs off the UI thread. Kind 2 calls MainActivity.mergeAudioIntoVideo with the three paths and
 * waits for its return value. It then posts a kind 1 ReplyTask so the channel result is answered
 * on the UI thread.
 */
package unnamed;

import com.alritia.moto_grup.MainActivity;

/* "sesEkle" on MainActivity's video thread: merges, then answers on the UI thread. */
public final class MergeTask implements Runnable {
    public final MainActivity activity;
    public final String videoPath;
    public final String audioPath;
    public final String outputPath;
    public final ResultWrapper result;
    public final int kind;

    public MergeTask(MainActivity activity, String videoPath, String audioPath, String outputPath, ResultWrapper result, int kind) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.outputPath = outputPath;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // The merge finishes here before the post, so the UI thread only delivers the
                // finished value and never waits on the merge.
                activity.runOnUiThread(new ReplyTask(result, MainActivity.mergeAudioIntoVideo(videoPath, audioPath, outputPath), 1));
                return;
        }
    }
}
