/*
 * Answers method-channel calls that change a floating overlay window owned by OverlayService. Flag
 * and size updates read the layout params of the service's overlayView, edit them, push them
 * through service.windowManager with updateViewLayout and reply true. When windowManager is null
 * they reply false instead. Position updates go to the service's moveOverlay method, and event
 * arguments are passed on to the controller's channel.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

import flutter.overlay.window.flutter_overlay_window.OverlayService;

public final class OverlayMethodHandler implements MethodCallHandler, MessageHandler {
    public final OverlayService overlayService;

    public OverlayMethodHandler(OverlayService overlayService) {
        this.overlayService = overlayService;
    }

    @Override
    public void onMessage(Object arguments, MessageReply events) {
        // The events sink is unused; only the arguments are passed on, with null as the second
        // value.
        this.overlayService.controller.channel.send(arguments, null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        OverlayController controller = this.overlayService.controller;
        switch (call.method) {
            case "updateFlag":
                String flag = (String) call.argument("flag");
                if (this.overlayService.windowManager != null) {
                    controller.setFlag(flag);
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.overlayService.overlayView.getLayoutParams();
                    // Reduced opacity applies only on API 31 and above when the new flag equals
                    // service.clickThroughFlag; otherwise the window is opaque.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && controller.flag == this.overlayService.clickThroughFlag) {
                        params.alpha = 0.8F;
                    } else {
                        params.alpha = 1.0F;
                    }

                    params.flags = controller.flag | 0x1010300;
                    // When overlayShown is false the window is hidden instead: alpha 0 and a wider fixed mask
                    // override the values set above.
                    if (!this.overlayService.overlayShown) {
                        params.alpha = 0.0F;
                        params.flags = controller.flag | 0x1010318;
                    }

                    this.overlayService.windowManager.updateViewLayout(this.overlayService.overlayView, params);
                    result.success(true);
                } else {
                    result.success(false);
                }

                return;
            case "resizeOverlay":
                // These unboxing casts throw NullPointerException if an argument is missing.
                int width = (Integer) call.argument("width");
                int height = (Integer) call.argument("height");
                boolean enableDrag = (Boolean) call.argument("enableDrag");
                if (this.overlayService.windowManager != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.overlayService.overlayView.getLayoutParams();
                    // -1999 and -1 both give a full-size (-1) dimension
                    params.width = width != -1999 && width != -1 ? this.overlayService.dpToPx(width) : WindowManager.LayoutParams.MATCH_PARENT;
                    boolean fullHeight = false;
                    // Only -1999 sets fullHeight. For example, height -1999 gives fullHeight true
                    // and height -1, height -1 gives full height with fullHeight false, and 200
                    // gives dpToPx(200).
                    if (height == -1999) {
                        fullHeight = true;
                    }

                    this.overlayService.fullHeight = fullHeight;
                    params.height = height != -1999 && height != -1 ? this.overlayService.dpToPx(height) : WindowManager.LayoutParams.MATCH_PARENT;
                    controller.enableDrag = enableDrag;
                    // lastWidth and lastHeight keep the last nonzero size, and -1 counts as nonzero, so a full-size
                    // request stores -1 there.
                    if (params.width != 0) {
                        this.overlayService.lastWidth = params.width;
                    }

                    if (params.height != 0) {
                        this.overlayService.lastHeight = params.height;
                    }

                    // While overlayShown is false, the window is collapsed to 0 by 0 after lastWidth
                    // and lastHeight have been saved; otherwise adjustParams adjusts the params
                    // before the update.
                    if (!this.overlayService.overlayShown) {
                        params.width = 0;
                        params.height = 0;
                    } else {
                        this.overlayService.adjustParams(params);
                    }

                    this.overlayService.windowManager.updateViewLayout(this.overlayService.overlayView, params);
                    result.success(true);
                } else {
                    result.success(false);
                }

                return;
            case "updateOverlayPosition":
                this.overlayService.moveOverlay((Integer) call.argument("x"), (Integer) call.argument("y"), result);
                return;
            default:
                // Unknown methods return without calling result, so no reply is sent.
                return;
        }
    }
}
