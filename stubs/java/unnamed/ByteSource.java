// Stand-in for the media library's byte source that a merged ChunkBuffer can hold.
package unnamed;

public interface ByteSource {
}
