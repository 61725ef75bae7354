// Stand-in for the car app library's Template: what a screen hands the host to show.
package unnamed;

public interface CarTemplate {
}
