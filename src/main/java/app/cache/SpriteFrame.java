package app.cache;

import javax.microedition.lcdui.Image;

/**
 * A sprite by id; image stays null when the sprite is not shipped.
 */
public final class SpriteFrame
{
    public Image image;
}
