// Stand-in for flutter_overlay_window's window settings: the window flag, drag and the overlay's message channel.
package unnamed;

public class OverlayController {
    public int flag = 0x8;
    public boolean enableDrag;
    public final Channel channel = new Channel();

    /** Sets the window flag for the flag's name; an unknown name leaves it as it is. */
    public void setFlag(String name) {
        switch (name) {
            case "defaultFlag":
                flag = 0x8;
                break;
            case "clickThrough":
                flag = 0x38;
                break;
            case "focusPointer":
                flag = 0x20;
                break;
            default:
                break;
        }
    }

    /** The message channel to the app's side: send hands a message to the handler registered there. */
    public static class Channel {
        public MessageHandler handler;

        public void send(Object message, MessageReply reply) {
            if (handler != null) handler.onMessage(message, reply);
        }
    }
}
