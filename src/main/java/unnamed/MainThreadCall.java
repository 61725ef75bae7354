package unnamed;

/* Ana iş parçacığında çalışan işler: 20 müzik seçimini yanıtlar, 21 Dart'a olay yollar, 22 canlı ses paketini yayar. */
public final class MainThreadCall implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainThreadCall(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                ((ResultWrapper) first).success(second);
                return;
            case 21:
                if (MeshNetworkManager.channel != null) MeshNetworkManager.channel.invokeMethod((String) first, second, null);
                return;
            case 22:
                // connectedEndpoints is not thread-safe, so the capture thread hands its packet here.
                MeshNetworkManager.broadcastPacket((byte[]) first);
                return;
        }
    }
}
