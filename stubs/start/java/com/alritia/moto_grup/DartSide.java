package com.alritia.moto_grup;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.CarHost;
import unnamed.MethodResult;

/**
 * The Dart side, for starting the app by hand: builds MainActivity under Robolectric and plays the
 * calls in the file named by -Dcalls, printing each call, its reply and every event the app sends
 * to Dart, in the order they happen. Without -Dcalls it does nothing.
 *
 * <pre>
 * kask ac                          channel (kask, paylas, cihaz, ag, yolcu), method, JSON arguments
 * cihaz odakAl {"kis": true}
 * bekle 5000                       advances the clock by 5000 ms
 * paylas Toplanma 10:00            hands the activity a shared text (SEND intent)
 * paylas bekleyen                  (this text only) calls the share channel's "bekleyen"
 * araba                            a car host starts AutoServisi
 * araba ciz 800 480 160 harita.png the car hands a surface; the map drawn is saved as PNG
 * araba bas 0                      presses the car screen's first button
 * </pre>
 * Arrays under "ses", "k" and "veri" become byte[], under "rota" double[], other arrays Lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DartSide {
    private static final String[] CHANNELS = {"kask", "paylas", "cihaz", "ag", "yolcu"};
    private static final Set<String> BYTE_ARRAYS = Set.of("ses", "k", "veri");
    private static final Set<String> DOUBLE_ARRAYS = Set.of("rota");

    /** Lines waiting to be printed; replies and events may come from other threads. */
    private final List<String> log = new ArrayList<>();
    private int pending;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CarHost car;
    private int carCallsShown;
    private String carTemplate;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        if (file == null || file.isEmpty()) return;
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        for (String channel : CHANNELS) {
            activity.engine.setDartHandler("alritia/" + channel,
                    (call, result) -> add("   <= " + channel + " " + call.method + " " + show(call.arguments)));
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println(">> " + line);
                step(line);
                settle();
            }
        } finally {
            controller.pause().stop().destroy();
            settle();
            if (pending > 0) System.out.println("   (" + pending + " call(s) never answered)");
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "bekle":
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                return;
            case "paylas":
                // "paylas bekleyen" is the share channel's one method; any other text is shared.
                if (line.equals("paylas bekleyen")) break;
                controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, line.substring(w[0].length()).trim()));
                return;
            case "araba":
                car(line.split("\\s+"));
                return;
        }
        if (!List.of(CHANNELS).contains(w[0]) || w.length < 2) throw new IllegalArgumentException("? " + line);
        Object args = w.length > 2 ? dart(new JSONTokener(w[2]).nextValue(), null) : null;
        synchronized (this) {
            pending++;
        }
        activity.engine.callFromDart("alritia/" + w[0], w[1], args, new MethodResult() {
            public void success(Object r) { reply("<< " + show(r)); }
            public void error(String code, String message, Object details) { reply("<< error " + code + ": " + message); }
            public void notImplemented() { reply("<< notImplemented"); }
        });
    }

    private void car(String[] w) throws Exception {
        if (w.length == 1) {
            car = new CarHost();
            car.start(activity, Robolectric.buildService(AutoServisi.class).create().get());
            carCallsShown = 0;
            carTemplate = null;
        } else if (w[1].equals("ciz")) {
            Bitmap map = car.showSurface(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
            shadowOf(getMainLooper()).idle();
            try (OutputStream out = new FileOutputStream(w[5])) {
                map.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            add("   araba: " + w[5] + " yazıldı");
        } else if (w[1].equals("bas")) {
            car.click(Integer.parseInt(w[2]));
        } else {
            throw new IllegalArgumentException("? araba " + w[1]);
        }
    }

    private synchronized void add(String line) {
        log.add(line);
    }

    private synchronized void reply(String line) {
        pending--;
        log.add("   " + line);
    }

    /** Runs the main looper until every call is answered (at most 3 s), then prints what happened. */
    private void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(getMainLooper()).idle();
            synchronized (this) {
                if (pending == 0) break;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        if (car != null) {
            String template = car.template == null ? "-" : car.template.getClass().getSimpleName();
            for (; carCallsShown < car.calls.size(); carCallsShown++) add("   araba: " + car.calls.get(carCallsShown));
            if (!template.equals(carTemplate)) add("   araba: " + template);
            carTemplate = template;
        }
        synchronized (this) {
            for (String line : log) System.out.println(line);
            log.clear();
        }
    }

    /** JSON as Dart's codec hands it over: objects as Maps, small whole numbers as Integer. */
    private static Object dart(Object json, String key) throws Exception {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, dart(o.get(k), k));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            if (BYTE_ARRAYS.contains(key)) {
                byte[] bytes = new byte[a.length()];
                for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) a.getInt(i);
                return bytes;
            }
            if (DOUBLE_ARRAYS.contains(key)) {
                double[] values = new double[a.length()];
                for (int i = 0; i < values.length; i++) values[i] = a.getDouble(i);
                return values;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(dart(a.get(i), null));
            return list;
        }
        return json;
    }

    private static String show(Object v) {
        if (v == null) return "null";
        if (v instanceof String) return "\"" + v + "\"";
        if (v.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(v); i++) items.add(Array.get(v, i));
            v = items;
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) v) sb.append(sb.length() > 1 ? ", " : "").append(show(item));
            return sb.append("]").toString();
        }
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sb.length() > 1 ? ", " : "").append(e.getKey()).append(": ").append(show(e.getValue()));
            }
            return sb.append("}").toString();
        }
        return String.valueOf(v);
    }
}
