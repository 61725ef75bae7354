// Stand-in for EmojiCompat's MetadataRepoLoader: loads the emoji font and tells the callback.
package unnamed;

public interface MetadataLoader {
    void load(ScopeUtils callback);
}
