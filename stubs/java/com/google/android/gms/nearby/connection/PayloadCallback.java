// Stand-in for Nearby Connections' PayloadCallback: data arriving over a link.
package com.google.android.gms.nearby.connection;

import unnamed.DataPayload;

public abstract class PayloadCallback {
    public abstract void onPayloadReceived(String endpointId, DataPayload payload);
}
