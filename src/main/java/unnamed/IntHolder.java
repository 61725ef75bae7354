package unnamed;

/* A mutable int shared with a callback or another thread. */
public final class IntHolder {
    public volatile int value;
}
