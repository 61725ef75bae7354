// Stand-in for AndroidX's LifecycleRegistry: the current lifecycle state.
package unnamed;

public class LifecycleTracker extends ObserverRegistry {
    public LifecycleState state = LifecycleState.INITIALIZED;
}
