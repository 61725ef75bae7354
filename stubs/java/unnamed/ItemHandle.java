// Stand-in for the serialization library's key handle.
package unnamed;

public interface ItemHandle {
}
