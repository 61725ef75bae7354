/*
 * Drives the car-screen navigation UI under Robolectric. Each test feeds a ride state map and
 * route coordinates through SessionState.update and idles the main looper so the screen reacts. It
 * then checks what the CarHost holds: the current template, the host calls it logged, pixels drawn
 * on a surface, or button presses the DartEngine recorded on the "alritia/cihaz" channel.
 * SessionState keeps its state, route, channel and listeners in static fields. So setup wires a
 * fresh channel before the host starts the screen, and teardown clears them so one test's ride
 * cannot leak into the next.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;

import com.alritia.moto_grup.AutoServisi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapNavigationScreenTest {
    /**
     * Records every message the screen sends toward Dart; buttonsTellDart reads it back as
     * channel, method and arguments.
     */
    private DartEngine engine;
    private CarHost host;
    private MapNavigationScreen screen;

    @Before
    public void startCar() {
        engine = new DartEngine();
        // The channel is in place before the screen starts, so button presses have somewhere to go
        // from the first template on.
        SessionState.channel = new DartChannel(engine, "alritia/cihaz");
        host = new CarHost();
        screen = (MapNavigationScreen) host.start(RuntimeEnvironment.getApplication(),
                Robolectric.buildService(AutoServisi.class).create().get());
        // Draining the looper lets startup work finish, so the prompt template and the
        // setSurfaceListener call exist before any test looks.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void reset() {
        // These static fields outlive the test instance; clearing them keeps state, route and
        // listeners from one test out of the next.
        SessionState.state = null;
        SessionState.routePoints = new double[0];
        SessionState.channel = null;
        SessionState.listeners.clear();
        SessionState.stateListener = null;
    }

    /**
     * Builds a map from alternating key/value arguments, e.g. map("a", 1, "b", 2) gives {a=1,
     * b=2}.
     */
    private static Map map(Object... kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Pushes a ride update the way the phone side would, then drains the main looper so any work
     * the update posts has run before assertions; a null state ends the ride.
     */
    private void ride(Map state, double[] route) {
        SessionState.update(state, route);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lists action-strip titles in order, keeping null for actions with no title, so tests check
     * both layout and action count.
     */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (Action a : ((NavigationTemplate) host.template).getActionStrip().getActions()) {
            out.add(a.getTitle() == null ? null : a.getTitle().toString());
        }
        return out;
    }

    /**
     * Reads the MessageInfo shown in place of routing info and joins its title and text with " /
     * ".
     */
    private String info() {
        MessageInfo info = (MessageInfo) ((NavigationTemplate) host.template).getNavigationInfo();
        return info.getTitle() + " / " + info.getText();
    }

    @Test
    public void promptBeforeAnyRide() {
        // Before any state arrives the screen shows a prompt MessageTemplate, and registering the
        // surface listener is the only host call so far.
        MessageTemplate t = (MessageTemplate) host.template;
        assertEquals("Moto Grup", t.getTitle().toString());
        assertEquals("Sürüşü telefondan başlat. Grup ya da tek sürüş başlayınca harita ve dönüşler burada görünür.",
                t.getMessage().toString());
        assertEquals(Action.APP_ICON, t.getHeaderAction());
        assertEquals(Arrays.asList("setSurfaceListener"), host.calls);
    }

    @Test
    public void groupRideWithRoundaboutTurn() {
        // kalanM and kalanSn feed the destination estimate, donus is the current maneuver and
        // ardindan the next one, whose empty metin must fall back to a default cue.
        Map state = map("tek", false, "lat", 41.0, "lng", 29.0, "yon", 90.0,
                "uyeler", Arrays.asList(map("ad", "Ali"), map("ad", "Can")), "kalanM", 12345.0, "kalanSn", 90.5,
                "donus", map("tur", "kavsak", "cikis", 2, "metin", "Kavşaktan 2. çıkış", "ad", "Atatürk Cd.", "m", 1000),
                "ardindan", map("tur", "sag", "metin", ""));
        // Bracketing the rides with clock reads lets the arrival time be checked within a window
        // rather than exactly.
        long before = System.currentTimeMillis();
        // The same state sent twice still logs navigationStarted only once.
        ride(state, null);
        ride(state, null);
        long after = System.currentTimeMillis();
        assertEquals(Arrays.asList("setSurfaceListener", "navigationStarted"), host.calls);

        NavigationTemplate t = (NavigationTemplate) host.template;
        // Group layout has four actions with only the first titled.
        assertEquals(Arrays.asList("Konuş", null, null, null), titles());
        RoutingInfo routing = (RoutingInfo) t.getNavigationInfo();
        Step step = routing.getCurrentStep();
        assertEquals(34, step.getManeuver().getType());
        assertEquals(2, step.getManeuver().getRoundaboutExitNumber());
        assertEquals("Kavşaktan 2. çıkış", step.getCue().toString());
        assertEquals("Atatürk Cd.", step.getRoad().toString());
        // The 1000 m maneuver distance is shown as 1.0 with display unit 3.
        assertEquals(1.0, routing.getCurrentDistance().getDisplayDistance(), 1e-9);
        assertEquals(3, routing.getCurrentDistance().getDisplayUnit());
        Step next = routing.getNextStep();
        assertEquals(8, next.getManeuver().getType());
        assertEquals("Devam et", next.getCue().toString());
        assertNull(next.getRoad());

        TravelEstimate estimate = t.getDestinationTravelEstimate();
        assertEquals(90, estimate.getRemainingTimeSeconds());
        long arrival = estimate.getArrivalTimeAtDestination().getTimeSinceEpochMillis();
        // Arrival is now plus 90.5 s: with before = t it must land between t + 90500 and after +
        // 90500 ms, while remaining seconds come out as the whole 90.
        assertTrue(arrival >= before + 90500 && arrival <= after + 90500);
        // 12345 m shows as display distance 12.345.
        assertEquals(12.345, estimate.getRemainingDistance().getDisplayDistance(), 1e-9);
    }

    @Test
    public void memberCountAndSoloLayout() {
        // The member count is the list size, so an empty map and a plain string each count; three
        // entries give "Yolda 3 arkadaşın var".
        ride(map("tek", false, "lat", 41.0, "lng", 29.0, "uyeler", Arrays.asList(map(), map(), "x")), null);
        assertEquals("Grup sürüşü / Yolda 3 arkadaşın var", info());
        // With no tek key the ride still counts as group, and a missing uyeler list gives the
        // message that nobody else is on the road.
        ride(map("lat", 41.0, "lng", 29.0), null);
        assertEquals("Grup sürüşü / Grupta yoldan başka kimse yok", info());

        // In solo mode the strip has two actions and neither routing info nor a travel estimate is
        // set, even though kalanM is given.
        ride(map("tek", true, "lat", 41.0, "lng", 29.0, "kalanM", 500.0), null);
        NavigationTemplate t = (NavigationTemplate) host.template;
        assertEquals(Arrays.asList("Bildir", null), titles());
        assertNull(t.getNavigationInfo());
        assertNull(t.getDestinationTravelEstimate());
    }

    @Test
    public void mapOnCarSurface() {
        // The host hands the screen an 800x480 bitmap at 160 dpi; before any ride it shows only
        // background.
        Bitmap bitmap = host.showSurface(800, 480, 160);
        int background = 0xFF0C1424;
        assertEquals(background, bitmap.getPixel(400, 297));

        // Degrees of latitude per metre, so the member sits about 1000 m north and the route ends
        // about 500 m north, with heading 0.
        double north = 1 / 110540.0;
        ride(map("lat", 41.0, "lng", 29.0, "yon", 0.0,
                "uyeler", Arrays.asList(map("lat", 41 + 1000 * north, "lng", 29.0, "ad", "Ali", "renk", 0xFF00FF00L))),
                new double[] {41, 29, 41 + 500 * north, 29});
        int orange = 0xFFFF7A1A;
        // Pixels are sampled on the drawn route (orange), higher up toward the northern member
        // (white) and in the lower-left corner, with the top-right corner still background.
        assertEquals(background, bitmap.getPixel(700, 20));
        assertEquals(orange, bitmap.getPixel(400, 297));
        assertEquals(orange, bitmap.getPixel(400, 240));
        assertEquals(0xFFFFFFFF, bitmap.getPixel(412, 110));
        assertEquals(0xFFCBCCD0, bitmap.getPixel(116, 462));
        assertEquals(background, bitmap.getPixel(216, 462));

        // Narrowing the visible area to x 200..800 moves the drawing centre from x 400 to (200 +
        // 800) / 2 = 500, so the orange pixel shifts right by 100 and its old spot shows
        // background.
        host.surfaceCallback.onVisibleAreaChanged(new Rect(200, 0, 800, 480));
        assertEquals(orange, bitmap.getPixel(500, 297));
        assertEquals(background, bitmap.getPixel(400, 297));
    }

    @Test
    public void buttonsTellDart() {
        // In group layout clicks 0 to 3 send mikrofon, grup, uyari with tek=false and dur; in solo
        // layout index 0 is uyari with tek=true.
        ride(map("tek", false, "lat", 41.0, "lng", 29.0), null);
        for (int i = 0; i < 4; i++) host.click(i);
        ride(map("tek", true, "lat", 41.0, "lng", 29.0), null);
        host.click(0);

        List<String> sent = new ArrayList<>();
        for (Object[] call : engine.sentToDart) sent.add(call[0] + " " + call[1] + " " + call[2]);
        assertEquals(Arrays.asList("alritia/cihaz autoTus {tus=mikrofon}", "alritia/cihaz autoTus {tus=grup}",
                "alritia/cihaz autoTus {tus=uyari, tek=false}", "alritia/cihaz autoTus {tus=dur}",
                "alritia/cihaz autoTus {tus=uyari, tek=true}"), sent);
    }

    @Test
    public void rideEndBringsPromptBack() {
        Map state = map("lat", 41.0, "lng", 29.0);
        ride(state, null);
        // A null state ends the ride: navigationEnded is logged and the prompt template returns.
        ride(null, null);
        assertEquals(Arrays.asList("setSurfaceListener", "navigationStarted", "navigationEnded"), host.calls);
        assertEquals("Moto Grup", ((MessageTemplate) host.template).getTitle().toString());
        ride(state, null);

        // When the host stops navigation itself, the screen clears navigating without logging
        // navigationEnded, so the next update logs navigationStarted again right after the
        // previous one.
        host.stopNavigation();
        shadowOf(getMainLooper()).idle();
        assertFalse(screen.navigating);
        ride(state, null);
        assertArrayEquals(new Object[] {"setSurfaceListener", "navigationStarted", "navigationEnded",
                "navigationStarted", "navigationStarted"}, host.calls.toArray());
    }
}
