// Stand-in for the serialization library's reader.
package unnamed;

public interface ReaderSource {
}
