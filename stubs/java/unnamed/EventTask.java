// Stand-in for the Firebase Messaging Flutter plugin's delivery lambda (kind 14): hands a message to the LiveData.
package unnamed;

public final class EventTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 14:
                ((MessagingEvents) this.first).value = (PushMessage) this.second;
                return;
        }
    }
}
