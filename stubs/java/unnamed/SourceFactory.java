// Stand-in for Glide's ModelLoaderFactory.
package unnamed;

public interface SourceFactory {
    MediaSource createSource(MediaRequest request);
}
