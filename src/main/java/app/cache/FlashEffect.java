package app.cache;

import javax.microedition.lcdui.Graphics;

/**
 * A strip of frames of one sprite (by id), each frameWidth by frameHeight.
 */
public final class FlashEffect
{
    private final short spriteId;
    private final int frameWidth;
    private final int frameHeight;

    public FlashEffect(int spriteId, int frameWidth, int frameHeight)
    {
        this.spriteId = (short) spriteId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** Draws nothing while the sprite is not shipped. */
    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g)
    {
        SpriteFrame sprite = SpriteCache.get(spriteId, SpriteCache.mapTiles, (short) 0);
        if (sprite.image != null && (frame + 1) * frameWidth <= sprite.image.getWidth())
            g.drawRegion(sprite.image, frame * frameWidth, 0, frameWidth, frameHeight, transform, x, y, anchor);
    }
}
