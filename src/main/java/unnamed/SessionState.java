package unnamed;

import android.media.metrics.LogSessionId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * The ride state the car screen shows (statics, fed by the Dart side through update), and, as an
 * instance, the player id's log session that DispatchRunnable sets.
 */
public final class SessionState {
    /** The ride state from the Dart side; null while no ride is on. */
    public static Map state;
    /** The route as lat, lng pairs; never null, drawMap reads its length. */
    public static double[] routePoints = new double[0];
    /** The channel to the Dart side ("alritia/cihaz"), set at the start. */
    public static DartChannel channel;
    public static final List<ClickCallback> listeners = new ArrayList<>();
    public static Runnable stateListener;

    public LogSessionId logSessionId;

    public SessionState() {
    }

    /**
     * Takes a new ride state (null when the ride ends) and, when given, a new route; then the
     * state listener and every listener run. Main thread only.
     */
    public static void update(Map s, double[] route) {
        state = s;
        if (route != null) {
            routePoints = route;
        }
        Runnable listener = stateListener;
        if (listener != null) {
            listener.run();
        }
        for (ClickCallback callback : listeners) {
            callback.invoke();
        }
    }

    /** Tells the Dart side that a car screen button was pressed. */
    public static void sendButton(ValuePair... args) {
        channel.invokeMethod("autoTus", MapUtil.mapOf(args));
    }

    public void setLogSessionId(LogSessionId id) {
        logSessionId = id;
    }
}
