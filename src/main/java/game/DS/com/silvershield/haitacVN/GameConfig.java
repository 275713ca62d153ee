package game.DS.com.silvershield.haitacVN;

/**
 * Settings read from the application properties at start.
 */
public final class GameConfig
{
    /** Set by the Alt-Graphics property: gates draw their own sprite, not the shared image. */
    public static boolean altGraphics;
}
