// Stand-in for the Flutter engine's reply object: passes one reply on, from any thread.
package unnamed;

public class ResultWrapper implements MethodResult {
    private final MethodResult sink;
    private boolean done;

    public ResultWrapper(MethodResult sink) {
        this.sink = sink;
    }

    private synchronized void submit() {
        if (done) throw new IllegalStateException("Reply already submitted");
        done = true;
    }

    @Override
    public void success(Object result) {
        submit();
        sink.success(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        submit();
        sink.error(code, message, details);
    }

    @Override
    public void notImplemented() {
        submit();
        sink.notImplemented();
    }
}
