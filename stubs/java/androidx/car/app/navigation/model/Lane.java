// Stand-in for the car app library's Lane: one lane of a road at a step (the app gives none).
package androidx.car.app.navigation.model;

public final class Lane {
}
