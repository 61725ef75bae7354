package unnamed;

/* Formats one item of a digest; the kind picks the format. */
public final class HashFormatter {
    public final int kind;

    public HashFormatter(int kind) {
        this.kind = kind;
    }

    public CharSequence invoke(byte b) {
        switch (kind) {
            case 11:
                // İki haneli küçük harf onaltılık, ör. 0x0f -> "0f"
                return String.format("%02x", b);
            default:
                return null;
        }
    }
}
