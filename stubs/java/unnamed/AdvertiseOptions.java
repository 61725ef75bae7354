// Stand-in for Nearby Connections' AdvertisingOptions.
package unnamed;

public final class AdvertiseOptions {
    public ConnectionStrategy strategy;
    public int mode;
    public boolean noInternetWifi;
}
