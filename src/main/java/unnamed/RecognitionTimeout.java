package unnamed;

import com.alritia.moto_grup.MainActivity;

/* "metinAl": ends a recognition that has not answered 5 seconds after it started. */
public final class RecognitionTimeout implements Runnable {
    public final BooleanHolder done;
    public final ObjectHolder recognizer;
    public final ObjectHolder pipe;
    public final ResultWrapper result;
    public final int kind;

    public RecognitionTimeout(BooleanHolder done, ObjectHolder recognizer, ObjectHolder pipe, ResultWrapper result, int kind) {
        this.done = done;
        this.recognizer = recognizer;
        this.pipe = pipe;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // Does nothing when the recognizer has already answered (done is set).
                MainActivity.finishSpeech(done, recognizer, pipe, result, "!hata:zaman");
                return;
        }
    }
}
