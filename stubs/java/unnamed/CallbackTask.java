// Stand-in for ExoPlayer's posted release-callback lambda (kind 6).
package unnamed;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;

    public CallbackTask(Object first, int kind) {
        this.kind = kind;
        this.first = first;
    }

    @Override
    public final void run() {
        // Any kind but 6 does nothing here.
        switch (this.kind) {
            case 6:
                ((ReleaseCallback) this.first).onReleased();
                return;
        }
    }
}
