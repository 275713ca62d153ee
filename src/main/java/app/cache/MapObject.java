/*
 * A drawable map object on top of GameObject. The full constructor makes a visible object with a
 * sprite, offsets, frame table and layer, while the typeId-only one makes an invisible
 * placeholder. paint draws the sprite's mapTiles image, and isOnScreen tests the object's box
 * against the camera view, fetching its size from the sprite cache the first time it can.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.DS.com.silvershield.haitacVN.SpriteImage;

public class MapObject
    extends GameObject
{

    public MapObject()
    {
    }

    /**
     * Placeholder: no sprite (-1), layer -1, zero offsets and not visible, with frames from
     * ArrayUtil.create(0, 2).
     */
    public MapObject(short typeId)
    {
        this.typeId = typeId;
        this.frames = ArrayUtil.create(0, 2);
        this.spriteId = -1;
        this.layer = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.visible = false;
    }

    public MapObject(short typeId, short spriteId, int offsetX, int offsetY, int frames[][], byte layer)
    {
        this.typeId = typeId;
        this.spriteId = spriteId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frames = frames;
        this.layer = layer;
        this.visible = true;
    }

    public void paint(Graphics g)
    {
        // Looked up in mapTiles and drawn at position plus draw offset with anchor 0; an entry
        // without an image draws nothing.
        SpriteFrame sprite = SpriteCache.get(this.spriteId, SpriteCache.mapTiles, (short) 0);
        if (sprite.image != null)
        {
            g.drawImage(sprite.image, this.posX + this.drawOffsetX, this.posY + this.drawOffsetY, 0);
        }
    }

    public void update()
    {
    }

    public boolean isOnScreen()
    {
        // Size is looked up while either half extent is zero and state is not 1, so until the
        // sprite is loaded the lookup repeats on each call; the sprite's full width and height are
        // stored.
        if (this.halfWidth == 0 || this.halfHeight == 0)
        {
            if (this.state != 1)
            {
                SpriteEntry entry;
                if ((entry = SpriteCache.get(this.spriteId, SpriteCache.entries, (short) 0)).sprite != null)
                {
                    this.halfWidth = SpriteImage.getWidth(entry.sprite.handle);
                    this.halfHeight = SpriteImage.getHeight(entry.sprite.handle);
                }
            }
        }
        // Visible when posX + offsetX ± halfWidth overlaps the camera span, and the same for y:
        // posX 100, offsetX 0, halfWidth 16 and camera.x 110 give 116 ≥ 110 and 84 ≤ 110 +
        // screenWidth, so x passes.
        if (this.posX + this.offsetX + this.halfWidth >= BaseScreen.camera.x
                && this.posX + this.offsetX - this.halfWidth <= BaseScreen.camera.x + MainCanvas.screenWidth
                && this.posY + this.offsetY + this.halfHeight >= BaseScreen.camera.y
                && this.posY + this.offsetY - this.halfHeight <= BaseScreen.camera.y + MainCanvas.screenHeight)
        {
            return true;
        }
        return false;
    }

    public short typeId;
    public short spriteId;
    public int           frames[][];
    public byte layer;
    public byte state;
    public boolean      visible      = true;
}
