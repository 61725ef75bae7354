// Stand-in for ExoPlayer's Extractor, the element a track list provider hands out.
package unnamed;

public interface TrackInfo {
}
