/*
 * Loads sprite images on first lookup into one of three tables of 32768 slots and keeps them there
 * for later calls. Both get methods fill an empty slot once: a missing image still leaves an
 * entry, so the resource is not asked for twice.
 */
package app.cache;

import javax.microedition.lcdui.Image;

import app.DS.com.silvershield.haitacVN.SpriteImage;
import game.DS.com.silvershield.haitacVN.GameImage;

/**
 * Sprites by id, loaded once from /sprite/(base + id).png; a sprite that is not shipped is kept
 * unloaded.
 */
public final class SpriteCache
{
    public static final SpriteEntry[] entries = new SpriteEntry[32768];
    public static final SpriteFrame[] mapTiles = new SpriteFrame[32768];
    public static final SpriteFrame[] itemIcons = new SpriteFrame[32768];

    public static SpriteEntry get(short id, SpriteEntry[] table, short base)
    {
        // Masking keeps the slot in range for any short: id -1 gives slot 32767, yet load still
        // sees -1 and loads nothing.
        int slot = id & 0x7fff;
        if (table[slot] == null)
        {
            Image image = load(id, base);
            table[slot] = image == null ? new SpriteEntry() : new SpriteEntry(new SpriteImage(image));
        }
        return table[slot];
    }

    public static SpriteFrame get(short id, SpriteFrame[] table, short base)
    {
        int slot = id & 0x7fff;
        if (table[slot] == null)
        {
            table[slot] = new SpriteFrame();
            table[slot].image = load(id, base);
        }
        return table[slot];
    }

    private static Image load(short id, short base)
    {
        // The file number is base plus id: base 100 and id 5 read /sprite/105.png.
        return id < 0 ? null : GameImage.createImage("/sprite/" + (base + id) + ".png");
    }
}
