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
	public static Image createImage(final String path)
	{
		try
		{
			return Image.createImage(path);
		}
		catch (final Exception e)
		{
			return null;
		}
	}
}
