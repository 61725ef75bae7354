// Stand-in for the car app library's CarTextConstraints (text and cue); spans are not modelled, so only a text must be there.
package unnamed;

import androidx.car.app.model.CarText;

import java.util.Objects;

public final class TextHolder {
    public static final TextHolder textConstraints = new TextHolder();
    public static final TextHolder cueConstraints = new TextHolder();

    private TextHolder() {}

    public void validate(CarText text) {
        Objects.requireNonNull(text);
    }
}
