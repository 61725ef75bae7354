// Stand-in for Nearby Connections' ConnectionInfo: the other side's name, the pairing digits, who asked.
package com.google.android.gms.nearby.connection;

public final class ConnectionInfo {
    private final String endpointName;
    private final String authenticationDigits;
    private final boolean incoming;

    public ConnectionInfo(String endpointName, String authenticationDigits, boolean incoming) {
        this.endpointName = endpointName;
        this.authenticationDigits = authenticationDigits;
        this.incoming = incoming;
    }

    public String getEndpointName() {
        return endpointName;
    }

    public String getAuthenticationDigits() {
        return authenticationDigits;
    }

    public boolean isIncomingConnection() {
        return incoming;
    }
}
