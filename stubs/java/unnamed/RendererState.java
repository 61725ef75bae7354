// Stand-in for the video renderer's state: the listener that hears its frame events.
package unnamed;

public class RendererState {
    public Listener listener;

    public interface Listener {
        void onFirstFrameRendered();

        void onFrameEvent();
    }
}
