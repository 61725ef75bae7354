// Stand-in for ExoPlayer's TrackGroupArray.
package unnamed;

public class TrackGroup {
}
