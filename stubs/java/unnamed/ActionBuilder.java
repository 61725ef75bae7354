// Stand-in for the car app library's Action.Builder.
package unnamed;

import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.OnClickDelegateImpl;

/**
 * Fields are set directly, unlike the library's setter-based Builder.
 */
public final class ActionBuilder {
    public CarIcon icon;
    public OnClickDelegateImpl onClickDelegate;
    public CarText title;

    public Action build() {
        if (icon == null && title == null) throw new IllegalStateException("An action must have either an icon or a title");
        return new Action(Action.TYPE_CUSTOM, title, icon, onClickDelegate);
    }
}
