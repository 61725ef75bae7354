// Stand-in for the car app library's ActionStrip: the map screen's buttons.
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListBuilder;

public final class ActionStrip {
    private final List<Action> actions;

    public ActionStrip(ActionListBuilder builder) {
        actions = new ArrayList<>(builder.actionList);
    }

    public List<Action> getActions() {
        return actions;
    }
}
