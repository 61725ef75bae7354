package unnamed;

import androidx.car.app.model.OnClickListener;

/* Lambda class; kind 2 hands a car action's click to its ClickCallback. */
public final class ClickCallbackImpl implements OnClickListener {
    public final ClickCallback callback;
    public final int kind;

    public ClickCallbackImpl(ClickCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onClick() {
        switch (kind) {
            case 2:
                callback.invoke();
                return;
        }
    }
}
