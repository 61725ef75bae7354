/*
 * Checks under Robolectric how OverlayMethodHandler turns method calls into changes of the overlay
 * window's layout params and of OverlayService fields, and what it replies. Setup adds a plain
 * View to the service's window manager and marks it shown, so the handler has a live window to
 * change. The single test runs three phases in order: overlay shown, overlayShown false, then no
 * window manager. It ends by checking that onMessage passes its message to the controller
 * channel's handler.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import flutter.overlay.window.flutter_overlay_window.OverlayService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayMethodHandlerTest {
    /**
     * Collects, in call order, every value the handler reports through the sink.
     */
    final List<Object> replies = new ArrayList<>();
    /**
     * error keeps only its code and notImplemented adds a marker string, so one list can tell all
     * three outcomes apart.
     */
    final MethodResult sink = new MethodResult() {
        public void success(Object r) { replies.add(r); }
        public void error(String c, String m, Object d) { replies.add(c); }
        public void notImplemented() { replies.add("notImplemented"); }
    };
    OverlayService service;
    OverlayMethodHandler handler;

    @Before
    public void showOverlay() {
        service = Robolectric.buildService(OverlayService.class).create().get();
        service.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        service.overlayView = new View(service);
        // Adding the view gives it these LayoutParams, which params() reads back after each call.
        service.windowManager.addView(service.overlayView, new LayoutParams(LayoutParams.TYPE_APPLICATION_OVERLAY));
        service.overlayShown = true;
        handler = new OverlayMethodHandler(service);
    }

    /**
     * Pairs keys at even indexes with the values after them, so args("x", 10, "y", 20) gives
     * {x=10, y=20}; an odd count throws at kv[i + 1].
     */
    static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    void call(String method, Map<String, Object> args) {
        handler.onMethodCall(new MethodCall(method, args), new ResultWrapper(sink));
    }

    LayoutParams params() {
        return (LayoutParams) service.overlayView.getLayoutParams();
    }

    @Test
    public void handlerChangesTheWindow() {
        call("updateFlag", args("flag", "clickThrough"));
        assertEquals(0.8f, params().alpha, 0);
        assertEquals(0x1010338, params().flags);
        // A height of -1999 ends up as -1 (MATCH_PARENT) in both the params and lastHeight, and
        // also sets fullHeight.
        call("resizeOverlay", args("width", 200, "height", -1999, "enableDrag", true));
        assertEquals(200, params().width);
        assertEquals(-1, params().height);
        assertTrue(service.fullHeight && service.controller.enableDrag);
        assertEquals(200, service.lastWidth);
        assertEquals(-1, service.lastHeight);
        call("updateOverlayPosition", args("x", 10, "y", 20));
        assertEquals(10, params().x);
        assertEquals(20, params().y);
        call("unknown", null);
        // Four calls but three replies: nothing from the unknown method reached the sink.
        assertEquals(List.of(true, true, true), replies);

        // When not shown, alpha and size go to 0, while lastWidth and lastHeight still record the
        // requested -1 and 50.
        service.overlayShown = false;
        call("updateFlag", args("flag", "defaultFlag"));
        assertEquals(0f, params().alpha, 0);
        assertEquals(0x1010318, params().flags);
        call("resizeOverlay", args("width", -1, "height", 50, "enableDrag", false));
        assertEquals(0, params().width);
        assertEquals(0, params().height);
        assertEquals(-1, service.lastWidth);
        assertEquals(50, service.lastHeight);

        // With no window manager, each of the three calls replies false.
        service.windowManager = null;
        replies.clear();
        call("updateFlag", args("flag", "defaultFlag"));
        call("resizeOverlay", args("width", 1, "height", 1, "enableDrag", false));
        call("updateOverlayPosition", args("x", 1, "y", 1));
        assertEquals(List.of(false, false, false), replies);

        List<Object> got = new ArrayList<>();
        service.controller.channel.handler = (message, reply) -> got.add(message);
        handler.onMessage("hi", null);
        assertEquals(List.of("hi"), got);
    }
}
