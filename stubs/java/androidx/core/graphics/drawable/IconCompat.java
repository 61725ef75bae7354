// Stand-in for androidx.core's IconCompat: an icon and the kind of source it has.
package androidx.core.graphics.drawable;

import android.graphics.Bitmap;

public class IconCompat {
    public static final int TYPE_BITMAP = 1;

    public final int type;
    public final Bitmap bitmap;

    private IconCompat(int type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }

    public static IconCompat createWithBitmap(Bitmap bitmap) {
        if (bitmap == null) throw new IllegalArgumentException("Bitmap must not be null.");
        return new IconCompat(TYPE_BITMAP, bitmap);
    }
}
