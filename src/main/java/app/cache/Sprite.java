package app.cache;

import javax.microedition.lcdui.Graphics;

/**
 * An effect that moves from its start to its target over its life and is then removed. It draws
 * its sprite (by id, when shipped) and a spark whose colour follows its mode.
 */
public final class Sprite
{
    private static final int LIFE = 20;
    private static final int[] COLORS = { 0xffe060, 0xff6040, 0x60e0ff, 0xc080ff };

    public final short id;
    private final int mode;
    private final int startX;
    private final int startY;
    private final int targetX;
    private final int targetY;
    private int age;
    public boolean remove;

    public Sprite(short id, int mode, int x, int y, int targetX, int targetY)
    {
        this.id = id;
        this.mode = mode;
        this.startX = x;
        this.startY = y;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    public void update()
    {
        if (++age >= LIFE) remove = true;
    }

    private int x()
    {
        return startX + (targetX - startX) * age / LIFE;
    }

    private int y()
    {
        return startY + (targetY - startY) * age / LIFE;
    }

    public void draw(Graphics g)
    {
        SpriteFrame frame = SpriteCache.get(id, SpriteCache.mapTiles, (short) 0);
        if (frame.image != null) g.drawImage(frame.image, x(), y(), Graphics.HCENTER | Graphics.VCENTER);
    }

    /** The spark, shifted by dx, dy: it grows over the effect's life. */
    public void drawAt(Graphics g, int dx, int dy)
    {
        int size = 4 + age;
        g.setColor(COLORS[mode & 3]);
        g.drawArc(x() + dx - size / 2, y() + dy - size / 2, size, size, 0, 360);
    }
}
