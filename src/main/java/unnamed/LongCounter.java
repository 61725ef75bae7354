/*
 * Adds a public mutable long count, starting at zero, to AbstractIndexed.
 */
package unnamed;

public class LongCounter extends AbstractIndexed {

    public long count;

    public LongCounter(int initialIndex) {
        super(initialIndex);
    }
}
