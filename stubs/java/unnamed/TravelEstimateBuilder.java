// Stand-in for the car app library's TravelEstimate.Builder.
package unnamed;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

public final class TravelEstimateBuilder {
    public final Distance remainingDistance;
    public final DateTimeWithZone arrivalTime;
    public long remainingTimeSeconds;

    /**
     * Null arguments pass here, whereas the library's Builder rejects them.
     */
    public TravelEstimateBuilder(Distance remainingDistance, DateTimeWithZone arrivalTime) {
        this.remainingDistance = remainingDistance;
        this.arrivalTime = arrivalTime;
    }
}
