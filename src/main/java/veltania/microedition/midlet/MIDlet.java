package veltania.microedition.midlet;

/**
 * A midlet hosted by MainMidlet: it is created by name and started through invokeStart.
 */
public abstract class MIDlet
{
	protected abstract void startApp();

	public final void invokeStart()
	{
		startApp();
	}
}
