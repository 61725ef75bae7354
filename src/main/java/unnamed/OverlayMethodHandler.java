/*
 * Answers method-channel calls that change a floating overlay window owned by OverlayService. Flag
 * and size updates read the layout params of the service's view z, edit them, push them through
 * service.f with updateViewLayout and reply true. When f is null they reply false instead.
 * Position updates go to the service's g method, and event arguments are passed on to the
 * controller's channel.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

import flutter.overlay.window.flutter_overlay_window.OverlayService;

public final class OverlayMethodHandler implements MethodCallHandler, vj {
    public final OverlayService overlayService;

    public OverlayMethodHandler(OverlayService overlayService) {
        super();
        this.overlayService = overlayService;
    }

    @Override
    public void e(Object arguments, gl0 events) {
        // The events sink is unused; only the arguments are passed on, with null as the second
        // value.
        this.overlayService.C.channel.T(arguments, null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        OverlayController controller = this.overlayService.C;
        Object reply;
        switch (call.method) {
            case "updateFlag":
                String flag = (String) call.argument("flag");
                if (this.overlayService.f != null) {
                    controller.setFlag(flag);
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.overlayService.z.getLayoutParams();
                    // Reduced opacity applies only on API 31 and above when the new flag equals
                    // service.D; otherwise the window is opaque.
                    if (Build.VERSION.SDK_INT >= 31 && controller.flag == this.overlayService.D) {
                        params.alpha = 0.8F;
                    } else {
                        params.alpha = 1.0F;
                    }

                    params.flags = controller.flag | 0x1010300;
                    // When L is false the window is hidden instead: alpha 0 and a wider fixed mask
                    // override the values set above.
                    if (!this.overlayService.L) {
                        params.alpha = 0.0F;
                        int currentFlag = controller.flag;
                        params.flags = currentFlag | 0x1010318;
                    }

                    this.overlayService.f.updateViewLayout(this.overlayService.z, params);
                    reply = Boolean.TRUE;
                    ((ResultWrapper) result).success(reply);
                } else {
                    reply = Boolean.FALSE;
                    ((ResultWrapper) result).success(reply);
                }

                return;
            case "resizeOverlay":
                // These unboxing casts throw NullPointerException if an argument is missing.
                int width = (Integer) call.argument("width");
                int height = (Integer) call.argument("height");
                boolean enableDrag = (Boolean) call.argument("enableDrag");
                if (this.overlayService.f != null) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.overlayService.z.getLayoutParams();
                    // -1999 and -1 both give a full-size (-1) dimension
                    params.width = width != -1999 && width != -1 ? this.overlayService.d(width) : -1;
                    OverlayService service = this.overlayService;
                    boolean fullHeight = false;
                    // Only -1999 sets M. For example, height -1999 gives M true and height -1,
                    // height -1 gives full height with M false, and 200 gives d(200).
                    if (height == -1999) {
                        fullHeight = true;
                    }

                    service.M = fullHeight;
                    params.height = height != -1999 && height != -1 ? this.overlayService.d(height) : -1;
                    controller.enableDrag = enableDrag;
                    // N and O keep the last nonzero size, and -1 counts as nonzero, so a full-size
                    // request stores -1 there.
                    if (params.width != 0) {
                        this.overlayService.N = params.width;
                    }

                    if (params.height != 0) {
                        this.overlayService.O = params.height;
                    }

                    // While L is false, the window is collapsed to 0 by 0 after N and O have been
                    // saved; otherwise b adjusts the params before the update.
                    if (!this.overlayService.L) {
                        params.width = 0;
                        params.height = 0;
                    } else {
                        this.overlayService.b(params);
                    }

                    this.overlayService.f.updateViewLayout(this.overlayService.z, params);
                    reply = Boolean.TRUE;
                    ((ResultWrapper) result).success(reply);
                } else {
                    reply = Boolean.FALSE;
                    ((ResultWrapper) result).success(reply);
                }

                return;
            case "updateOverlayPosition":
                this.overlayService.g((Integer) call.argument("x"), (Integer) call.argument("y"), (ResultWrapper) result);
                return;
            default:
                // Unknown methods return without calling result, so no reply is sent.
                return;
        }
    }
}
