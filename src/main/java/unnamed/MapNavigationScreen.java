/*
 * Shows a car-screen navigation view for a riding session and draws its own heading-up map onto
 * the car surface, using the shared SessionState.state map as its only data source. The
 * constructor gives the navigation manager an executor and an icon registry, registers the surface
 * and session callbacks, and then reports navigation as started whenever state already exists.
 * getTemplate turns the state into a message template or a navigation template: an action strip,
 * routing info built by buildStep or a member-count message, and an optional travel estimate.
 * drawFrame locks the surface canvas and hands it to drawMap. drawMap projects route points and
 * member positions relative to the own position and heading, with a zoom taken from member and
 * maneuver distances. setNavigating keeps the navigating flag in step with the start and end
 * messages sent through the manager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

public final class MapNavigationScreen extends CarScreen {
    /**
     * drawFrame draws nothing while this is null, so frames only appear once a container has been
     * assigned.
     */
    public SurfaceContainer surfaceContainer;
    /**
     * Holds the last value setNavigating accepted. setNavigating compares against it, so calling
     * again with the same value sends nothing.
     */
    public boolean navigating;

    public final NavigationManager navigationManager;

    public final SurfaceCallbackImpl surfaceCallback;

    public final StateListenerImpl stateListener;
    public String label;
    /**
     * drawMap falls back to the full surface size when this is null or has zero width or height.
     */
    public Rect visibleRect;

    /**
     * The order of steps matters. The registry must be stored in the manager before the final
     * setNavigating call. Otherwise setNavigating(true) only logs, still records navigating as
     * true, and later calls with true are skipped without navigationStarted ever being sent.
     */
    public MapNavigationScreen(CarContext carContext) {
        super(carContext);
        this.label = "";
        surfaceCallback = new SurfaceCallbackImpl(this, 0);
        stateListener = new StateListenerImpl(this, 1);

        CarManager service = carContext.getCarService(NavigationManager.class);
        // getClass() forces a NullPointerException here if the context returns no service, before
        // the cast.
        service.getClass();
        navigationManager = (NavigationManager) service;

        IconRegistry registry = new IconRegistry(this);
        ThreadChecks.check();
        Context context = navigationManager.context;
        Executor executor;
        // Both branches give an executor for the main thread. Before API 28 a Handler bound to the
        // context's main looper is wrapped instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            executor = ContextExecutors.mainExecutor(context);
        } else {
            Handler handler = new Handler(context.getMainLooper());
            executor = new HandlerExecutor(handler, 0);
        }
        ThreadChecks.check();
        navigationManager.callbackExecutor = executor;
        navigationManager.callback = registry;
        if (navigationManager.isAutoDriveEnabled) {
            navigationManager.onAutoDriveEnabled();
        }

        AppManager appManager = this.carContext.getCarService(AppManager.class);
        OutputSink sink = new OutputSink(this, 3);
        appManager.hostDispatcher.dispatch("app", "setSurfaceListener", new ListenerCall(1, appManager, sink));
        // The surface callback is added to a shared list, but stateListener is a single slot, so a
        // later screen assigning it replaces this one.
        SessionState.listeners.add(surfaceCallback);
        SessionState.stateListener = stateListener;
        Dispatch.post(new ScreenTask(this, 0));
        // Navigation counts as started exactly when a state map exists, which matches
        // getTemplate's choice between the prompt and the navigation template.
        setNavigating(SessionState.state != null);
    }

    @Override
    public final CarTemplate getTemplate() {
        Map state = SessionState.state;
        // Without state only a fixed prompt is shown, with the app icon as header action and no
        // action strip or map information.
        if (state == null) {
            MessageTemplateBuilder messageBuilder = new MessageTemplateBuilder("Sürüşü telefondan başlat. Grup ya da tek sürüş başlayınca harita ve dönüşler burada görünür.");
            CarText text = CarText.create("Moto Grup");
            messageBuilder.title = text;
            TextHolder.textConstraints.validate(text);
            Action action = Action.APP_ICON;
            ActionsHelper helper = ActionsHelper.headerActions;
            Objects.requireNonNull(action);
            helper.validate(Collections.singletonList(action));
            messageBuilder.headerAction = action;
            return messageBuilder.build();
        }
        // Comparing with Boolean.TRUE means a missing or non-Boolean "tek" value counts as group
        // mode.
        boolean solo = ObjectEquality.areEqual(state.get("tek"), Boolean.TRUE);
        ActionListBuilder actions = new ActionListBuilder();
        // Group mode gets talk, group and alert buttons, and solo mode gets a single labelled
        // alert button. Both end with the "dur" button.
        if (!solo) {
            actions.addAction(createIconAction("Konuş", "mikrofon", new DefaultClick(1)));
            actions.addAction(createIconAction(null, "grup", new SurfaceCallbackImpl(this, 1)));
            actions.addAction(createIconAction(null, "uyari", new StateListenerCallback(this, solo, 0)));
        } else {
            actions.addAction(createIconAction("Bildir", "uyari", new StateListenerCallback(this, solo, 1)));
        }
        actions.addAction(createIconAction(null, "dur", new SurfaceCallbackImpl(this, 2)));
        NavigationTemplateBuilder templateBuilder = new NavigationTemplateBuilder();
        if (actions.actionList.isEmpty()) {
            LogUtils.log("Action strip must contain at least one action");
            return null;
        }
        ActionStrip strip = new ActionStrip(actions);
        ActionsHelper.stripActions.validate(strip.getActions());
        templateBuilder.actionStrip = strip;
        // A "donus" map selects routing info. Without it, group mode shows a member-count message
        // and solo mode shows no navigation info at all.
        Object turnObj = state.get("donus");
        Map map = turnObj instanceof Map ? (Map) turnObj : null;
        if (map != null) {
            RoutingInfoBuilder routing = new RoutingInfoBuilder();
            Step step = buildStep(map);
            // A missing or non-numeric "m" becomes a distance of 0 m rather than failing.
            Double meters = ObjectValues.asDouble(map.get("m"));
            Distance distance = ObjectValues.toDistance(meters != null ? meters.doubleValue() : 0.0);
            routing.currentStep = step;
            routing.currentDistance = distance;
            Object nextObj = state.get("ardindan");
            Map next = nextObj instanceof Map ? (Map) nextObj : null;
            if (next != null) {
                routing.nextStep = buildStep(next);
            }
            Step currentStep = routing.currentStep;
            Distance currentDistance = routing.currentDistance;
            // buildStep returns null for any invalid maneuver, and that null lands here, making
            // the whole template null instead of showing a partial one.
            if (currentStep == null || currentDistance == null) {
                LogUtils.log("Current step and distance must be set during the navigating state");
                return null;
            }
            // buildStep always passes an empty lane list, so this rule only matters if lanes are
            // added there.
            if (!currentStep.getLanes().isEmpty() && currentStep.getLanesImage() == null) {
                LogUtils.log("Current step must have a lanes image if the lane information is set");
                return null;
            }
            templateBuilder.navigationInfo = new RoutingInfo(routing);
        } else if (!solo) {
            Object membersObj = state.get("uyeler");
            List list = membersObj instanceof List ? (List) membersObj : null;
            // The count includes every entry of "uyeler", even non-map ones. A count of 0 selects
            // the empty-group text, and any other count is joined with the two fixed fragments.
            int size = list != null ? list.size() : 0;
            MessageInfoBuilder info = new MessageInfoBuilder();
            CarText text = CarText.create("Grup sürüşü");
            info.title = text;
            TextHolder constraints = TextHolder.textConstraints;
            constraints.validate(text);
            constraints.validate(info.text = CarText.create(size == 0 ? "Grupta yoldan başka kimse yok" : StringBuilderAppender.concat(size, "Yolda ", " arkadaşın var")));
            templateBuilder.navigationInfo = new MessageInfo(info);
        }
        Double remainingMeters = ObjectValues.asDouble(state.get("kalanM"));
        Double remainingSeconds = ObjectValues.asDouble(state.get("kalanSn"));
        // Both "kalanM" and "kalanSn" must be numeric or no estimate is set. For 90.5 s the
        // arrival time is now plus 90500 ms, while the remaining time is truncated to 90, and
        // negative input is clamped to 0.
        if (remainingMeters != null && remainingSeconds != null) {
            long arrivalMillis = System.currentTimeMillis() + (long) (remainingSeconds * 1000.0);
            TravelEstimateBuilder estimateBuilder = new TravelEstimateBuilder(ObjectValues.toDistance(remainingMeters), DateTimeWithZone.create(arrivalMillis, TimeZone.getDefault()));
            long seconds = Math.max(0, (long) remainingSeconds.doubleValue());
            if (seconds < 0 && seconds != -1) {
                ErrorLogger.log("Remaining time must be a larger than or equal to zero, or set to REMAINING_TIME_UNKNOWN");
                return null;
            }
            estimateBuilder.remainingTimeSeconds = seconds;
            TravelEstimate estimate = new TravelEstimate(estimateBuilder);
            if (estimate.getRemainingTimeSeconds() < 0 && estimate.getRemainingTimeSeconds() != -1) {
                ErrorLogger.log("The destination travel estimate's remaining time must be greater or equal to zero");
                return null;
            }
            templateBuilder.travelEstimate = estimate;
        }
        // The strip was assigned above on every path that reaches this point, so this returns the
        // template.
        if (templateBuilder.actionStrip != null) {
            return new NavigationTemplate(templateBuilder);
        }
        LogUtils.log("Action strip for this template must be set");
        return null;
    }

    /**
     * Converts a maneuver map into a Step. "tur" picks the maneuver type and icon, "cikis" the
     * roundabout exit, "metin" the cue text and "ad" the optional road name. Any failed maneuver
     * rule returns null, which getTemplate turns into a null template.
     */
    public static Step buildStep(Map map) {
        String type = ObjectValues.asString(map.get("tur"));
        Double exitValue = ObjectValues.asDouble(map.get("cikis"));
        // Fractional exits are truncated toward zero, so 2.7 becomes exit 2. A missing value gives
        // 0.
        int exit = (int) (exitValue != null ? exitValue.doubleValue() : 0.0);
        // Any "tur" not listed below keeps this default type. "kavsak" picks one of two types
        // depending on whether a positive exit number is known.
        int maneuverType = 36;
        switch (type) {
        case "kavsak": maneuverType = exit > 0 ? 34 : 45; break;
        case "sol": maneuverType = 7; break;
        case "sag": maneuverType = 8; break;
        case "hafifSol": maneuverType = 5; break;
        case "hafifSag": maneuverType = 6; break;
        case "keskinSol": maneuverType = 9; break;
        case "keskinSag": maneuverType = 10; break;
        case "varis": maneuverType = 39; break;
        case "geri": maneuverType = 11; break;
        }
        if (!Maneuver.isValidType(maneuverType)) {
            ErrorLogger.log("Maneuver must have a valid type");
            return null;
        }
        // A new 128 px bitmap is drawn on every call, so each template rebuild allocates fresh
        // icons.
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        bitmap.getClass();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(14f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        // Arrival draws a filled circle on a stem. A roundabout draws a ring, with the exit digit
        // centred inside it only when exit > 0.
        if (type.equals("varis")) {
            canvas.drawCircle(64f, 54f, 26f, fillPaint);
            canvas.drawLine(64f, 80f, 64f, 116f, paint);
        } else if (type.equals("kavsak")) {
            canvas.drawCircle(64f, 64f, 34f, paint);
            if (exit > 0) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                textPaint.setTextSize(40f);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setFakeBoldText(true);
                canvas.drawText(String.valueOf(exit), 64f, 78f, textPaint);
            }
        } else {
            // Other turns draw a fixed stem from the bottom edge up to the centre. Only the upper
            // half and the arrowhead are rotated about (64,64), so -90 points the arrow left and
            // unknown types keep 0 and point straight up.
            float rotation;
            switch (type) {
            case "sol": rotation = -90f; break;
            case "sag": rotation = 90f; break;
            case "hafifSol": rotation = -45f; break;
            case "hafifSag": rotation = 45f; break;
            case "keskinSol": rotation = -135f; break;
            case "keskinSag": rotation = 135f; break;
            case "geri": rotation = 180f; break;
            default: rotation = 0f; break;
            }
            canvas.drawLine(64f, 118f, 64f, 64f, paint);
            // save and restore confine the rotation to the arrow, so the canvas is unrotated again
            // before the bitmap is used.
            canvas.save();
            canvas.rotate(rotation, 64f, 64f);
            canvas.drawLine(64f, 64f, 64f, 20f, paint);
            Path path = new Path();
            path.moveTo(64f, 6f);
            path.lineTo(40f, 36f);
            path.lineTo(88f, 36f);
            path.close();
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }
        IconCompat compat = IconCompat.createWithBitmap(bitmap);
        IconRegistry.iconConstraints.check(compat);
        CarIcon icon = new CarIcon(compat, null, 1);

        int roundaboutNumber = 0;
        boolean hasRoundaboutNumber = false;
        // From "kavsak" this type is only chosen when exit > 0, so the exit check below cannot
        // fail for that input. The guards still follow the maneuver rules.
        if (maneuverType == 34) {
            if (!Maneuver.isValidTypeWithExitNumber(maneuverType)) {
                ErrorLogger.log("Maneuver does not include roundaboutExitNumber");
                return null;
            }
            if (exit < 1) {
                ErrorLogger.log("Maneuver must include a valid exit number");
                return null;
            }
            hasRoundaboutNumber = true;
            roundaboutNumber = exit;
        }
        String cue = ObjectValues.asString(map.get("metin"));
        // An empty "metin" falls back to "Devam et", so the cue text is never empty.
        String text = cue.length() == 0 ? "Devam et" : cue;
        ArrayList<Lane> lanes = new ArrayList<>();
        CarText cueText = CarText.create(text);
        TextHolder.cueConstraints.validate(cueText);
        // The constructor below always receives 0 for the exit angle, so any type that takes an
        // exit angle makes this method return null.
        if (Maneuver.isExitNumberRequired(maneuverType) && !hasRoundaboutNumber) {
            ErrorLogger.log("Maneuver missing roundaboutExitNumber");
            return null;
        }
        if (Maneuver.isValidTypeWithExitAngle(maneuverType)) {
            ErrorLogger.log("Maneuver missing roundaboutExitAngle");
            return null;
        }
        Maneuver maneuver = new Maneuver(maneuverType, roundaboutNumber, 0, icon);
        // The road name is optional: an empty "ad" leaves the Step's road text null.
        String road = ObjectValues.asString(map.get("ad"));
        CarText roadText = null;
        if (road.length() > 0) {
            roadText = CarText.create(road);
            TextHolder.textConstraints.validate(roadText);
        }
        return new Step(maneuver, lanes, null, cueText, roadText);
    }

    /**
     * Draws a 96 px white glyph chosen by type, wraps it as a CarIcon and routes clicks to
     * callback through ClickCallbackImpl. A null label gives an icon-only action, and unknown
     * types draw the same square as "dur".
     */
    public static Action createIconAction(String label, String type, ClickCallback callback) {
        ActionBuilder builder = new ActionBuilder();
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.getClass();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        switch (type) {
        case "dur":
            canvas.drawRoundRect(22f, 22f, 74f, 74f, 8f, 8f, fillPaint);
            break;
        case "grup":
            canvas.drawCircle(34f, 34f, 12f, fillPaint);
            canvas.drawCircle(64f, 34f, 12f, fillPaint);
            canvas.drawArc(14f, 52f, 54f, 92f, 180f, 180f, true, fillPaint);
            canvas.drawArc(44f, 52f, 84f, 92f, 180f, 180f, true, fillPaint);
            break;
        case "mikrofon":
            canvas.drawRoundRect(36f, 12f, 60f, 56f, 12f, 12f, fillPaint);
            canvas.drawArc(24f, 28f, 72f, 70f, 0f, 180f, false, paint);
            canvas.drawLine(48f, 70f, 48f, 84f, paint);
            canvas.drawLine(36f, 84f, 60f, 84f, paint);
            break;
        case "uyari":
            Path triangle = new Path();
            triangle.moveTo(48f, 10f);
            triangle.lineTo(88f, 82f);
            triangle.lineTo(8f, 82f);
            triangle.close();
            canvas.drawPath(triangle, paint);
            canvas.drawLine(48f, 36f, 48f, 58f, paint);
            canvas.drawCircle(48f, 70f, 4.5f, fillPaint);
            break;
        default:
            canvas.drawRoundRect(22f, 22f, 74f, 74f, 8f, 8f, fillPaint);
        }
        IconCompat compat = IconCompat.createWithBitmap(bitmap);
        IconRegistry.iconConstraints.check(compat);
        CarIcon icon = new CarIcon(compat, null, 1);
        IconRegistry.actionIconConstraints.validate(icon);
        builder.icon = icon;
        builder.onClickDelegate = OnClickDelegateImpl.create(new ClickCallbackImpl(callback, 2));
        if (label != null) {
            builder.title = CarText.create(label);
        }
        return builder.build();
    }

    /**
     * Draws one frame; a missing container, an invalid surface or a failed lock simply skips the
     * frame. The finally block posts the canvas whenever it was locked, so a throwing drawMap
     * still releases the lock. Exceptions from drawing and posting are swallowed.
     */
    public final void drawFrame() {
        SurfaceContainer container = surfaceContainer;
        if (container == null) {
            return;
        }
        Surface surface = container.getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = surface.lockCanvas(null);
            if (canvas == null) {
                return;
            }
            drawMap(canvas, container.getWidth(), container.getHeight(), container.getDpi());
        } catch (Exception ignored) {
        } finally {
            if (canvas != null) {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Draws the map with the own position fixed and the travel direction pointing up. The route,
     * member markers, own marker and scale bar are drawn in that order, so each later layer covers
     * the earlier ones.
     */
    public final void drawMap(Canvas canvas, int viewWidth, int viewHeight, int dpi) {
        // The background is cleared first, so a frame without state or position shows an empty map
        // rather than stale content.
        canvas.drawColor(Color.rgb(12, 20, 36));
        Map state = SessionState.state;
        if (state == null) {
            return;
        }
        Double lat = ObjectValues.asDouble(state.get("lat"));
        if (lat == null) {
            return;
        }
        double lat0 = lat;
        Double lng = ObjectValues.asDouble(state.get("lng"));
        if (lng == null) {
            return;
        }
        double lng0 = lng;
        // 160 dpi counts as 1x and the factor never drops below 1: 320 dpi gives 2, and 120 dpi
        // gives 1.
        float scaleDp = Math.max(1f, dpi / 160f);
        Rect rect = visibleRect;
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            rect = new Rect(0, 0, viewWidth, viewHeight);
        }

        float centerX = rect.exactCenterX();
        // The own position sits at 62% of the visible height, which leaves more room above it for
        // the road ahead on this heading-up view.
        float centerY = rect.top + rect.height() * 0.62f;
        Double heading = ObjectValues.asDouble(state.get("yon"));
        double headingRad = Math.toRadians(heading != null ? heading : 0.0);
        // Meters per degree are 110540 north-south and 111320·cos(lat) east-west. At latitude 60,
        // one degree of longitude is about 55660 m.
        double lngScale = Math.cos(Math.toRadians(lat0)) * 111320.0;

        Object membersObj = state.get("uyeler");
        List rawMembers = membersObj instanceof List ? (List) membersObj : null;
        List members;
        // Non-map entries are dropped here, so both member loops below can cast without checks.
        if (rawMembers != null) {
            members = new ArrayList();
            for (Object item : rawMembers) {
                Map member = item instanceof Map ? (Map) item : null;
                if (member != null) {
                    members.add(member);
                }
            }
        } else {
            members = EmptyLists.INSTANCE;
        }

        // Zoom out far enough to show nearby members, ignoring ones beyond 15 km
        double maxDistance = 600.0;
        // Starting from 600 m, a member 2000 m away raises the range to 2300 m, while one 20 km
        // away is ignored.
        for (Object item : members) {
            Map member = (Map) item;
            Double mLat = ObjectValues.asDouble(member.get("lat"));
            if (mLat == null) continue;
            Double mLng = ObjectValues.asDouble(member.get("lng"));
            if (mLng == null) continue;
            double north = (mLat - lat0) * 110540.0;
            double east = (mLng - lng0) * lngScale;
            double distance = Math.sqrt(east * east + north * north);
            if (distance < 15000.0) maxDistance = Math.max(maxDistance, distance * 1.15);
        }

        Object stepObj = state.get("donus");
        Map step = stepObj instanceof Map ? (Map) stepObj : null;
        Number stepDistance = ObjectValues.asDouble(step != null ? step.get("m") : null);
        if (stepDistance != null) {
            // The next maneuver widens the range to 1.2 times its distance, capped at 3000 m, so a
            // maneuver 1000 m away gives 1200 m.
            maxDistance = Math.max(maxDistance, Math.min(stepDistance.doubleValue() * 1.2, 3000.0));
        }

        maxDistance = Math.min(maxDistance, 15000.0);
        // scale is in pixels per meter and makes maxDistance span 45% of the shorter visible side.
        // For example, 600 m on a 400 px side gives 0.3 px/m.
        float scale = (float) (Math.min(rect.width(), rect.height()) * 0.45 / maxDistance);

        double cosHeading = Math.cos(headingRad);
        double sinHeading = Math.sin(headingRad);
        double[] polyline = SessionState.routePoints;
        if (polyline.length >= 4) {
            Path path = new Path();
            // Points more than four times the range away on either axis are skipped. The next kept
            // point starts a new subpath with moveTo, so no segment is drawn across the gap.
            double clipDistance = maxDistance * 4.0;
            boolean move = true;
            // Points are stored as lat, lng pairs; far-away points break the line
            for (int i = 0; i + 1 < polyline.length; i += 2) {
                double pointLat = polyline[i];
                double pointLng = polyline[i + 1];
                double north = (pointLat - lat0) * 110540.0;
                double east = (pointLng - lng0) * lngScale;
                if (Math.abs(north) > clipDistance || Math.abs(east) > clipDistance) {
                    move = true;
                    continue;
                }
                // The rotation sends a heading of θ, whose vector is east sinθ and north cosθ, to
                // x offset 0 and upward 1. The subtraction is needed because canvas y grows
                // downward.
                float x = centerX + (float) ((east * cosHeading - north * sinHeading) * scale);
                float y = centerY - (float) ((east * sinHeading + north * cosHeading) * scale);
                if (move) {
                    path.moveTo(x, y);
                    move = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            // A wider translucent black casing is drawn first and the orange line on top of it,
            // giving the route an outline.
            Paint casingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            casingPaint.setColor(Color.argb(110, 0, 0, 0));
            casingPaint.setStyle(Paint.Style.STROKE);
            casingPaint.setStrokeWidth(11f * scaleDp);
            casingPaint.setStrokeCap(Paint.Cap.ROUND);
            casingPaint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(path, casingPaint);
            Paint routePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            routePaint.setColor(Color.rgb(255, 122, 26));
            routePaint.setStyle(Paint.Style.STROKE);
            routePaint.setStrokeWidth(7f * scaleDp);
            routePaint.setStrokeCap(Paint.Cap.ROUND);
            routePaint.setStrokeJoin(Paint.Join.ROUND);
            canvas.drawPath(path, routePaint);
        }

        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint memberStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        memberStrokePaint.setStyle(Paint.Style.STROKE);
        memberStrokePaint.setStrokeWidth(2.5f * scaleDp);
        memberStrokePaint.setColor(Color.WHITE);
        Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(13f * scaleDp);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setFakeBoldText(true);
        Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(Color.WHITE);
        namePaint.setTextSize(12f * scaleDp);
        namePaint.setTextAlign(Paint.Align.CENTER);
        namePaint.setShadowLayer(3f * scaleDp, 0, 0, Color.BLACK);

        for (Object item : members) {
            Map member = (Map) item;
            Double mLat = ObjectValues.asDouble(member.get("lat"));
            if (mLat == null) continue;
            Double mLng = ObjectValues.asDouble(member.get("lng"));
            if (mLng == null) continue;
            float x = toScreenX(lng0, lngScale, lat0, centerX, cosHeading, sinHeading, scale, mLat, mLng);
            float y = toScreenY(lng0, lngScale, lat0, centerY, sinHeading, cosHeading, scale, mLat, mLng);
            // Members more than 50 px outside the surface are skipped. The margin still lets
            // markers that are partly on screen be drawn.
            if (x < -50 || y < -50 || x > viewWidth + 50 || y > viewHeight + 50) continue;

            String name = ObjectValues.asString(member.get("ad"));
            Double color = ObjectValues.asDouble(member.get("renk"));
            // "renk" is read as a number and narrowed through long to an int colour. A missing
            // value uses a fixed default.
            fillPaint.setColor(color != null ? (int) color.longValue() : 0xFF4FC3F7);
            // A true "koptu" outlines the member in red, otherwise in white.
            memberStrokePaint.setColor(ObjectEquality.areEqual(member.get("koptu"), Boolean.TRUE) ? Color.rgb(255, 82, 82) : Color.WHITE);
            float radius = 13f * scaleDp;
            canvas.drawCircle(x, y, radius, fillPaint);
            canvas.drawCircle(x, y, radius, memberStrokePaint);
            // The marker shows the first character of the name in upper case, and below it the
            // first space-separated part of the name.
            String initial = Texts.prefix(1, name).toUpperCase(Locale.ROOT);
            canvas.drawText(initial, x, y + 4.5f * scaleDp, letterPaint);
            List parts = Texts.split(name, new String[]{" "}, 6);
            canvas.drawText((String) parts.get(0), x, y + 28f * scaleDp, namePaint);
        }

        Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        myPaint.setColor(Color.rgb(255, 122, 26));
        // The arrow is drawn pointing up because the map is already rotated to the heading.
        // Without a heading, a plain dot is drawn instead.
        if (heading != null) {
            Path arrow = new Path();
            arrow.moveTo(centerX, centerY - 18f * scaleDp);
            arrow.lineTo(centerX + 13f * scaleDp, centerY + 14f * scaleDp);
            arrow.lineTo(centerX, centerY + 7f * scaleDp);
            arrow.lineTo(centerX - 13f * scaleDp, centerY + 14f * scaleDp);
            arrow.close();
            canvas.drawPath(arrow, myPaint);
            // The shared stroke paint may still hold a member's red outline, so it is reset to
            // white before outlining the own marker.
            memberStrokePaint.setColor(Color.WHITE);
            canvas.drawPath(arrow, memberStrokePaint);
        } else {
            canvas.drawCircle(centerX, centerY, 11f * scaleDp, myPaint);
            memberStrokePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, 11f * scaleDp, memberStrokePaint);
        }

        // Scale bar: the largest step that fits in 30% of the visible width
        List steps = Arrays.asList(100.0, 200.0, 500.0, 1000.0, 2000.0, 5000.0, 10000.0);
        Double stepMeters = null;
        // Iterating from the largest step down makes the first fit win. At 0.3 px/m and 400 px
        // width the limit is 120 px: 500 m needs 150 px, but 200 m needs 60 px, so 200 m is
        // chosen. If nothing fits, 100 m is used anyway.
        ListIterator it = steps.listIterator(steps.size());
        while (it.hasPrevious()) {
            Double value = (Double) it.previous();
            if (value * scale < rect.width() * 0.3) {
                stepMeters = value;
                break;
            }
        }
        double meters = stepMeters != null ? stepMeters : 100.0;
        float screenMeters = (float) (scale * meters);
        float left = rect.left + 16f * scaleDp;
        float bottom = rect.bottom - 18f * scaleDp;
        Paint scaleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scaleLinePaint.setColor(Color.argb(200, 255, 255, 255));
        scaleLinePaint.setStrokeWidth(2.5f * scaleDp);
        canvas.drawLine(left, bottom, left + screenMeters, bottom, scaleLinePaint);
        Paint scaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scaleTextPaint.setColor(Color.argb(200, 255, 255, 255));
        scaleTextPaint.setTextSize(11f * scaleDp);
        // Values of 1000 and more are shown in whole kilometres, so 2000 gives "2 km"; smaller
        // values are shown in meters.
        String scaleText = meters >= 1000 ? (int) (meters / 1000) + " km" : (int) meters + " m";
        canvas.drawText(scaleText, left, bottom - 6f * scaleDp, scaleTextPaint);
    }

    // Projects a coordinate onto the heading-up map, relative to the own position
    public static final float toScreenX(double lng0, double lngScale, double lat0, float centerX, double cosHeading, double sinHeading, float scale, double lat, double lng) {
        // This must stay identical to the route projection inline in drawMap, or member markers
        // would drift off the drawn route.
        double north = (lat - lat0) * 110540.0;
        double east = (lng - lng0) * lngScale;
        return centerX + (float) ((east * cosHeading - north * sinHeading) * scale);
    }

    /**
     * The rotated north component is negated because canvas y grows downward.
     */
    public static final float toScreenY(double lng0, double lngScale, double lat0, float centerY, double sinHeading, double cosHeading, float scale, double lat, double lng) {
        double north = (lat - lat0) * 110540.0;
        double east = (lng - lng0) * lngScale;
        return centerY - (float) ((east * sinHeading + north * cosHeading) * scale);
    }

    /**
     * Sends navigationStarted or navigationEnded only when the value changes, and the manager's
     * isNavigating flag blocks a duplicate message. An exception skips the assignment below, so navigating
     * stays unchanged and the next call tries again.
     */
    public final void setNavigating(boolean nav) {
        if (nav == navigating) {
            return;
        }
        NavigationManager manager = navigationManager;
        try {
            if (nav) {
                manager.getClass();
                ThreadChecks.check();
                if (!manager.isNavigating) {
                    // Without a registry set on the manager the start is only logged, yet
                    // navigating still becomes true below.
                    if (manager.callback == null) {
                        LogUtils.log("No callback has been set");
                    } else {
                        manager.isNavigating = true;
                        manager.hostDispatcher.dispatch("navigation", "navigationStarted", new NullChecks(18));
                    }
                }
            } else {
                manager.getClass();
                ThreadChecks.check();
                if (manager.isNavigating) {
                    manager.isNavigating = false;
                    manager.hostDispatcher.dispatch("navigation", "navigationEnded", new NullChecks(17));
                }
            }
            navigating = nav;
        } catch (Exception ignored) {
        }
    }
}
