package veltania.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.cache.GameApp;
import app.cache.LoginMenu;
import app.cache.WorldScreen;

import veltania.microedition.MainMidlet;

/**
 * Runs the program for the tests as the phone does: MicroEmulator without a window, the wrapper
 * from a JAD whose server is a stand-in server on a free local port. Input is handed in between
 * two frames, on the phone's event thread.
 */
public final class Phone
{
	public static Socket serverSide;
	private static boolean started;
	/** What was printed since the start, the stand-in server's requests among it. */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Starts the phone with the given device size and JAD lines, once a test JVM. */
	public static void start(final int width, final int height, final String extraJad) throws Exception
	{
		if (started) return;
		started = true;
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(final int b)
			{
				console.write(b);
				printed.write(b);
			}
		}, true));
		final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		final Thread accept = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						serverSide = server.accept();
						new Thread(new server.StandInServer(serverSide)).start();
					}
				}
				catch (final Exception e)
				{
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
		final File jad = File.createTempFile("test", ".jad");
		jad.deleteOnExit();
		final FileWriter out = new FileWriter(jad);
		out.write("MIDlet-1: Test, , veltania.microedition.MainMidlet\nMIDlet-Name: Test\nMIDlet-Vendor: Test\nMIDlet-Version: 1.0\n"
				+ "DS-1: app.DS.com.silvershield.haitacVN.GameMidlet\nDS-2: app.DS.com.silvershield.haitacVN.GameMidlet\n"
				+ "Server-Address: 127.0.0.1:" + server.getLocalPort() + "\nServer-Names: Aurora, Borealis, Cygnus\n" + extraJad);
		out.close();
		org.microemu.app.Headless.main(new String[] { "--resizableDevice", "" + width, "" + height, "--appclassloader", "system",
				"--propertiesjad", jad.getPath(), "veltania.microedition.MainMidlet" });
		waitUntil(new Check() { public boolean ok() { return GameApp.currentScreen != null && MainCanvas.frameCount > 2; } });
	}

	public static void start() throws Exception
	{
		start(240, 640, "");
	}

	public interface Check
	{
		boolean ok();
	}

	/** Waits up to ten seconds for the check to hold, and fails when it doesn't. */
	public static void waitUntil(final Check check) throws Exception
	{
		for (int i = 0; i < 1000; i++)
		{
			if (check.ok()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the stand-in server to print the line. */
	public static void waitForPrinted(final String line) throws Exception
	{
		waitUntil(() -> printed.toString().contains(line + System.getProperty("line.separator")));
	}

	/** Lets n frames pass. */
	public static void frames(final int n) throws Exception
	{
		final int end = MainCanvas.frameCount + n;
		waitUntil(new Check() { public boolean ok() { return MainCanvas.frameCount >= end; } });
	}

	/** Runs the action on the phone's event thread between two frames and rethrows what it threw. */
	public static void send(final Runnable action) throws Exception
	{
		final Throwable[] thrown = new Throwable[1];
		final boolean[] done = new boolean[1];
		javax.microedition.lcdui.Display.getDisplay(MainMidlet.instance).callSerially(() -> {
			try
			{
				action.run();
			}
			catch (final Throwable e)
			{
				thrown[0] = e;
			}
			done[0] = true;
		});
		waitUntil(() -> done[0]);
		if (thrown[0] instanceof Error) throw (Error) thrown[0];
		if (thrown[0] != null) throw (Exception) thrown[0];
	}

	/** Sends the action, then lets two frames pass. */
	public static void run(final Runnable action) throws Exception
	{
		send(action);
		frames(2);
	}

	/** Presses and releases the key on the wrapper's canvas. */
	public static void key(final int code) throws Exception
	{
		keyNow(code);
		frames(2);
	}

	/** Presses and releases the key without waiting for frames. */
	public static void keyNow(final int code) throws Exception
	{
		send(() -> {
			Display.instance.keyPressed(code);
			Display.instance.keyReleased(code);
		});
	}

	public static void type(final String text) throws Exception
	{
		for (int i = 0; i < text.length(); i++) key(text.charAt(i));
	}

	/** Taps the wrapper's canvas at screen coordinates. */
	public static void tap(final int x, final int y) throws Exception
	{
		tapNow(x, y);
		frames(2);
	}

	/** Taps without waiting for frames. */
	public static void tapNow(final int x, final int y) throws Exception
	{
		send(() -> {
			Display.instance.pointerPressed(x, y);
			Display.instance.pointerReleased(x, y);
		});
	}

	/** Draws one frame of the whole screen as the phone does. */
	public static javax.microedition.lcdui.Image screen() throws Exception
	{
		final javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(Display.instance.getWidth(), Display.instance.getHeight());
		run(new Runnable() { public void run() { Display.instance.paint(image.getGraphics()); } });
		return image;
	}

	/** Waits for the phone's text entry, then closes it as its Cancel does. */
	public static void closeKeyboard() throws Exception
	{
		waitUntil(() -> javax.microedition.lcdui.Display.getDisplay(MainMidlet.instance).getCurrent() instanceof javax.microedition.lcdui.TextBox);
		run(GameApp::hideKeyboard);
	}

	/** Registers a new account through the registration form; the world is then shown. */
	public static void register(final String name) throws Exception
	{
		run(() -> GameApp.loginScreen.login(true, (byte) 1, "", ""));
		waitUntil(() -> GameApp.popup != null && GameApp.popup == LoginMenu.popup);
		run(() -> {
			LoginMenu.popup.optionFields[0].setText(name);
			LoginMenu.hintLabel.press();
		});
		waitUntil(() -> GameApp.currentScreen instanceof WorldScreen && GameApp.popup != null);
	}

	public static int pixel(final javax.microedition.lcdui.Image image, final int x, final int y)
	{
		final int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
