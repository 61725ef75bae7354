// Stand-in for Glide's Resource: a decoded source that can be wrapped.
package unnamed;

public interface TransformedSource {
}
