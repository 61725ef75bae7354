// Stand-in for Nearby Connections' ConnectionsClient: one phone on the in-process radio (NearbyRadio).
package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChatPeer {
    /** This phone's endpoint id as the others see it. */
    public final String id;
    public final String label;
    /** The looper the client's listeners run on. */
    public final Looper groupName = Looper.getMainLooper();
    public final ListenerRegistry listeners = new ListenerRegistry();

    // Advertising.
    String advertisedName;
    String advertisedService;
    ConnectionStrategy advertisedStrategy;
    ConnectionLifecycleCallback advertiseCallback;
    // Discovery, and what it has reported found (endpoint id -> name).
    String discoveryService;
    ConnectionStrategy discoveryStrategy;
    EndpointDiscoveryCallback discoveryCallback;
    final LinkedHashMap<String, String> found = new LinkedHashMap<>();
    /** Links, pending or connected, by the other side's endpoint id. */
    final LinkedHashMap<String, NearbyRadio.Link> links = new LinkedHashMap<>();
    public final Set<String> pendingEndpoints = new HashSet<>();

    /** Runs a built remote call at once; a call that throws fails its Task. */
    public Task<Object> submit(int callType, ApiCall call) {
        // callType is ignored and the call runs at once on the calling thread, whereas in Play
        // services the call goes to the service and its Task completes later.
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        try {
            call.call.run(this, done);
        } catch (Exception e) {
            done.trySetException(e);
        }
        return done.getTask();
    }

    ChatPeer(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public Task<Object> startAdvertising(String name, String serviceId, ConnectionLifecycleCallback callback, AdvertiseOptions options) {
        synchronized (NearbyRadio.AIR) {
            if (advertiseCallback != null) return NearbyRadio.task(new ApiException(8001));
            advertisedName = name;
            advertisedService = serviceId;
            advertisedStrategy = options.strategy;
            advertiseCallback = callback;
            NearbyRadio.rescan();
            return NearbyRadio.task(null);
        }
    }

    /** True when it was advertising. */
    public boolean stopAdvertising() {
        // The public stopAdvertising returns void; this stub also hands back whether advertising
        // was on.
        synchronized (NearbyRadio.AIR) {
            if (advertiseCallback == null) return false;
            advertiseCallback = null;
            advertisedName = null;
            advertisedService = null;
            NearbyRadio.rescan();
            return true;
        }
    }

    /** A new discovery replaces the running one. */
    public Task<Object> startDiscovery(String serviceId, EndpointDiscoveryCallback callback, DiscoverOptions options) {
        synchronized (NearbyRadio.AIR) {
            found.clear();
            discoveryService = serviceId;
            discoveryStrategy = options.strategy;
            discoveryCallback = callback;
            NearbyRadio.rescan();
            return NearbyRadio.task(null);
        }
    }

    public void stopDiscovery() {
        stopDiscoveryIfRunning();
    }

    boolean stopDiscoveryIfRunning() {
        synchronized (NearbyRadio.AIR) {
            boolean was = discoveryCallback != null;
            discoveryCallback = null;
            discoveryService = null;
            found.clear();
            return was;
        }
    }

    public Task<Object> requestConnection(String name, String endpointId, ConnectionLifecycleCallback callback, ConnectOptions options) {
        // options is never read here, while the public client connects according to its
        // ConnectionOptions.
        return NearbyRadio.task(request(name, endpointId, callback));
    }

    ApiException request(String name, String endpointId, ConnectionLifecycleCallback callback) {
        synchronized (NearbyRadio.AIR) {
            ChatPeer target = NearbyRadio.byId(endpointId);
            if (target == null || target == this || target.advertiseCallback == null || !NearbyRadio.inRange(this, target)) return new ApiException(8011);
            if (links.containsKey(endpointId)) return new ApiException(8003);
            NearbyRadio.open(this, name, callback, target);
            return null;
        }
    }

    public Task<Object> acceptConnection(String endpointId, PayloadCallback callback) {
        synchronized (NearbyRadio.AIR) {
            NearbyRadio.Link link = links.get(endpointId);
            if (link == null) return NearbyRadio.task(new ApiException(8011));
            if (link.connected) return NearbyRadio.task(new ApiException(8003));
            link.accepted = true;
            link.payloadCallback = callback;
            NearbyRadio.Link back = link.remote.links.get(id);
            if (back != null && back.accepted) NearbyRadio.connect(this, link, back);
            return NearbyRadio.task(null);
        }
    }

    public Task<Object> rejectConnection(String endpointId) {
        synchronized (NearbyRadio.AIR) {
            NearbyRadio.Link link = links.get(endpointId);
            if (link == null || link.connected) return NearbyRadio.task(new ApiException(8011));
            NearbyRadio.drop(this, link, 8004, 8004);
            return NearbyRadio.task(null);
        }
    }

    /** Ends a link; only the other side hears of it. */
    public void disconnect(String endpointId) {
        synchronized (NearbyRadio.AIR) {
            NearbyRadio.Link link = links.get(endpointId);
            if (link != null) NearbyRadio.drop(this, link, -1, 13);
        }
    }

    public void stopAllEndpoints() {
        synchronized (NearbyRadio.AIR) {
            stopAdvertising();
            stopDiscoveryIfRunning();
            for (String ep : new ArrayList<>(links.keySet())) disconnect(ep);
        }
    }

    public void markPending(String endpointId) {
        synchronized (NearbyRadio.AIR) {
            pendingEndpoints.add(endpointId);
        }
    }

    public void unmarkPending(String endpointId) {
        synchronized (NearbyRadio.AIR) {
            pendingEndpoints.remove(endpointId);
        }
    }

    /** Sends to one id or a list of ids; every target must be connected, else nothing is sent. */
    public Task<Object> sendPayload(Object targets, DataPayload payload) {
        return NearbyRadio.task(send(targets, payload));
    }

    ApiException send(Object targets, DataPayload payload) {
        synchronized (NearbyRadio.AIR) {
            List<?> ids = targets instanceof String ? Collections.singletonList(targets) : (List<?>) targets;
            for (Object ep : ids) {
                NearbyRadio.Link link = links.get(ep);
                if (link == null || !link.connected) return new ApiException(8011);
            }
            for (Object ep : ids) NearbyRadio.deliver(this, links.get(ep), payload);
            return null;
        }
    }

    /** The name this phone advertises now, or null. */
    public String advertisedName() {
        synchronized (NearbyRadio.AIR) {
            return advertisedName;
        }
    }

    @Override
    public String toString() {
        return "ChatPeer(" + id + " " + label + ")";
    }
}
