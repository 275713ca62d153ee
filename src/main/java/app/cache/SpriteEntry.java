/*
 * Holds one loaded sprite image with its width and height read from the image handle, plus index,
 * timestamp and count fields. An empty entry starts with index -1, timestamp -1 and count 0, while
 * the image constructor sets timestamp to 0.
 */
package app.cache;

import app.DS.com.silvershield.haitacVN.SpriteImage;

public final class SpriteEntry
{

    public SpriteEntry()
    {
        this.sprite = null;
        this.index = -1;
        this.timestamp = -1L;
        this.count = 0;
    }

    public SpriteEntry(SpriteImage image)
    {
        this.sprite = null;
        this.index = -1;
        this.timestamp = -1L;
        this.count = 0;
        this.sprite = image;
        this.timestamp = 0L;
        // Sizes are narrowed to short.
        this.width = (short) SpriteImage.getWidth(image.handle);
        this.height = (short) SpriteImage.getHeight(image.handle);
    }

    public SpriteImage sprite;
    public short width;
    public short height;
    public short index;
    public long timestamp;
    public int count;
}
