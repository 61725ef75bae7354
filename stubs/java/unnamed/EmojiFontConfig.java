// Stand-in for EmojiCompat's DefaultEmojiCompatConfig loader state: the context it looks providers up in.
package unnamed;

import android.content.Context;

public class EmojiFontConfig {
    public final Context context;

    public EmojiFontConfig(Context context) {
        this.context = context;
    }
}
