// Stand-in for Nearby Connections' ConnectionOptions.
package unnamed;

public final class ConnectOptions {
    public int mode;
    public boolean noInternetWifi;
}
