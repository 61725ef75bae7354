package unnamed;

/*
 * Lambda class for the alert button: kind 0 is the group ride's icon button, kind 1 the solo
 * ride's "Bildir". Both tell the Dart side the alert was pressed, with the solo flag.
 */
public final class StateListenerCallback implements ClickCallback {
    public final MapNavigationScreen screen;
    public final boolean solo;
    public final int kind;

    public StateListenerCallback(MapNavigationScreen screen, boolean solo, int kind) {
        this.screen = screen;
        this.solo = solo;
        this.kind = kind;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 0:
            case 1:
                SessionState.sendButton(new ValuePair("tus", "uyari"), new ValuePair("tek", solo));
                return;
        }
    }
}
