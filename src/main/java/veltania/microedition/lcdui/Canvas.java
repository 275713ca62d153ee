/*
 * Base class for the two halves of the split screen: it reports only its half of the physical
 * size, and Display calls its protected input handlers through the public forward methods.
 */
package veltania.microedition.lcdui;

import javax.microedition.lcdui.Graphics;

public abstract class Canvas extends javax.microedition.lcdui.Canvas
{
	/**
	 * Tall screens split top and bottom, so the height is halved; on a 240x320 screen this returns
	 * 160.
	 */
	public final int getHeight()
	{
		if (Display.wideScreenMode == false) return super.getHeight() / 2;

		return super.getHeight();
	}
	public int getWidth()
	{
		if (Display.wideScreenMode == true) return super.getWidth() / 2;

		return super.getWidth();
	}

	public abstract void paint(final Graphics g);

	public final void forwardKeyPressed(final int key)
	{
		keyPressed(key);
	}

	public final void forwardKeyRepeated(final int key)
	{
		keyRepeated(key);
	}

	public final void forwardKeyReleased(final int key)
	{
		keyReleased(key);
	}

	public final void forwardPointerDragged(final int x, final int y)
	{
		pointerDragged(x, y);
	}

	public final void forwardPointerPressed(final int x, final int y)
	{
		pointerPressed(x, y);
	}

	public final void forwardPointerReleased(final int x, final int y)
	{
		pointerReleased(x, y);
	}
}
