// Stand-in for ExoPlayer's FlacSeekTableSeekMap: seeks from a start position.
package unnamed;

public final class PositionSeeker implements SeekMap {
    public final SeekDataSource source;
    public final long startPosition;
    public final int kind;

    public PositionSeeker(SeekDataSource source, long startPosition, int kind) {
        this.source = source;
        this.startPosition = startPosition;
        this.kind = kind;
    }
}
