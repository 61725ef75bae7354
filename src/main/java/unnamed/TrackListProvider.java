/*
 * Supplies track info arrays. Implementers need only getTracks.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

/* TrackInfo dizisi sağlar; varsayılan olarak Uri ve harita yok sayılır. */
public interface TrackListProvider {
    TrackInfo[] getTracks();

    default TrackInfo[] getTracksFor(Uri uri, Map map) {
        return getTracks();
    }
}
