// Stand-in for a Kotlin function type taking a Result (the Firebase Database plugin's completion).
package unnamed;

public interface CompletionCallback {
    void invoke(Object result);
}
