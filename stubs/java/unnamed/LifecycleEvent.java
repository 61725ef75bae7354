// Stand-in for AndroidX Lifecycle.Event: the events the switch map names.
package unnamed;

public enum LifecycleEvent {
    ON_START,
    ON_STOP,
    ON_DESTROY
}
