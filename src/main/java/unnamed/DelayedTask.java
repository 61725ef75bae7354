package unnamed;

/* Oturum başladıktan 5 sn sonra durumu bildirir ve bağlanmayı yeniden dener. */
public final class DelayedTask implements Runnable {
    public final int kind;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                MeshNetworkManager.publishStatus();
                MeshNetworkManager.tryConnect();
                return;
        }
    }
}
