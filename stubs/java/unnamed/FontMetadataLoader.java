// Stand-in for EmojiCompat's FontRequestMetadataLoader: fetches the emoji font from a provider.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.ParcelFileDescriptor;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    /** Where the fetch runs; set under lock before load. */
    public ThreadPoolExecutor executor;
    private final Context context;
    private final String authority;
    private final String packageName;

    public FontMetadataLoader(Context context, String authority, String packageName) {
        this.context = context;
        this.authority = authority;
        this.packageName = packageName;
    }

    @Override
    public void load(ScopeUtils callback) {
        ThreadPoolExecutor run;
        synchronized (lock) {
            run = executor;
        }
        // A null executor throws here, whereas EmojiCompat's loader starts its own background
        // executor.
        run.execute(() -> {
            try {
                // The mapped font goes to the callback as a raw buffer; EmojiCompat's loader
                // builds a MetadataRepo with a Typeface from it first.
                callback.loaded(fetch());
            } catch (Throwable error) {
                callback.fail(error);
            }
        });
    }

    private ByteBuffer fetch() throws Exception {
        List<byte[]> certificates = new ArrayList<>();
        for (Signature signature : context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
            certificates.add(signature.toByteArray());
        }
        FontRequest request = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0 || fonts[0].getResultCode() != 0) {
            throw new RuntimeException("fetchFonts result is not OK.");
        }
        try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(fonts[0].getUri(), "r");
             FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
            FileChannel channel = in.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        }
    }
}
