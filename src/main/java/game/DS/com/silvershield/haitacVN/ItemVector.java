package game.DS.com.silvershield.haitacVN;

import java.util.Vector;

/**
 * An ordered list that carries the name of what it holds.
 */
public final class ItemVector extends Vector
{
    public final String name;

    public ItemVector(String name)
    {
        this.name = name;
    }
}
