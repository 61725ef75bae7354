// Stand-in for the car app library's RoutingInfo: the current step and its distance, and the step after it.
package androidx.car.app.navigation.model;

import androidx.car.app.model.Distance;

import unnamed.RoutingInfoBuilder;

public final class RoutingInfo implements NavigationInfo {
    private final Step currentStep;
    private final Distance currentDistance;
    private final Step nextStep;

    public RoutingInfo(RoutingInfoBuilder builder) {
        currentStep = builder.currentStep;
        currentDistance = builder.currentDistance;
        nextStep = builder.nextStep;
    }

    public Step getCurrentStep() {
        return currentStep;
    }

    public Distance getCurrentDistance() {
        return currentDistance;
    }

    public Step getNextStep() {
        return nextStep;
    }
}
