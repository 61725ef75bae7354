// Stand-in for ExoPlayer's FlacStreamMetadata.
package unnamed;

public class SeekDataSource {
}
