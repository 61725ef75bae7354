// Stand-in for Nearby Connections' AdvertisingOptions.Builder.
package unnamed;

public final class AdvertiseOptionsBuilder {
    public final AdvertiseOptions options = new AdvertiseOptions();

    /**
     * Ignores kind; the public Builder is set up through setters such as setStrategy.
     */
    public AdvertiseOptionsBuilder(int kind) {
    }

    public AdvertiseOptions build() {
        return options;
    }
}
