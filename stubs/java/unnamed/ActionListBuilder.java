// Stand-in for the car app library's ActionStrip.Builder.
package unnamed;

import androidx.car.app.model.Action;

import java.util.ArrayList;
import java.util.List;

public final class ActionListBuilder {
    public final List<Action> actionList = new ArrayList<>();

    public void addAction(Action action) {
        actionList.add(action);
    }
}
