// Stand-in for ExoPlayer's audio sink listener, told once an AudioTrack has been released.
package unnamed;

public interface ReleaseCallback {
    void onReleased();
}
