// Stand-in for two library classes R8 gave one name: Firebase Cloud Messaging's Rpc (primary, sendRequest) and
// ExoPlayer's analytics period queue tracker (items, head, listener, current, primary, resolve, update).
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SharedState {
    /** Rpc: the app (a CoreApp). Tracker: the scratch period (a PeriodInfo). */
    public Object primary;

    /** Rpc: requests on their way to Play services, each {sender, request Bundle, Boolean via service, TaskCompletionSource of the reply}. */
    public final LinkedBlockingQueue<Object[]> sent = new LinkedBlockingQueue<>();

    /** Tracker: the queued periods (an ItemSnapshot of MediaPeriodKey). */
    public Object items;
    /** Tracker: the first queued period. */
    public Object head;
    /** Tracker: the period the listener is told about. */
    public Object listener;
    /** Tracker: the period being played. */
    public Object current;
    /** Tracker: each known period with its timeline. */
    public final Map<Object, Object> timelines = new LinkedHashMap<>();

    /** Rpc: sends the request for the sender; the task completes with Play services' reply Bundle. */
    public Task sendRequest(String sender, Bundle extras, boolean viaService) {
        Bundle request = new Bundle(extras);
        request.putString("sender", sender);
        request.putString("subtype", sender);
        request.putString("scope", "*");
        TaskCompletionSource reply = new TaskCompletionSource();
        sent.add(new Object[] {sender, request, viaService, reply});
        return reply.getTask();
    }

    /** Tracker: the queued period the player is playing, or the head when the queue is empty and it is that; else null. */
    public static MediaPeriodKey resolve(PlayerHandle player, ItemSnapshot items, MediaPeriodKey head, PeriodInfo period) {
        Object playing = ((PlayerCore) player).playingPeriod;
        if (playing == null) {
            return null;
        }
        for (Object item : items) {
            if (playing.equals(item)) {
                return (MediaPeriodKey) item;
            }
        }
        return items.isEmpty() && playing.equals(head) ? head : null;
    }

    /** Tracker: ties every known period (listener, current, head and the queue) to the timeline. */
    public void update(Object timeline) {
        timelines.clear();
        if (timeline == null) {
            return;
        }
        for (Object key : new Object[] {listener, current, head}) {
            if (key != null) {
                timelines.put(key, timeline);
            }
        }
        if (items != null) {
            for (Object key : (ItemSnapshot) items) {
                timelines.put(key, timeline);
            }
        }
    }
}
