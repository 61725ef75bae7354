package unnamed;

/* A mutable flag shared with a callback or another thread. */
public final class BooleanHolder {
    public volatile boolean flag;
}
