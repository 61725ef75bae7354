// Stand-in for Nearby Connections' DiscoveryOptions.
package unnamed;

public final class DiscoverOptions {
    public ConnectionStrategy strategy;
}
