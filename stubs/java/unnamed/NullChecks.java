// Stand-in for protobuf's null checks (and, in the car library, its host-call lambdas).
package unnamed;

public class NullChecks {
    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }
}
