// Stand-in for ExoPlayer's player owner of the analytics collector.
package unnamed;

public class PlaybackSession {
    public final AnalyticsHub analytics;

    public PlaybackSession(AnalyticsHub analytics) {
        this.analytics = analytics;
    }
}
