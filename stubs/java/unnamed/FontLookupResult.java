// Stand-in for EmojiCompat's FontRequestEmojiCompatConfig: a config holding the provider's loader.
package unnamed;

public class FontLookupResult {
    public final MetadataLoader loader;

    public FontLookupResult(MetadataLoader loader) {
        this.loader = loader;
    }
}
