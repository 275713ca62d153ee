package app.cache;

/**
 * The player on the map: its name and the last thing it said.
 */
public final class Avatar extends GameObject
{
    public final String name;
    public String chatText;

    public Avatar(String name, int x, int y)
    {
        this.name = name;
        posX = x;
        posY = y;
    }
}
