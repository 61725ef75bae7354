// Stand-in for the car app library's CarText: a text the car host shows.
package androidx.car.app.model;

import java.util.Objects;

public final class CarText {
    private final String text;

    private CarText(String text) {
        this.text = text;
    }

    public static CarText create(String text) {
        return new CarText(Objects.requireNonNull(text));
    }

    @Override
    public String toString() {
        return text;
    }
}
