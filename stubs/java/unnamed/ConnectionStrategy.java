// Stand-in for Nearby Connections' Strategy.
package unnamed;

public final class ConnectionStrategy {
    public static final ConnectionStrategy CLUSTER = new ConnectionStrategy("P2P_CLUSTER");
    public static final ConnectionStrategy STAR = new ConnectionStrategy("P2P_STAR");
    public static final ConnectionStrategy PREFERRED = new ConnectionStrategy("P2P_POINT_TO_POINT");

    public final String name;

    private ConnectionStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
