/*
 * Binder that carries the location service instance, so whoever receives it can reach that service
 * through the field.
 */
package unnamed;

import android.os.Binder;

import com.baseflow.geolocator.GeolocatorLocationService;

public final class LocationServiceBinder extends Binder {
    public final GeolocatorLocationService service;

    public LocationServiceBinder(GeolocatorLocationService service) {
        super();
        this.service = service;
    }
}
