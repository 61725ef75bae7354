// Stand-in for Nearby Connections' PayloadTransferUpdate: progress of one payload.
package com.google.android.gms.nearby.connection;

public final class PayloadTransferUpdate {
    public static final int SUCCESS = 1;

    private final long payloadId;
    private final int status;
    private final long bytes;

    public PayloadTransferUpdate(long payloadId, int status, long bytes) {
        this.payloadId = payloadId;
        this.status = status;
        this.bytes = bytes;
    }

    public long getPayloadId() {
        return payloadId;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalBytes() {
        return bytes;
    }

    public long getBytesTransferred() {
        return bytes;
    }
}
