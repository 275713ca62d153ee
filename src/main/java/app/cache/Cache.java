package app.cache;

/**
 * The server data kept by the client.
 */
public final class Cache
{
    private static final Cache instance = new Cache();

    public static Cache getInstance()
    {
        return instance;
    }

    /** Drops every page, so each is asked for again, and the charms. */
    public void clear()
    {
        CacheUtil.cache.clear();
        Game.instance.registry.clear();
    }
}
