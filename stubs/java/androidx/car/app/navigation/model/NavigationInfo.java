// Stand-in for the car app library's NavigationInfo: what a navigation template shows at its top.
package androidx.car.app.navigation.model;

public interface NavigationInfo {
}
