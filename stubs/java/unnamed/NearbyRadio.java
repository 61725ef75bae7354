// Stand-in for the air between phones running Nearby Connections: every phone is a ChatPeer in this process.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.connection.BandwidthInfo;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Phones see each other's advertisements (same service id and strategy, in range), request, accept
 * or reject links, send bytes and lose each other. Callbacks and Task listeners run on the main
 * looper, as Nearby delivers them. A test makes other phones with device(label) and drives them
 * through the same ChatPeer calls with its own callbacks; reset() clears the air between tests.
 */
public final class NearbyRadio {
    static final Object AIR = new Object();
    private static final List<ChatPeer> phones = new ArrayList<>();
    private static final Map<Object, ChatPeer> byContext = new HashMap<>();
    private static final Set<String> outOfRange = new HashSet<>();
    private static int counter;

    private NearbyRadio() {}

    /** One end of a link, kept by the phone at that end. */
    static final class Link {
        final ChatPeer remote;
        final ConnectionLifecycleCallback lifecycle;
        PayloadCallback payloadCallback;
        boolean accepted;
        boolean connected;

        Link(ChatPeer remote, ConnectionLifecycleCallback lifecycle) {
            this.remote = remote;
            this.lifecycle = lifecycle;
        }
    }

    /** Another phone. */
    public static ChatPeer device(String label) {
        synchronized (AIR) {
            counter++;
            ChatPeer p = new ChatPeer(String.format("E%03d", counter), label);
            phones.add(p);
            return p;
        }
    }

    static ChatPeer phoneOf(Object appContext) {
        synchronized (AIR) {
            ChatPeer p = byContext.get(appContext);
            if (p == null) {
                p = device("app");
                byContext.put(appContext, p);
            }
            return p;
        }
    }

    /** Forgets every phone and link. */
    public static void reset() {
        synchronized (AIR) {
            phones.clear();
            byContext.clear();
            outOfRange.clear();
            counter = 0;
        }
    }

    static ChatPeer byId(String id) {
        for (ChatPeer p : phones) if (p.id.equals(id)) return p;
        return null;
    }

    private static String pair(ChatPeer a, ChatPeer b) {
        return a.id.compareTo(b.id) < 0 ? a.id + "|" + b.id : b.id + "|" + a.id;
    }

    static boolean inRange(ChatPeer a, ChatPeer b) {
        return !outOfRange.contains(pair(a, b));
    }

    /** Out of range: they lose sight of each other and every link between them drops. */
    public static void setInRange(ChatPeer a, ChatPeer b, boolean inRange) {
        synchronized (AIR) {
            if (inRange) {
                outOfRange.remove(pair(a, b));
            } else {
                outOfRange.add(pair(a, b));
                Link link = a.links.get(b.id);
                if (link != null) drop(a, link, 13, 13);
            }
            rescan();
        }
    }

    /** Both ends hear the new quality (LOW = 1, MEDIUM = 2, HIGH = 3). */
    public static void setBandwidth(ChatPeer a, ChatPeer b, int quality) {
        synchronized (AIR) {
            Link ab = a.links.get(b.id), ba = b.links.get(a.id);
            if (ab == null || ba == null || !ab.connected) return;
            bandwidth(a, ab, quality);
            bandwidth(b, ba, quality);
        }
    }

    /** Brings every discoverer's found list up to date: lost for what vanished or renamed, found for what is new. */
    static void rescan() {
        for (ChatPeer d : phones) {
            EndpointDiscoveryCallback cb = d.discoveryCallback;
            if (cb == null) continue;
            LinkedHashMap<String, String> visible = new LinkedHashMap<>();
            for (ChatPeer a : phones) {
                if (a == d || a.advertiseCallback == null || !inRange(a, d)) continue;
                if (!a.advertisedService.equals(d.discoveryService) || !Objects.equals(a.advertisedStrategy, d.discoveryStrategy)) continue;
                visible.put(a.id, a.advertisedName);
            }
            for (String id : new ArrayList<>(d.found.keySet())) {
                if (d.found.get(id).equals(visible.get(id))) continue;
                d.found.remove(id);
                post(() -> cb.onEndpointLost(id));
            }
            for (Map.Entry<String, String> e : visible.entrySet()) {
                if (d.found.containsKey(e.getKey())) continue;
                d.found.put(e.getKey(), e.getValue());
                DiscoveredEndpointInfo info = new DiscoveredEndpointInfo(e.getValue());
                post(() -> cb.onEndpointFound(e.getKey(), info));
            }
        }
    }

    /** A request from 'from' (named 'name') to 'target': both sides hear it initiated. */
    static void open(ChatPeer from, String name, ConnectionLifecycleCallback callback, ChatPeer target) {
        Link out = new Link(target, callback), in = new Link(from, target.advertiseCallback);
        from.links.put(target.id, out);
        target.links.put(from.id, in);
        ConnectionInfo outInfo = new ConnectionInfo(target.advertisedName, false);
        ConnectionInfo inInfo = new ConnectionInfo(name, true);
        post(() -> out.lifecycle.onConnectionInitiated(target.id, outInfo));
        post(() -> in.lifecycle.onConnectionInitiated(from.id, inInfo));
    }

    /** Both sides accepted: both get a success result, then the first quality, LOW. */
    static void connect(ChatPeer a, Link ab, Link ba) {
        ab.connected = ba.connected = true;
        ChatPeer b = ab.remote;
        post(() -> ab.lifecycle.onConnectionResult(b.id, new ConnectionResolution(new Status(0))));
        post(() -> ba.lifecycle.onConnectionResult(a.id, new ConnectionResolution(new Status(0))));
        bandwidth(a, ab, 1);
        bandwidth(b, ba, 1);
    }

    private static void bandwidth(ChatPeer at, Link link, int quality) {
        BandwidthInfo info = new BandwidthInfo(quality);
        post(() -> link.lifecycle.onBandwidthChanged(link.remote.id, info));
    }

    /**
     * Removes the link at both ends. A connected link reports onDisconnected, a pending one a failed
     * result with the given code; a code of -1 keeps that end quiet.
     */
    static void drop(ChatPeer at, Link link, int localCode, int remoteCode) {
        ChatPeer other = link.remote;
        at.links.remove(other.id);
        Link back = other.links.remove(at.id);
        end(at, link, localCode);
        if (back != null) end(other, back, remoteCode);
    }

    private static void end(ChatPeer at, Link link, int code) {
        if (code == -1) return;
        String id = link.remote.id;
        if (link.connected) post(() -> link.lifecycle.onDisconnected(id));
        else post(() -> link.lifecycle.onConnectionResult(id, new ConnectionResolution(new Status(code))));
    }

    /** Hands a copy of the bytes to the other end's payload callback. */
    static void deliver(ChatPeer from, Link link, DataPayload payload) {
        Link back = link.remote.links.get(from.id);
        PayloadCallback cb = back.payloadCallback;
        byte[] bytes = payload.asBytes().clone();
        DataPayload copy = new DataPayload(payload.id, payload.type, bytes, null, null);
        post(() -> cb.onPayloadReceived(from.id, copy));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static Task<Object> task(ApiException failure) {
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        finish(done, failure);
        return done.getTask();
    }

    static void finish(TaskCompletionSource<Object> done, ApiException failure) {
        if (failure != null) done.trySetException(failure);
        else done.trySetResult(null);
    }
}
