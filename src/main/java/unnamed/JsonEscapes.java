package unnamed;

public abstract class JsonEscapes {

    public static final String[] ESCAPE_STRINGS;
    public static final byte[] ESCAPE_MARKERS;

    static {
        // Size 93 ends at index 92, the backslash, which is the highest code either table covers;
        // indexing with a higher code throws ArrayIndexOutOfBoundsException.
        String[] escapeStrings = new String[93];
        for (int c = 0; c < 32; c++) {
            escapeStrings[c] = "\\u" + toHexChar(c >> 12) + toHexChar(c >> 8) + toHexChar(c >> 4) + toHexChar(c);
        }
        escapeStrings['"'] = "\\\"";
        escapeStrings['\\'] = "\\\\";
        escapeStrings['\t'] = "\\t";
        escapeStrings['\b'] = "\\b";
        escapeStrings['\n'] = "\\n";
        escapeStrings['\r'] = "\\r";
        escapeStrings['\f'] = "\\f";
        ESCAPE_STRINGS = escapeStrings;

        byte[] escapeMarkers = new byte[93];

        // Mark values for character < ' ' that require escaping in array
        for (int c = 0; c < 32; c++) {
            escapeMarkers[c] = 1;
        }
        escapeMarkers['"'] = (byte) '"';
        escapeMarkers['\\'] = (byte) '\\';
        escapeMarkers['\t'] = (byte) 't';
        escapeMarkers['\b'] = (byte) 'b';
        escapeMarkers['\n'] = (byte) 'n';
        escapeMarkers['\r'] = (byte) 'r';
        escapeMarkers['\f'] = (byte) 'f';
        ESCAPE_MARKERS = escapeMarkers;
    }

    // Lower-case hex digit of the lowest four bits
    public static final char toHexChar(int value) {
        // Digits 0 to 9 plus 48 give '0' to '9'; for example 11 plus 87 gives 98, the character b.
        int digit = value & 0xf;
        if (digit < 10) {
            digit += 48;
        } else {
            digit += 87;
        }
        return (char) digit;
    }
}
