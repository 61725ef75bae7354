// Stand-in for the car app library's Step: a maneuver with its cue text, road name and lanes.
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;

import java.util.List;

public final class Step {
    private final Maneuver maneuver;
    private final List<Lane> lanes;
    private final CarIcon lanesImage;
    private final CarText cue;
    private final CarText road;

    /**
     * Takes each value unchecked; the car app library's Step is made only through its Builder.
     */
    public Step(Maneuver maneuver, List<Lane> lanes, CarIcon lanesImage, CarText cue, CarText road) {
        this.maneuver = maneuver;
        this.lanes = lanes;
        this.lanesImage = lanesImage;
        this.cue = cue;
        this.road = road;
    }

    public Maneuver getManeuver() {
        return maneuver;
    }

    public List<Lane> getLanes() {
        return lanes;
    }

    public CarIcon getLanesImage() {
        return lanesImage;
    }

    public CarText getCue() {
        return cue;
    }

    public CarText getRoad() {
        return road;
    }
}
