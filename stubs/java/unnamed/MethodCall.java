// Stand-in for Flutter's MethodCall: a method name and its arguments as they arrive from Dart.
package unnamed;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument; null without arguments, ClassCastException when they are not a map. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
