package app.cache;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.GameConfig;

import veltania.microedition.MainMidlet;

/**
 * The game: what is shown (screen, open menu, dialog, popup), the input state that the screens
 * read, and the frame.
 */
public final class GameApp
{
    /** Set by the Touch-Mode property: a phone driven by taps alone, without soft keys. */
    public static boolean touchMode;
    /** Set by a key press and cleared by a tap: keys drive the interface. */
    public static boolean keysUsed;
    public static final boolean[] keyPressed = new boolean[10];
    /** The directions: 0 left, 1 up, 2 right, 3 down. */
    public static final boolean[] keyHeld = new boolean[4];
    /** Released directions, let go at the end of the frame so that every press is seen. */
    public static final boolean[] keyReleased = new boolean[4];
    /** The soft key pressed this frame: 0 left, 2 right, -1 none. */
    public static int softKey = -1;

    public static String[][] serverNames;
    public static int serverGroup;
    public static int serverIndex;
    public static String serverAddress;
    public static int loginStep;

    public static Background background;
    public static BaseScreen currentScreen;
    public static LoginScreen loginScreen;
    public static BaseScreen accountScreen;
    public static BaseContainer dialog;
    public static MessageBox popup;

    public static final int commandBarHeight = 20;
    public static final int lineHeight = 12;

    /**
     * Reads the settings from the application properties (server names are separated by commas)
     * and shows the login menu.
     */
    public static void start()
    {
        serverAddress = MainMidlet.instance.getAppProperty("Server-Address");
        Vector names = new Vector();
        String list = MainMidlet.instance.getAppProperty("Server-Names") + ",";
        for (int comma = list.indexOf(','); comma >= 0; comma = list.indexOf(','))
        {
            names.addElement(list.substring(0, comma).trim());
            list = list.substring(comma + 1);
        }
        serverNames = new String[1][names.size()];
        names.copyInto(serverNames[0]);
        GameConfig.altGraphics = "true".equals(MainMidlet.instance.getAppProperty("Alt-Graphics"));
        touchMode = "true".equals(MainMidlet.instance.getAppProperty("Touch-Mode"));
        Session.compact = MainCanvas.screenHeight < 320;
        ChatTicker.areaWidth = MainCanvas.screenWidth;
        Game.instance = new Game();
        loginScreen = new LoginScreen();
        setScreen(new LoginMenu());
    }

    /**
     * The screen being left gets onLeave; the new one gets onEnter while the old one is still
     * current, then onShow.
     */
    public static void setScreen(BaseScreen screen)
    {
        if (currentScreen != null) currentScreen.onLeave();
        screen.onEnter();
        currentScreen = screen;
        dialog = null;
        popup = null;
        Session.menu = null;
        screen.onShow();
    }

    public static void showDialog(BaseContainer container)
    {
        dialog = container;
        container.onShow();
    }

    public static void hidePopup()
    {
        popup = null;
    }

    /** Queues a ticker message; an important one is highlighted. */
    public static void showMessage(String text, boolean important)
    {
        ChatTicker.queue.addElement(new MessageBubble(text, (byte) (important ? 1 : 0)));
    }

    /** Closes the phone's text entry and shows the game again. */
    public static void hideKeyboard()
    {
        Display display = Display.getDisplay(MainMidlet.instance);
        if (display.getCurrent() != veltania.microedition.lcdui.Display.instance) display.setCurrent(veltania.microedition.lcdui.Display.instance);
    }

    public static boolean hasKeypad()
    {
        return keysUsed;
    }

    /** A touch screen focuses the first field of a popup only while keys are in use. */
    public static boolean autoFocusInput()
    {
        return keysUsed;
    }

    public static boolean isKeyHeld(int direction)
    {
        return keyHeld[direction];
    }

    public static void clearKeyHeld(int direction)
    {
        keyHeld[direction] = false;
    }

    public static void clearKeyPress(int digit)
    {
        keyPressed[digit] = false;
    }

    public static boolean isPointerInside(int x, int y, int width, int height)
    {
        return MainCanvas.pointerX >= x && MainCanvas.pointerX < x + width && MainCanvas.pointerY >= y && MainCanvas.pointerY < y + height;
    }

    public static void resetGraphics(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * One game tick: the server's messages, the page cache, the ticker, then the shown container
     * (a popup runs its own tick and pointer in onShow). This frame's presses and tap end here.
     */
    public static void tick()
    {
        Session.now = System.currentTimeMillis();
        Session.tick++;
        GameState.instance().dispatch();
        CacheUtil.evictStaleEntries(CacheUtil.cache, 0);
        RendererFactory.getRenderer().update();
        ChatTicker.tick();
        if (popup != null)
        {
            MainCanvas.activeScreen = popup;
            popup.onShow();
        }
        else
        {
            // The chat bar is up while editing is on; once it is off the keys go to what is behind it.
            if (dialog instanceof ChatInputScreen && !ChatInputScreen.editing) dialog = null;
            BaseContainer shown = dialog != null ? dialog : Session.menu != null ? (BaseContainer) Session.menu : currentScreen;
            MainCanvas.activeScreen = shown;
            if (shown != null)
            {
                shown.tick();
                shown.onHide();
            }
        }
        for (int i = 0; i < keyPressed.length; i++) keyPressed[i] = false;
        for (int i = 0; i < keyHeld.length; i++) keyHeld[i] &= !keyReleased[i];
        softKey = -1;
        MainCanvas.pointerClicked = false;
    }

    public static void paint(Graphics g)
    {
        if (currentScreen != null) currentScreen.paint(g);
        if (Session.menu != null) Session.menu.paint(g);
        resetGraphics(g);
        if (dialog != null) dialog.paint(g);
        resetGraphics(g);
        if (popup != null) popup.paint(g);
    }
}
