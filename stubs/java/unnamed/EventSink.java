// Stand-in for the video renderer's event dispatcher: it holds the renderer state its events go to.
package unnamed;

public class EventSink {
    public Object target;
}
