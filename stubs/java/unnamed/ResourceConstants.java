// Stand-in for Glide's default options.
package unnamed;

public final class ResourceConstants {
    public static final MediaOptions DEFAULT = new MediaOptions();

    private ResourceConstants() {}
}
