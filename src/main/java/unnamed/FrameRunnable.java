/*
 * Runs one of two listener callbacks on the RendererState held by an EventSink, so one Runnable
 * class can be posted for either event.
 */
package unnamed;

public final class FrameRunnable implements Runnable {
    public final int kind;
    public final EventSink owner;

    public FrameRunnable(EventSink sink, int kind) {
        this.kind = kind;
        this.owner = sink;
    }

    @Override
    public final void run() {
        EventSink sink = this.owner;
        // Kind 0 fires the first-frame callback; every other kind fires onFrameEvent.
        switch (this.kind) {
            case 0:
                ((RendererState) sink.target).listener.onFirstFrameRendered();
                return;
            default:
                ((RendererState) sink.target).listener.onFrameEvent();
                return;
        }
    }
}
