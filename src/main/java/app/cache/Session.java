package app.cache;

import javax.microedition.lcdui.Graphics;

/**
 * The running session: the clock, the layout measures and the open menu.
 */
public final class Session
{
    /** The time of this frame, in milliseconds. */
    public static long now;
    /** Frames since the start. */
    public static int tick;
    public static final int rowHeight = 20;
    public static final int lineGap = 14;
    /** Buttons are placed inside panels rather than on the soft keys. */
    public static boolean compact;
    public static int mode;
    /** The menu shown over the screen, or null. */
    public static Screen menu;
    /** The page a screen waits for before it opens (see Renderer), or -1. */
    public static int pendingAction = -1;

    public static void drawOverlay(Graphics g)
    {
        ChatTicker.draw(g);
    }

    /** Shows the message over the open menu until the menu's confirm action closes it. */
    public static void setMessage(String text)
    {
        if (menu != null && text != null && text.length() > 0) menu.overlay = new Message(text, menu);
    }
}
