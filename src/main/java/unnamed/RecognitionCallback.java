package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.alritia.moto_grup.MainActivity;

import java.util.ArrayList;

/* "metinAl": hands the recognizer's first result, or its error, to MainActivity.finishSpeech. */
public final class RecognitionCallback implements RecognitionListener {
    /** Shared with the RecognitionTimeout of the same request, so only the first ending answers. */
    public final BooleanHolder done;
    public final ObjectHolder recognizer;
    public final ObjectHolder pipe;
    public final ResultWrapper result;
    public final SpeechRecognizer speechRecognizer;

    public RecognitionCallback(BooleanHolder done, ObjectHolder recognizer, ObjectHolder pipe, ResultWrapper result, SpeechRecognizer speechRecognizer) {
        this.done = done;
        this.recognizer = recognizer;
        this.pipe = pipe;
        this.result = result;
        this.speechRecognizer = speechRecognizer;
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results != null ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
        String text = texts != null && !texts.isEmpty() ? texts.get(0) : "";
        MainActivity.finishSpeech(done, recognizer, pipe, result, text);
    }

    @Override
    public void onError(int error) {
        // Same marker as the setup failure in MainActivity, with the recognizer's error code.
        MainActivity.finishSpeech(done, recognizer, pipe, result, "!hata:" + error);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
