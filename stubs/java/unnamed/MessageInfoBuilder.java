// Stand-in for the car app library's MessageInfo.Builder.
package unnamed;

import androidx.car.app.model.CarText;

public final class MessageInfoBuilder {
    public CarText title;
    public CarText text;
}
