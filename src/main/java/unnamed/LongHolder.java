package unnamed;

/* A mutable long shared with a callback or another thread. */
public final class LongHolder {
    public volatile long value;
}
