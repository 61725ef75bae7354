// Stand-in for the media library's state checks (Assertions.checkState).
package unnamed;

public final class Preconditions {
    private Preconditions() {}

    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }
}
