/*
 * Turns a task's success into one log line picked by kind, and ignores the result object itself.
 */
package unnamed;

/* Nearby yayın/arama başladığında günlüğe yazar: 16-18 ağ, 19/20 yolcu bağlantısı. */
public final class SuccessHandler {
    public final int kind;

    public SuccessHandler(int kind) {
        this.kind = kind;
    }

    public void invoke(Object result) {
        // Any kind outside 16 to 20 falls through the switch and logs nothing.
        switch (kind) {
            case 16: MeshNetworkManager.log("katıl: yayın başladı"); return;
            case 17: MeshNetworkManager.log("ağ: arama başladı"); return;
            case 18: MeshNetworkManager.log("ağ: yayın başladı"); return;
            case 19: MusicRelay.logw("yayın başladı"); return;
            case 20: MusicRelay.logw("arama başladı"); return;
        }
    }
}
