/*
 * Turns a failed Nearby call into a log line, and the kind number picks the message and the log.
 * Kinds 0 to 6 write to MeshNetworkManager's log and kinds 7 to 10 to MusicRelay's. Kinds 5 and 6
 * also clear the search or advertise flag. Kinds 9 and 10 also report the link state again.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/* Nearby çağrısı başarısız olunca günlüğe yazar: 0-6 ağ ve katıl akışı, 7-10 yolcu bağlantısı. */
public final class FailureHandler implements OnFailureListener {
    public final int kind;

    public FailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        // A kind outside 0 to 10 matches no case, so the failure is neither logged nor acted on.
        switch (kind) {
            case 0: MeshNetworkManager.log("ağ: zincir bağlantı isteği başarısız: " + e.getMessage()); return;
            case 1: MeshNetworkManager.log("ağ: merkeze bağlantı isteği başarısız: " + e.getMessage()); return;
            case 2: MeshNetworkManager.log("katıl: arama başlamadı: " + e.getMessage()); return;
            case 3: MeshNetworkManager.log("katıl: yayın başlamadı: " + e.getMessage()); return;
            case 4: MeshNetworkManager.log("katıl: istek başarısız: " + e.getMessage()); return;
            // Clears searching in the same way that kind 6 clears advertising.
            case 5:
                MeshNetworkManager.searching = false;
                MeshNetworkManager.log("ağ: arama başlamadı: " + e.getMessage());
                return;
            case 6:
                // The flag was set before the start returned; cleared so a later call retries.
                MeshNetworkManager.advertising = false;
                MeshNetworkManager.log("ağ: yayın başlamadı: " + e.getMessage());
                return;
            case 7: MusicRelay.logw("bağlantı isteği başarısız: " + e.getMessage()); return;
            case 8: MusicRelay.logw("bağlantı kabul edilemedi: " + e.getMessage()); return;
            // Kinds 9 and 10 call notifyState after logging, but kinds 7 and 8 only log.
            case 9:
                MusicRelay.logw("yayın başlamadı: " + e.getMessage());
                MusicRelay.notifyState();
                return;
            case 10:
                MusicRelay.logw("arama başlamadı: " + e.getMessage());
                MusicRelay.notifyState();
                return;
        }
    }
}
