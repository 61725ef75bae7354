// Stand-in for a Kotlin function type taking a Result (the Crashlytics plugin's reply).
package unnamed;

public interface ResultHandler {
    void invoke(Object result);
}
