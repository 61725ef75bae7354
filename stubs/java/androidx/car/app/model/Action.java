// Stand-in for the car app library's Action: a button with a title and/or icon, or the app icon.
package androidx.car.app.model;

public final class Action {
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_APP_ICON = 2;
    public static final Action APP_ICON = new Action(TYPE_APP_ICON, null, null, null);

    private final int type;
    private final CarText title;
    private final CarIcon icon;
    private final OnClickDelegateImpl onClickDelegate;

    public Action(int type, CarText title, CarIcon icon, OnClickDelegateImpl onClickDelegate) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.onClickDelegate = onClickDelegate;
    }

    public int getType() {
        return type;
    }

    public CarText getTitle() {
        return title;
    }

    public OnClickDelegateImpl getOnClickDelegate() {
        return onClickDelegate;
    }
}
