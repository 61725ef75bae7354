// Stand-in for Flutter's MethodChannel: one named channel of the engine, both ways.
package unnamed;

public final class DartChannel {
    public final DartEngine engine;
    public final String name;

    public DartChannel(DartEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) engine.handlers.remove(name);
        else engine.handlers.put(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        // Arguments pass unencoded, while MethodChannel encodes them with its codec and rejects
        // unsupported types.
        engine.toDart(name, method, arguments, callback);
    }
}
