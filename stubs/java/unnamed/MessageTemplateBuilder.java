// Stand-in for the car app library's MessageTemplate.Builder.
package unnamed;

import androidx.car.app.model.Action;
import androidx.car.app.model.CarText;
import androidx.car.app.model.MessageTemplate;

public final class MessageTemplateBuilder {
    public final CarText message;
    public CarText title;
    public Action headerAction;

    public MessageTemplateBuilder(String message) {
        this.message = CarText.create(message);
    }

    /**
     * Unlike the library's builder, build throws no IllegalStateException for an empty message.
     */
    public CarTemplate build() {
        return new MessageTemplate(this);
    }
}
