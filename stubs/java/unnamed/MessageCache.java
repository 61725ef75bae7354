// Stand-in for the Firebase Messaging Flutter plugin's message store (kind 19): notification messages by id.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageCache {
    /** The one store, made on first use. */
    public static MessageCache instance;

    public final int kind;
    public final boolean flag;
    public final Map<String, PushMessage> entries = new LinkedHashMap<>();

    public MessageCache(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** Keeps the message under its id. */
    public synchronized void put(PushMessage message) {
        String id = message.data.getString("google.message_id");
        if (id == null) {
            id = message.data.getString("message_id");
        }
        entries.put(id, message);
    }
}
