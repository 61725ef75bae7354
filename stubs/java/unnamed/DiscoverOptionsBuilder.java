// Stand-in for Nearby Connections' DiscoveryOptions.Builder.
package unnamed;

public final class DiscoverOptionsBuilder {
    public final DiscoverOptions options = new DiscoverOptions();

    /**
     * Ignores kind; the public Builder is set up through setters such as setStrategy.
     */
    public DiscoverOptionsBuilder(int kind) {
    }

    public DiscoverOptions build() {
        return options;
    }
}
