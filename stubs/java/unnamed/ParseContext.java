// Stand-in for the serialization library's parse context.
package unnamed;

public interface ParseContext {
}
