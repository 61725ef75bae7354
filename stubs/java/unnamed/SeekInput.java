// Stand-in for ExoPlayer's ExtractorInput.
package unnamed;

public interface SeekInput {
}
