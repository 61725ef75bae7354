package unnamed;

/*
 * Lambda class over the car screen. Kind 0 redraws the map when the ride state changes; kinds 1
 * ("grup") and 2 ("dur") are buttons that tell the Dart side which one was pressed. "dur" ends
 * nothing here: the Dart side ends the ride and sends a null state.
 */
public final class SurfaceCallbackImpl implements ClickCallback {
    public final MapNavigationScreen screen;
    public final int kind;

    public SurfaceCallbackImpl(MapNavigationScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 0:
                screen.drawFrame();
                return;
            case 1:
                SessionState.sendButton(new ValuePair("tus", "grup"));
                return;
            case 2:
                SessionState.sendButton(new ValuePair("tus", "dur"));
                return;
        }
    }
}
