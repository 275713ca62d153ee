/*
 * Hosts two inner midlets on one split screen: the constructor builds the shared Display, then
 * startApp creates the midlets named by the DS-1 and DS-2 application properties, starts each in
 * that order, and makes the Display current before starting its repaint thread.
 */
package veltania.microedition;

import veltania.microedition.lcdui.Display;

import javax.microedition.midlet.MIDlet;

import app.Static;

public class MainMidlet extends MIDlet
{
	public static MainMidlet instance;

	static
	{
		Static.regClass(198);
		cinitclone();
	}

	public MainMidlet()
	{
		Display.init();

		instance = this;
	}

	protected void startApp()
	{
		loadMidlet(getAppProperty("DS-1")).invokeStart();
		loadMidlet(getAppProperty("DS-2")).invokeStart();

		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(Display.instance);

		Display.instance.start();
	}

	/**
	 * Creates the class through its no-argument constructor; on any failure it logs the class name
	 * and stack trace and returns null.
	 */
	private final static veltania.microedition.midlet.MIDlet loadMidlet(final String midletClassName)
	{
		try
		{
			return (veltania.microedition.midlet.MIDlet) Class.forName(midletClassName).newInstance();
		}
		catch (final Exception e)
		{
			System.err.println("Fail to load class:" + midletClassName);
			System.err.println(e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		instance = null;
	}
}
