// Stand-in for ExoPlayer's MediaMetricsListener: a playback session of the platform's media metrics service.
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

public class MetricsReporter {
    private final PlaybackSession session;

    private MetricsReporter(PlaybackSession session) {
        this.session = session;
    }

    /** A reporter with a new playback session, or null when the device has no media metrics service. */
    public static MetricsReporter create(Context context) {
        MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService(Context.MEDIA_METRICS_SERVICE);
        if (manager == null) {
            return null;
        }
        return new MetricsReporter(manager.createPlaybackSession());
    }

    public LogSessionId getLogSessionId() {
        return session.getSessionId();
    }
}
