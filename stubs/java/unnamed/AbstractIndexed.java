// Stand-in for the library base class that carries an index.
package unnamed;

public abstract class AbstractIndexed {
    public int index;

    public AbstractIndexed(int index) {
        this.index = index;
    }
}
