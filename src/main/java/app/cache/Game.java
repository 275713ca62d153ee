package app.cache;

import java.util.Hashtable;

/**
 * The game's data that the server sends: charms by their key.
 */
public final class Game
{
    public static Game instance;
    /** The top of the HUD bar, below the ticker. */
    public static int hudTop = 16;

    public final Hashtable registry = new Hashtable();
}
