package app.DS.com.silvershield.haitacVN;

import javax.microedition.lcdui.Graphics;

import veltania.microedition.lcdui.Canvas;

import app.cache.BaseContainer;
import app.cache.GameApp;

/**
 * The game's canvas: its size, the frame and the input that the screens read.
 */
public final class MainCanvas extends Canvas
{
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int frameCount;
    public static int pointerX;
    public static int pointerY;
    public static boolean pointerDown;
    /** Set when the pointer is released; the first part that takes the tap clears it. */
    public static boolean pointerClicked;
    /** The container that gets this frame's input: the popup, else the dialog, menu or screen. */
    public static BaseContainer activeScreen;

    /** The canvas that runs the game tick, so one frame is one tick however many halves draw. */
    private static MainCanvas ticking;

    public MainCanvas()
    {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
    }

    public void paint(Graphics g)
    {
        if (ticking == null) ticking = this;
        if (ticking == this)
        {
            frameCount++;
            GameApp.tick();
        }
        GameApp.resetGraphics(g);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        GameApp.paint(g);
    }

    /**
     * Digit keys set GameApp.keyPressed by their digit, and the game actions the digit that stands
     * for them (UP 2, LEFT 4, FIRE 5, RIGHT 6, DOWN 8); the four directions are also held until
     * the end of the frame in which they are released. The soft keys go to the shown container's soft-key buttons, and every key code to
     * its handleKey.
     */
    protected void keyPressed(int key)
    {
        GameApp.keysUsed = true;
        int digit = digitOf(key);
        if (digit >= 0)
        {
            GameApp.keyPressed[digit] = true;
            int direction = directionOf(digit);
            if (direction >= 0)
            {
                GameApp.keyHeld[direction] = true;
                GameApp.keyReleased[direction] = false;
            }
        }
        if (key == -6) GameApp.softKey = 0;
        if (key == -7) GameApp.softKey = 2;
        if (activeScreen != null) activeScreen.handleKey(key);
    }

    protected void keyReleased(int key)
    {
        int digit = digitOf(key);
        if (digit >= 0 && directionOf(digit) >= 0) GameApp.keyReleased[directionOf(digit)] = true;
    }

    private int digitOf(int key)
    {
        if (key >= KEY_NUM0 && key <= KEY_NUM9) return key - KEY_NUM0;
        if (key == -6 || key == -7) return -1;
        int action;
        try
        {
            action = getGameAction(key);
        }
        catch (IllegalArgumentException e)
        {
            return -1;
        }
        switch (action)
        {
            case UP: return 2;
            case LEFT: return 4;
            case FIRE: return 5;
            case RIGHT: return 6;
            case DOWN: return 8;
        }
        return -1;
    }

    /** 0 left, 1 up, 2 right, 3 down. */
    private static int directionOf(int digit)
    {
        switch (digit)
        {
            case 4: return 0;
            case 2: return 1;
            case 6: return 2;
            case 8: return 3;
        }
        return -1;
    }

    protected void pointerPressed(int x, int y)
    {
        GameApp.keysUsed = false;
        pointerX = x;
        pointerY = y;
        pointerDown = true;
    }

    protected void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        pointerDown = false;
        pointerClicked = true;
    }
}
