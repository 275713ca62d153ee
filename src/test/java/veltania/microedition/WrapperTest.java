/*
 * Checks the wrapper MIDlet, which runs two game canvases on one 240x640 screen, one in each
 * 320-pixel half. Both halves are painted every frame, and taps go to the half they land in with
 * coordinates made relative to it. Key -10 switches the active half, and wide-screen mode splits
 * the screen on x instead. A class that can't be loaded is reported.
 */
package veltania.microedition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.cache.GameApp;

import veltania.microedition.lcdui.Display;
import veltania.microedition.lcdui.Phone;

public class WrapperTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Test
	public void eachChildCanvasReportsItsHalf()
	{
		assertEquals(240, MainCanvas.screenWidth);
		assertEquals(320, MainCanvas.screenHeight);
	}

	@Test
	public void bothHalvesAreDrawnEveryFrame() throws Exception
	{
		final Image screen = Phone.screen();
		// Rows sampled 37 apart in the upper half each match the same row 320 pixels lower.
		for (int y = 10; y < 320; y += 37)
			assertEquals(Phone.pixel(screen, 120, y), Phone.pixel(screen, 120, y + 320));
		assertEquals("the login menu's ground", 0x305020, Phone.pixel(screen, 120, 626));
	}

	@Test
	public void tapsChooseTheHalfAndKeyMinusTenSwitchesIt() throws Exception
	{
		Phone.tap(50, 500);
		// A tap at y 500 lands in the lower half, so the canvas gets 500 − 320 = 180. The red
		// pixel at the left edge marks the active half.
		assertEquals(180, MainCanvas.pointerY);
		assertEquals(0xff0000, Phone.pixel(Phone.screen(), 0, 400));

		Phone.tap(50, 100);
		assertEquals(100, MainCanvas.pointerY);
		Image screen = Phone.screen();
		assertEquals(0xff0000, Phone.pixel(screen, 0, 100));
		assertTrue(Phone.pixel(screen, 0, 400) != 0xff0000);

		GameApp.keysUsed = false;
		Phone.key(-10);
		assertFalse("-10 reaches no canvas", GameApp.keysUsed);
		assertEquals(0xff0000, Phone.pixel(Phone.screen(), 0, 400));
		// A second -10 makes the upper half active again for the tests that follow.
		Phone.key(-10);
	}

	@Test
	public void wideScreensSplitOnX() throws Exception
	{
		Display.wideScreenMode = true;
		try
		{
			Phone.tap(200, 30);
			// The halves sit side by side, 120 pixels wide each, so x 200 becomes 200 − 120 = 80
			// and y is kept.
			assertEquals(80, MainCanvas.pointerX);
			assertEquals(30, MainCanvas.pointerY);
		}
		finally
		{
			Display.wideScreenMode = false;
		}
	}

	@Test
	public void aMidletThatCantBeLoadedIsReported() throws Exception
	{
		final Method load = MainMidlet.class.getDeclaredMethod("loadMidlet", String.class);
		load.setAccessible(true);
		final PrintStream err = System.err;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stderr is redirected into a buffer and restored before the check, so a failing assertion
		// still prints normally.
		System.setErr(new PrintStream(printed));
		try
		{
			assertNull(load.invoke(null, "no.such.Midlet"));
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("Fail to load class:no.such.Midlet"));
	}
}
