package unnamed;

/* Canlı ses çalarının kullanımı: sesli iletişim (kulaklık/SCO) ya da asistan. */
public final class AudioOutputConfig {
    public final boolean voiceCommunication;

    public AudioOutputConfig(boolean voiceCommunication) {
        this.voiceCommunication = voiceCommunication;
    }
}
