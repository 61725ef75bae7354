// Stand-in for the Firebase Core Flutter plugin: whether core was initialized once.
package unnamed;

public class CorePlugin {
    public boolean coreInitialized;
}
