package unnamed;

/* The fade-out multiplier for the music's last 1.5 seconds in MainActivity.mergeAudioIntoVideo. */
public final class AudioFade {
    private AudioFade() {}

    /**
     * fractionLeft is the part of the fade window still ahead; it goes below 0 inside the last
     * chunk and is clamped, so the gain stays between 0 and 1 and falls linearly.
     */
    public static double gain(double fractionLeft) {
        return Math.max(0.0, Math.min(1.0, fractionLeft));
    }
}
