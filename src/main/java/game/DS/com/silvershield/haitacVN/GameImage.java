package game.DS.com.silvershield.haitacVN;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the program's resources.
 */
public final class GameImage
{
    /**
     * Returns null when the resource is missing or can't be read.
     */
    public static Image createImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
