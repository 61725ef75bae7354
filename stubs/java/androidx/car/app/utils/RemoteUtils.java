// Stand-in for the car app library's RemoteUtils reply helpers: a result or a failure to the host.
package androidx.car.app.utils;

import android.util.Log;

import androidx.car.app.IOnDoneCallback;

public final class RemoteUtils {
    private RemoteUtils() {}

    public static void sendSuccessResponseToHost(IOnDoneCallback callback, String callName, Object response) {
        callback.onSuccess(response);
    }

    public static void sendFailureResponseToHost(IOnDoneCallback callback, String callName, Throwable error) {
        Log.e("CarApp.Dispatch", "Host call " + callName + " failed", error);
        callback.onFailure(error);
    }
}
