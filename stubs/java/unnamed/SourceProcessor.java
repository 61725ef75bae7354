// Stand-in for Glide's ResourceTranscoder.
package unnamed;

public interface SourceProcessor {
    TransformedSource wrapSource(TransformedSource source, MediaOptions options);
}
