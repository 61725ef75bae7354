// Stand-in for AndroidX's Lifecycle.
package unnamed;

public abstract class ObserverRegistry {
}
