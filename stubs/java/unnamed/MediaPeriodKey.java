// Stand-in for ExoPlayer's MediaPeriodId: one period of the media being played.
package unnamed;

public class MediaPeriodKey {
}
