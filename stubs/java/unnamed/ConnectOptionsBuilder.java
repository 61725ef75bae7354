// Stand-in for Nearby Connections' ConnectionOptions.Builder.
package unnamed;

public final class ConnectOptionsBuilder {
    public final ConnectOptions options = new ConnectOptions();

    /**
     * Ignores kind; the public Builder is set up through setters such as setLowPower.
     */
    public ConnectOptionsBuilder(int kind) {
    }

    public ConnectOptions build() {
        return options;
    }
}
