// Stand-in for the car app library's NavigationTemplate.Builder.
package unnamed;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.navigation.model.NavigationInfo;
import androidx.car.app.navigation.model.TravelEstimate;

public final class NavigationTemplateBuilder {
    /**
     * Set with no check, unlike the library's setActionStrip, which validates the strip's actions.
     */
    public ActionStrip actionStrip;
    public NavigationInfo navigationInfo;
    public TravelEstimate travelEstimate;
}
