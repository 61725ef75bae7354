// Stand-in for ExoPlayer's DefaultAudioSink: the shared state of its background AudioTrack releases.
package unnamed;

import java.util.concurrent.ExecutorService;

public final class AudioOutput {
    /** Guards pendingReleaseCount and releaseExecutor. */
    public static final Object releaseLock = new Object();
    /** Releases handed to releaseExecutor and not yet finished. */
    public static int pendingReleaseCount;
    /** The release thread; null while no release is pending. */
    public static ExecutorService releaseExecutor;

    private AudioOutput() {}
}
