// Stand-in for Firebase Crashlytics' set-custom-key lambda (kind 0).
package unnamed;

public final class KeyValueTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public KeyValueTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ReportingCore) this.first).customKeys.put((String) this.second, (String) this.third);
                return;
        }
    }
}
