package app.DS.com.silvershield.haitacVN;

import javax.microedition.lcdui.Image;

/**
 * A loaded sprite sheet; its handle is the image itself.
 */
public final class SpriteImage
{
	public final Image handle;

	public SpriteImage(final Image handle)
	{
		this.handle = handle;
	}

	public static int getWidth(final Image handle)
	{
		return handle.getWidth();
	}

	public static int getHeight(final Image handle)
	{
		return handle.getHeight();
	}
}
