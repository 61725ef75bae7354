package unnamed;

import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;

import java.util.Arrays;

/* Nearby keşif olayları: 0 ağ araması, 1 katıl araması, 2 yolcu bağlantısı. */
public final class DiscoveryHandler extends EndpointDiscoveryCallback {
    public final int kind;

    public DiscoveryHandler(int kind) {
        this.kind = kind;
    }

    /**
     * The fields of a "G|<hash>|key|priority|..." name of our own network, or null for any other
     * name; the hash keeps groups apart on the one service id.
     */
    static String[] ownNetworkFields(String endpointName) {
        String[] fields = endpointName.split("\\|", 6);
        return fields.length < 4 || !"G".equals(fields[0]) || !fields[1].equals(MeshNetworkManager.buildHash()) ? null : fields;
    }

    @Override
    public void onEndpointFound(String endpointId, DiscoveredEndpointInfo info) {
        switch (kind) {
            case 0: {
                String[] fields = ownNetworkFields(info.getEndpointName());
                if (fields == null) return;
                MeshNetworkManager.discoveredPeers.put(endpointId, Arrays.copyOfRange(fields, 2, fields.length));
                MeshNetworkManager.tryConnect();
                return;
            }
            case 1: {
                String name = info.getEndpointName();
                if (name.startsWith("K|")) {
                    MeshNetworkManager.postEvent(MapUtil.ofPairs(new ValuePair("id", endpointId), new ValuePair("kod", name.substring(2))), "katilBulundu");
                }
                return;
            }
            case 2: {
                // kind 2: MusicRelay's passenger link. Drivers are listed for the UI as
                // {"id","ad","kimlik"}; a known one is asked at once while no link is up.
                ValuePair pair = MusicRelay.parseEndpointName(info.getEndpointName());
                MusicRelay.discovered.put(endpointId, new org.json.JSONObject(MapUtil.mapOf(new ValuePair("id", endpointId),
                        new ValuePair("ad", pair.second), new ValuePair("kimlik", pair.first))));
                if (MusicRelay.endpointId == null && MusicRelay.knownPeers.contains(pair.first)) {
                    MusicRelay.requestConnection(endpointId);
                }
                MusicRelay.notifyState();
                return;
            }
        }
    }

    @Override
    public void onEndpointLost(String endpointId) {
        switch (kind) {
            case 0:
                MeshNetworkManager.discoveredPeers.remove(endpointId);
                MeshNetworkManager.tryConnect();
                return;
            case 1:
                MeshNetworkManager.postEvent(endpointId, "katilKayboldu");
                return;
            case 2:
                // kind 2: MusicRelay's passenger link.
                MusicRelay.discovered.remove(endpointId);
                MusicRelay.notifyState();
                return;
        }
    }
}
