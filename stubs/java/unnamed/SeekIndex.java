// Stand-in for ExoPlayer's FlacStreamMetadata.SeekTable: the seek points.
package unnamed;

public class SeekIndex {
    public long[] points;
}
