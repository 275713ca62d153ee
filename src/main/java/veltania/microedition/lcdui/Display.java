/*
 * Full-screen canvas that shows two Canvas instances side by side or one above the other and
 * repaints them from its own thread. It frames the half that has input in red, sends key events to
 * that half, and sends pointer events to whichever half was touched, with the coordinates shifted
 * into that half.
 */
package veltania.microedition.lcdui;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.microedition.midlet.MIDlet;

import app.Static;

public final class Display extends javax.microedition.lcdui.Canvas implements Runnable
{
	/**
	 * First Canvas given to setCurrent; drawn in the top or left half.
	 */
	private static Canvas topCanvas;
	private static Canvas bottomCanvas;
	public static Display instance;

	static
	{
		Static.regClass(199);
		cinitclone();
	}

	public Display()
	{
		this.setFullScreenMode(true);
	}

	/**
	 * Wide mode is chosen once, when the full-screen width exceeds the height, e.g. 320x240.
	 */
	public static void init()
	{
		instance = new Display();

		if (instance.getWidth() > instance.getHeight())
		{
			wideScreenMode = true;
		}
	}

	public final static Display getDisplay(final MIDlet midlet)
	{
		return instance;
	}

	/**
	 * The first call fixes the top canvas; each later call with a different object replaces the
	 * bottom one, and a non-Canvas argument fails the cast.
	 */
	public final void setCurrent(final Displayable disp)
	{
		if (topCanvas == null)
		{
			topCanvas = (Canvas)disp;
			return;
		}

		if (topCanvas != disp)
		{
			bottomCanvas = (Canvas)disp;
		}
	}

	public static boolean wideScreenMode;

	protected final void paint(final Graphics g)
	{
		// Nothing is drawn until both halves are set.
		if (topCanvas == null || bottomCanvas == null) return;

		Image imageBuffer;

		// One half-sized buffer is made per frame and reused: the top canvas paints into it and it
		// is copied out before the bottom canvas paints over the same pixels.
		if (wideScreenMode)
			imageBuffer = Image.createImage(this.getWidth() / 2, this.getHeight());
		else
			imageBuffer = Image.createImage(this.getWidth(), this.getHeight() / 2);

		topCanvas.paint(imageBuffer.getGraphics());
		g.drawImage(imageBuffer, 0, 0, 0);

		bottomCanvas.paint(imageBuffer.getGraphics());

		if (wideScreenMode)
			g.drawImage(imageBuffer, this.getWidth() / 2, 0, 0);
		else
			g.drawImage(imageBuffer, 0, this.getHeight() / 2, 0);

		g.setColor(0xff0000);
		if (wideScreenMode)
			g.drawRect(activeHalf == 2 ? this.getWidth() / 2 : 0, 0, this.getWidth() / 2 - 1, this.getHeight() - 1);
		else
			g.drawRect(0, activeHalf == 2 ? this.getHeight() / 2 : 0, this.getWidth() - 1, this.getHeight() / 2 - 1);
	}

	/**
	 * 1 selects the top half and 2 the bottom; clears sets 0, which sends keys to the bottom half
	 * until the next toggle sets 1.
	 */
	private static int activeHalf;

	protected final void keyPressed(final int key)
	{
		// Key -10 switches input between the two halves
		if (key == -10)
		{
			if (activeHalf == 1)
				activeHalf = 2;
			else
				activeHalf = 1;

			return;
		}

		if (activeHalf == 1)
			topCanvas.forwardKeyPressed(key);
		else
			bottomCanvas.forwardKeyPressed(key);
	}

	protected final void keyRepeated(final int key)
	{
		if (activeHalf == 1)
			topCanvas.forwardKeyRepeated(key);
		else
			bottomCanvas.forwardKeyRepeated(key);
	}

	protected final void keyReleased(final int key)
	{
		if (activeHalf == 1)
			topCanvas.forwardKeyReleased(key);
		else
			bottomCanvas.forwardKeyReleased(key);
	}

	protected final void pointerPressed(final int x, final int y)
	{
		// The midpoint belongs to the top half because the test is strict: on a 320-high screen
		// y=160 goes to the top and y=200 to the bottom as y=40; a touch also makes its half the
		// key target.
		if (!wideScreenMode)
		{
			if (y > this.getHeight() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerPressed(x, y - this.getHeight() / 2);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerPressed(x, y);
			}
		}
		else
		{
			if (x > this.getWidth() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerPressed(x - this.getWidth() / 2, y);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerPressed(x, y);
			}
		}
	}

	protected final void pointerDragged(final int x, final int y)
	{
		if (!wideScreenMode)
		{
			if (y > this.getHeight() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerDragged(x, y - this.getHeight() / 2);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerDragged(x, y);
			}
		}
		else
		{
			if (x > this.getWidth() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerDragged(x - this.getWidth() / 2, y);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerDragged(x, y);
			}
		}
	}

	protected final void pointerReleased(final int x, final int y)
	{
		if (!wideScreenMode)
		{
			if (y > this.getHeight() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerReleased(x, y - this.getHeight() / 2);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerReleased(x, y);
			}
		}
		else
		{
			if (x > this.getWidth() / 2)
			{
				activeHalf = 2;
				bottomCanvas.forwardPointerReleased(x - this.getWidth() / 2, y);
			}
			else
			{
				activeHalf = 1;
				topCanvas.forwardPointerReleased(x, y);
			}
		}
	}

	public final void start()
	{
		new Thread(this).start();
	}

	/**
	 * Requests a repaint about every 20 ms for the life of the app; the loop has no exit.
	 */
	public final void run()
	{
		while (true)
		{
			repaint();

			try
			{
				Thread.sleep(20);
			}
			catch (final InterruptedException e)
			{
			}
		}
	}

	public static void cinitclone()
	{
		activeHalf = 1;
		Display.wideScreenMode = false;
	}

	public static void clears()
	{
		topCanvas = null;
		bottomCanvas = null;
		instance = null;
		activeHalf = 0;
		wideScreenMode = false;
	}
}
