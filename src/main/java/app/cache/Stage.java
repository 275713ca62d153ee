package app.cache;

/**
 * A screen to be opened, by type (see Renderer).
 */
public final class Stage
{
    public final byte type;

    public Stage(byte type)
    {
        this.type = type;
    }
}
