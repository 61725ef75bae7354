/*
 * Static byte helpers: a shared UTF-8 charset and an empty byte array set up once at class load, a
 * null check, and a fold of a 64-bit value into a 32-bit hash.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteUtil {
    public static final Charset UTF8;
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        byte[] empty = new byte[0];
        EMPTY_BYTES = empty;
        ByteBuffer.wrap(empty);
        CodedInputStream reader = CodedInputStream.newInstance(empty, 0, 0);
        try {
            reader.pushLimit(0);
        } catch (InvalidProtocolBufferException ex) {
            // A static initializer cannot throw a checked exception, so the
            // InvalidProtocolBufferException is rewrapped as an unchecked one.
            throw new IllegalArgumentException(ex);
        }
    }

    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference != null) {
            return;
        }
        NullChecks.throwNull(errorMessage);
    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low 32. For example, 4294967297 (high 1, low 1) yields 0,
        // and so does -1.
        return (int) (value ^ (value >>> 32));
    }
}
