package app.cache;

import java.util.Hashtable;

/**
 * The game's data that the server sends: charms by their key.
 */
public final class Game
{
	public static Game instance;
	public static int hudTop;

	public final Hashtable registry = new Hashtable();
}
