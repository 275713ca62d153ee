package app.cache;

/**
 * A page of server data: time is the last lookup in seconds, data stays null until the server
 * sends it, misses counts lookups while it is missing.
 */
public final class Page
{
    public long time;
    public Object data;
    public int misses;
}
