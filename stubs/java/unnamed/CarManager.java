// Stand-in for the car app library's CarServiceManager: a manager got from the car context.
package unnamed;

public interface CarManager {
}
