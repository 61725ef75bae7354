// Stand-in for flutter-webrtc's GetUserMediaImpl: the step that takes a permission or capture result.
package com.cloudwebrtc.webrtc;

public class GetUserMediaImpl {
    /** The last result handed in. */
    public Integer result;

    /** Stores the result, then runs what waits for it. */
    public static void storeResultAndRun(GetUserMediaImpl impl, Integer result, Runnable next) {
        impl.result = result;
        next.run();
    }
}
