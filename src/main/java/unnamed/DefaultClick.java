package unnamed;

/* Lambda class; kind 1 is the "Konuş" button: it tells the Dart side the microphone was pressed. */
public final class DefaultClick implements ClickCallback {
    public final int kind;

    public DefaultClick(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 1:
                SessionState.sendButton(new ValuePair("tus", "mikrofon"));
                return;
        }
    }
}
