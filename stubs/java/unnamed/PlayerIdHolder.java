// Stand-in for ExoPlayer's PlayerId: holds the log session the player reports under.
package unnamed;

public class PlayerIdHolder {
    public final SessionState sessionState;

    public PlayerIdHolder(SessionState sessionState) {
        this.sessionState = sessionState;
    }
}
