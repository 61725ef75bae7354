package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* Akış kopyalama ve sayı tabanı yardımcıları. */
public final class IoUtil {
    private IoUtil() {}

    /** Copies everything left in the input; returns the byte count. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        for (int n; (n = in.read(buf)) >= 0; ) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }

    public static String toRadixString(int radix, long value) {
        return Long.toString(value, radix);
    }
}
