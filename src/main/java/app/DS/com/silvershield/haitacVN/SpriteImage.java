package app.DS.com.silvershield.haitacVN;

import javax.microedition.lcdui.Image;

/**
 * A loaded sprite sheet; its handle is the image itself.
 */
public final class SpriteImage
{
    public final Image handle;

    public SpriteImage(Image handle)
    {
        this.handle = handle;
    }

    public static int getWidth(Image handle)
    {
        return handle.getWidth();
    }

    public static int getHeight(Image handle)
    {
        return handle.getHeight();
    }
}
