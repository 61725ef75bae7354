// Stand-in for Flutter's BasicMessageChannel.MessageHandler.
package unnamed;

public interface vj {
    void e(Object message, gl0 reply);
}
