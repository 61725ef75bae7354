// Stand-in for the Firebase Database plugin's timeout latch: set once the timeout has fired.
package unnamed;

public class TimeoutFlag {
    public boolean fired;
}
