// Stand-in for WebRTC's EglRenderer: its frame and render listener lists and their removal steps.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    /** Told of rendered frames. */
    public interface FrameListener {}

    /** Told of render events. */
    public interface RenderListener {}

    public final List<FrameListener> frameListeners = new CopyOnWriteArrayList<>();
    public final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();

    /** The render thread's half of removeFrameListener: drops the listener, then frees the waiting caller. */
    public static void removeFrameListenerOnRenderThread(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
        renderer.frameListeners.remove(listener);
    }

    /** The same for a render listener. */
    public static void removeRenderListenerOnRenderThread(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        latch.countDown();
        renderer.renderListeners.remove(listener);
    }
}
