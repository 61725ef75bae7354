// Stand-in for ExoPlayer's OggSeeker.
package unnamed;

public interface SeekableSource {
    long readPosition(SeekInput input);

    SeekMap createSeekMap();

    void seekToTime(long time);
}
