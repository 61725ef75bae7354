// Stand-in for the car app library's MessageTemplate: a titled message with a header action.
package androidx.car.app.model;

import unnamed.CarTemplate;
import unnamed.MessageTemplateBuilder;

public final class MessageTemplate implements CarTemplate {
    private final CarText title;
    private final CarText message;
    private final Action headerAction;

    public MessageTemplate(MessageTemplateBuilder builder) {
        title = builder.title;
        message = builder.message;
        headerAction = builder.headerAction;
    }

    public CarText getTitle() {
        return title;
    }

    public CarText getMessage() {
        return message;
    }

    public Action getHeaderAction() {
        return headerAction;
    }
}
