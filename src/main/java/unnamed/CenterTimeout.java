/*
 * Runs after switchCenter's wait and acts only when the pending center is still the one this
 * timeout was created for.
 */
package unnamed;

/* switchCenter'in istediği merkez 120 sn içinde kurulmadıysa istek bırakılır, seçim önceliğe döner. */
public final class CenterTimeout implements Runnable {
    public final int kind;
    public final String target;

    public CenterTimeout(String target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // If a newer request has replaced pendingCenter, this older timeout does nothing.
                if (ObjectEquality.areEqual(MeshNetworkManager.pendingCenter, target)) {
                    MeshNetworkManager.pendingCenter = null;
                    MeshNetworkManager.tryConnect();
                }
                return;
        }
    }
}
