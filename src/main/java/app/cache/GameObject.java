package app.cache;

/**
 * Something placed on the map: its position, the offset of its centre, its half size (0 until
 * known), the y it is sorted by and the offset it is drawn at.
 */
public class GameObject
{
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
    public int halfWidth;
    public int halfHeight;
    public int sortY;
    public int drawOffsetX;
    public int drawOffsetY;
}
