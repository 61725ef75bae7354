// Stand-in for the car app library's NavigationTemplate: the map screen's buttons, routing or message info, and travel estimate.
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;

import unnamed.CarTemplate;
import unnamed.NavigationTemplateBuilder;

public final class NavigationTemplate implements CarTemplate {
    private final ActionStrip actionStrip;
    private final NavigationInfo navigationInfo;
    private final TravelEstimate travelEstimate;

    public NavigationTemplate(NavigationTemplateBuilder builder) {
        actionStrip = builder.actionStrip;
        navigationInfo = builder.navigationInfo;
        travelEstimate = builder.travelEstimate;
    }

    public ActionStrip getActionStrip() {
        return actionStrip;
    }

    public NavigationInfo getNavigationInfo() {
        return navigationInfo;
    }

    public TravelEstimate getDestinationTravelEstimate() {
        return travelEstimate;
    }
}
