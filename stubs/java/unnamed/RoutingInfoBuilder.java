// Stand-in for the car app library's RoutingInfo.Builder.
package unnamed;

import androidx.car.app.model.Distance;
import androidx.car.app.navigation.model.Step;

public final class RoutingInfoBuilder {
    public Step currentStep;
    public Distance currentDistance;
    public Step nextStep;
}
