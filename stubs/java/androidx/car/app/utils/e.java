// Stand-in for the car app library's RemoteUtils reply helpers: g sends a result, f a failure.
package androidx.car.app.utils;

import android.util.Log;

import androidx.car.app.IOnDoneCallback;

public final class e {
    private e() {}

    public static void g(IOnDoneCallback callback, String callName, Object response) {
        callback.onSuccess(response);
    }

    public static void f(IOnDoneCallback callback, String callName, Throwable error) {
        Log.e("CarApp.Dispatch", "Host call " + callName + " failed", error);
        callback.onFailure(error);
    }
}
