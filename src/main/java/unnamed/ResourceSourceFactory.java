/*
 * Creates resource-backed media sources and wraps transformed sources in a ResourceTransform, both
 * using the single Resources instance it holds.
 */
package unnamed;

import android.content.res.Resources;

public final class ResourceSourceFactory implements
        SourceFactory, SourceProcessor {

    public final Resources resources;

    public ResourceSourceFactory(Resources resources) {
        this.resources = resources;
    }

    @Override
    public MediaSource createSource(MediaRequest mediaRequest) {
        // The request is ignored, and ResourceConstants.DEFAULT is always used.
        return new ResourceDataSource(this.resources, ResourceConstants.DEFAULT);
    }

    @Override
    public TransformedSource wrapSource(TransformedSource source, MediaOptions mediaOptions) {
        // A null source passes through as null.
        return source == null ? null : new ResourceTransform(this.resources, source);
    }

}
