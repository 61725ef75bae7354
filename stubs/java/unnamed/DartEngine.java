// Stand-in for the Flutter engine: routes calls between Dart and the app's channel handlers.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartEngine {
    /** Channel name to the app's handler. */
    public final Map<String, MethodCallHandler> handlers = new HashMap<>();
    /** Channel name to the Dart side's handler, for calls the app makes. */
    public final Map<String, MethodCallHandler> dartHandlers = new HashMap<>();
    /** Every call the app sent to Dart: {channel, method, arguments}. */
    public final List<Object[]> sentToDart = Collections.synchronizedList(new ArrayList<>());

    /** A call from Dart; the reply reaches sink once. */
    public void callFromDart(String channel, String method, Object arguments, MethodResult sink) {
        ResultWrapper result = new ResultWrapper(sink);
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), null);
        }
    }

    public void setDartHandler(String channel, MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    void toDart(String channel, String method, Object arguments, MethodResult callback) {
        sentToDart.add(new Object[] {channel, method, arguments});
        MethodCallHandler handler = dartHandlers.get(channel);
        if (handler == null) return;
        MethodResult reply = callback != null ? callback : new MethodResult() {
            public void success(Object r) {}
            public void error(String c, String m, Object d) {}
            public void notImplemented() {}
        };
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (Exception e) {
            reply.error("error", e.getMessage(), null);
        }
    }
}
