// Stand-in for Nearby Connections' BandwidthInfo: link quality, LOW = 1, MEDIUM = 2, HIGH = 3.
package com.google.android.gms.nearby.connection;

public final class BandwidthInfo {
    private final int quality;

    public BandwidthInfo(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
