package unnamed;

/* What a car screen button or a ride state listener does. */
public interface ClickCallback {
    void invoke();
}
