package unnamed;

import com.alritia.moto_grup.YolcuServisi;

/* MusicRelay's work on the main thread: kind 19 reports the link state to Dart as "durum". */
public final class MainThreadTask implements Runnable {
    public final int kind;

    public MainThreadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 19: {
                DartChannel channel = MusicRelay.channel;
                if (channel != null) {
                    channel.invokeMethod("durum", MusicRelay.getStateMap());
                }
                // The service notification shows the same status line and accent colour.
                YolcuServisi.refresh();
                return;
            }
            default:
                return;
        }
    }
}
