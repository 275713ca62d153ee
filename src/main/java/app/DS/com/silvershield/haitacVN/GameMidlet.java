package app.DS.com.silvershield.haitacVN;

import veltania.microedition.lcdui.Display;
import veltania.microedition.midlet.MIDlet;

import app.cache.GameApp;

/**
 * The game's midlet, named by DS-1 and DS-2: each start gives the wrapper a canvas of its own,
 * and the first one starts the game that they all show.
 */
public final class GameMidlet extends MIDlet
{
    protected void startApp()
    {
        MainCanvas canvas = new MainCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        if (GameApp.currentScreen == null) GameApp.start();
    }
}
