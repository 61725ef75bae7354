// Stand-in for protobuf's null checks and, in the car library, the navigation host-call lambdas (18 navigationStarted, 17 navigationEnded).
package unnamed;

import androidx.car.app.HostCall;

public class NullChecks implements HostCall {
    public final int kind;

    public NullChecks(int kind) {
        this.kind = kind;
    }

    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }

    @Override
    public Object dispatch(Object host) {
        switch (kind) {
            case 17:
                ((CarHost) host).navigationEnded();
                return null;
            case 18:
                ((CarHost) host).navigationStarted();
                return null;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
