// Stand-in for Play services' Tasks: blocking wait and ready-made tasks.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {}

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        // Play services throws if called on the main thread.
        task.await();
        if (task.getException() != null) throw new ExecutionException(task.getException());
        return task.getResult();
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }
}
