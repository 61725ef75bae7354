// Stand-in for the car app library's TravelEstimate: remaining distance and time, and the arrival time.
package androidx.car.app.navigation.model;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

import unnamed.TravelEstimateBuilder;

public final class TravelEstimate {
    private final Distance remainingDistance;
    private final DateTimeWithZone arrivalTime;
    private final long remainingTimeSeconds;

    public TravelEstimate(TravelEstimateBuilder builder) {
        remainingDistance = builder.remainingDistance;
        arrivalTime = builder.arrivalTime;
        // Taken unchecked; the library's builder allows only zero or more, or
        // REMAINING_TIME_UNKNOWN.
        remainingTimeSeconds = builder.remainingTimeSeconds;
    }

    public Distance getRemainingDistance() {
        return remainingDistance;
    }

    public DateTimeWithZone getArrivalTimeAtDestination() {
        return arrivalTime;
    }

    public long getRemainingTimeSeconds() {
        return remainingTimeSeconds;
    }
}
