package unnamed;

/* Lambda class; kind 0, posted once by the new car screen, asks the host for its template again. */
public final class ScreenTask implements Runnable {
    public final MapNavigationScreen screen;
    public final int kind;

    public ScreenTask(MapNavigationScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                screen.invalidate();
                return;
        }
    }
}
