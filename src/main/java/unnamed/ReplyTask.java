package unnamed;

/* Answers a channel call on the thread it is posted to (the UI thread). */
public final class ReplyTask implements Runnable {
    public final ResultWrapper result;
    public final Object value;
    public final int kind;

    public ReplyTask(ResultWrapper result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                result.success(value);
                return;
        }
    }
}
