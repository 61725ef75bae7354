// Stand-in for the car app library's ActionsConstraints: how many actions a place takes, and whether custom ones.
package unnamed;

import androidx.car.app.model.Action;

import java.util.List;

public final class ActionsHelper {
    public static final ActionsHelper headerActions = new ActionsHelper(1, false);
    public static final ActionsHelper stripActions = new ActionsHelper(4, true);

    private final int maxActions;
    private final boolean customAllowed;

    private ActionsHelper(int maxActions, boolean customAllowed) {
        this.maxActions = maxActions;
        this.customAllowed = customAllowed;
    }

    /**
     * The library also rejects repeated action types and caps custom titles; this checks neither.
     */
    public void validate(List<Action> actions) {
        if (actions.size() > maxActions) throw new IllegalArgumentException("Action list exceeded max number of " + maxActions + " actions");
        for (Action action : actions) {
            if (!customAllowed && action.getType() == Action.TYPE_CUSTOM) throw new IllegalArgumentException("Custom actions are not allowed here");
        }
    }
}
