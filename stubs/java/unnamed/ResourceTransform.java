// Stand-in for Glide's resource wrapper: a source tied to Resources.
package unnamed;

import android.content.res.Resources;

public final class ResourceTransform implements TransformedSource {
    public final Resources resources;
    public final TransformedSource source;

    public ResourceTransform(Resources resources, TransformedSource source) {
        this.resources = resources;
        this.source = source;
    }
}
