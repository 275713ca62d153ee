// Stand-in for the runtime library the dual-screen wrapper was built against: a javax.microedition
// Canvas whose paint and key events are handed on to the wrapper's PAINT, leyPressed and
// leyReleased.
package lib;

import javax.microedition.lcdui.Graphics;

public abstract class Canvas extends javax.microedition.lcdui.Canvas
{
	protected abstract void PAINT(Graphics g);

	protected void leyPressed(final int key)
	{
	}

	protected void leyReleased(final int key)
	{
	}

	protected final void paint(final Graphics g)
	{
		PAINT(g);
	}

	protected final void keyPressed(final int key)
	{
		leyPressed(key);
	}

	protected final void keyReleased(final int key)
	{
		leyReleased(key);
	}
}
