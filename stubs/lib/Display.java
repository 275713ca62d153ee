// Stand-in for the runtime library the dual-screen wrapper was built against: hands on to the
// phone's own javax.microedition Display.
package lib;

public final class Display
{
	public static javax.microedition.lcdui.Display getDisplay(final MIDlet midlet)
	{
		return javax.microedition.lcdui.Display.getDisplay(midlet);
	}
}
