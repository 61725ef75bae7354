// Stand-in for ExoPlayer's Player interface.
package unnamed;

public interface PlayerHandle {
}
