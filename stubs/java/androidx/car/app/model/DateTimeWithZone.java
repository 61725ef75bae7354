// Stand-in for the car app library's DateTimeWithZone: a moment and its time zone.
package androidx.car.app.model;

import java.util.Objects;
import java.util.TimeZone;

public final class DateTimeWithZone {
    private final long timeSinceEpochMillis;
    private final TimeZone zone;

    private DateTimeWithZone(long timeSinceEpochMillis, TimeZone zone) {
        this.timeSinceEpochMillis = timeSinceEpochMillis;
        this.zone = zone;
    }

    public static DateTimeWithZone create(long timeSinceEpochMillis, TimeZone zone) {
        // Negative times pass here; the car app library throws IllegalArgumentException.
        return new DateTimeWithZone(timeSinceEpochMillis, Objects.requireNonNull(zone));
    }

    public long getTimeSinceEpochMillis() {
        return timeSinceEpochMillis;
    }
}
