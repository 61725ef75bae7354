// Stand-in for Play services' Task: a result that completes once; listeners run on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Has no cancellation, unlike Play services' Task, whose isCanceled and CancellationException have
 * no counterpart here.
 */
public class Task<T> {
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Play services throws RuntimeExecutionException, a RuntimeException subclass, here.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    boolean finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = value;
            exception = e;
            notifyAll();
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) r.run();
        return true;
    }

    synchronized void await() throws InterruptedException {
        while (!complete) wait();
    }

    private Task<T> whenDone(Executor executor, Runnable listener) {
        Runnable posted = () -> executor.execute(listener);
        synchronized (this) {
            if (!complete) {
                pending.add(posted);
                return this;
            }
        }
        posted.run();
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenDone(MAIN, () -> { if (isSuccessful()) listener.onSuccess(result); });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return whenDone(MAIN, () -> { if (exception != null) listener.onFailure(exception); });
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenDone(MAIN, () -> listener.onComplete(this));
    }

    public <R> Task<R> continueWith(Executor executor, Continuation<T, R> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try {
                next.setResult(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenDone(executor, () -> {
            try {
                Task<R> inner = continuation.then(this);
                inner.whenDone(Runnable::run, () -> next.getTask().finish(inner.result, inner.exception));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next.getTask();
    }
}
