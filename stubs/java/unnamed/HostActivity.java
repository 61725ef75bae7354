// Stand-in for Flutter's FlutterActivity: makes the engine and lets the app configure it.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class HostActivity extends Activity {
    public DartEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new DartEngine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(DartEngine engine) {
    }
}
