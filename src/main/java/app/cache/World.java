package app.cache;

/**
 * The world the player is in.
 */
public final class World
{
    /** The logged-in player, or null. */
    public static Avatar player;
    public static SoundPlayer soundPlayer;
}
