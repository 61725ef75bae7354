// Stand-in for Glide's ModelLoader: a source a factory builds.
package unnamed;

public interface MediaSource {
}
