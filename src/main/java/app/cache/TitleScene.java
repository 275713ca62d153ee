/*
 * Paints the title background for the selected mode and a logo that slides down after start is
 * called. The background is loaded in paint only when currentMode differs from the mode last
 * loaded, so setMode loads nothing until the next frame.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.DS.com.silvershield.haitacVN.GameImage;

/**
 * The title art over the login menu, in one of its modes (/bg/title(mode).png); the logo drops in
 * once started.
 */
public final class TitleScene
{
    public static final int defaultMode = 1;
    public static int currentMode;
    private static int shownMode;
    private static Image title;
    private static final Image logo = GameImage.createImage("/bg/logo.png");
    private static int startTick;

    public static void resetMode()
    {
        currentMode = defaultMode;
    }

    public static void setMode(int mode)
    {
        currentMode = mode;
    }

    public static void start()
    {
        startTick = Session.tick;
    }

    public static void paint(Graphics g)
    {
        // Both modes start at 0, so until a mode is set nothing is loaded; a missing file leaves
        // title null and it is skipped.
        if (shownMode != currentMode)
        {
            title = GameImage.createImage("/bg/title" + currentMode + ".png");
            shownMode = currentMode;
        }
        if (title != null) g.drawImage(title, 0, 0, 0);
    }

    public static void paintLogo(Graphics g, int x)
    {
        // The logo starts 80 pixels above y 40 and comes down 4 a tick: 5 ticks after start, drop
        // is 60 and the top sits at y -20.
        int drop = Math.max(0, 20 - (Session.tick - startTick)) * 4;
        if (logo != null) g.drawImage(logo, x, 40 - drop, Graphics.HCENTER | Graphics.TOP);
    }
}
