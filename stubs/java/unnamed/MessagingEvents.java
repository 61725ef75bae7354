// Stand-in for the Firebase Messaging Flutter plugin's message LiveData: the last message, set on the main thread.
package unnamed;

public final class MessagingEvents {
    private static MessagingEvents instance;

    /** A TaskRunner. */
    public final Object executor = new TaskRunner();
    /** The last message delivered. */
    public volatile PushMessage value;

    public static synchronized MessagingEvents getInstance() {
        if (instance == null) {
            instance = new MessagingEvents();
        }
        return instance;
    }
}
