// Stand-in for the car app library's MessageInfo: a titled message in place of routing info.
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

import unnamed.MessageInfoBuilder;

public final class MessageInfo implements NavigationInfo {
    private final CarText title;
    private final CarText text;

    public MessageInfo(MessageInfoBuilder builder) {
        title = builder.title;
        text = builder.text;
    }

    public CarText getTitle() {
        return title;
    }

    public CarText getText() {
        return text;
    }
}
