package unnamed;

/*
 * Lambda class; kind 1 runs on every ride state change: navigation counts as started exactly
 * while a state exists, and the host is asked for the template again.
 */
public final class StateListenerImpl implements Runnable {
    public final MapNavigationScreen screen;
    public final int kind;

    public StateListenerImpl(MapNavigationScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                screen.setNavigating(SessionState.state != null);
                screen.invalidate();
                return;
        }
    }
}
