// Stand-in for ExoPlayer's ExoPlayerImpl: its analytics collector, playing period and timeline.
package unnamed;

public class PlayerCore implements PlayerHandle {
    public final AnalyticsHub analytics;
    /** The period being played (a MediaPeriodKey), or null. */
    public Object playingPeriod;
    /** The current timeline. */
    public Object timeline;

    public PlayerCore(AnalyticsHub analytics) {
        this.analytics = analytics;
    }

    /** The current timeline. */
    public Object getCurrentState() {
        return timeline;
    }
}
