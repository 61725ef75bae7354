// Stand-in for the car app library's NavigationManagerCallback.
package androidx.car.app.navigation;

public interface NavigationManagerCallback {
    default void onStopNavigation() {}

    default void onAutoDriveEnabled() {}
}
