// Stand-in for Glide's resource loader: reads from the given Resources.
package unnamed;

import android.content.res.Resources;

public final class ResourceDataSource implements MediaSource {
    public final Resources resources;
    public final MediaOptions options;

    public ResourceDataSource(Resources resources, MediaOptions options) {
        this.resources = resources;
        this.options = options;
    }
}
