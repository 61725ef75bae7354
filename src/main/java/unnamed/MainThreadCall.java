package unnamed;

/* Ana iş parçacığında çalışan işler: 20 müzik seçimini yanıtlar, 21 Dart'a olay yollar, 22 canlı ses paketini yayar. */
public final class MainThreadCall implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public MainThreadCall(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 20:
                ((ResultWrapper) a).success(b);
                return;
            case 21:
                if (MeshNetworkManager.channel != null) MeshNetworkManager.channel.invokeMethod((String) a, b, null);
                return;
            case 22:
                // connectedEndpoints is not thread-safe, so the capture thread hands its packet here.
                MeshNetworkManager.broadcastPacket((byte[]) a);
                return;
        }
    }
}
