// Stand-in for the car app library's OnClickDelegateImpl: carries a click from the host to the app's listener.
package androidx.car.app.model;

public final class OnClickDelegateImpl {
    private final OnClickListener listener;

    private OnClickDelegateImpl(OnClickListener listener) {
        this.listener = listener;
    }

    public static OnClickDelegateImpl create(OnClickListener listener) {
        return new OnClickDelegateImpl(listener);
    }

    /** Called by the host when the action is pressed. */
    public void sendClick() {
        listener.onClick();
    }
}
