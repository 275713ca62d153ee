package app.cache;

import java.util.Hashtable;

/**
 * The versions of the game's data parts, by name.
 */
public final class VerdataLoader
{
    public static final Hashtable versions = new Hashtable();

    public static void apply(short part, String name)
    {
        versions.put(name, new Short(part));
    }
}
