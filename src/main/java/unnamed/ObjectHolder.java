package unnamed;

/* Holds one object that a callback or another thread fills in. */
public final class ObjectHolder {
    public volatile Object value;
}
