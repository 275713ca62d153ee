/*
 * Paints the login menu backdrop in three layers meant to be drawn back to front: sky, a hills
 * strip tiled across and drifting left, then a 40-pixel ground band. reset sets the tick the drift
 * counts from.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.GameImage;

/**
 * The moving background behind the login menu: the sky, the hills drifting left, the ground.
 */
public final class Background
{
    private static final Image hills = GameImage.createImage("/bg/hills.png");
    private int startTick;

    public void reset()
    {
        startTick = Session.tick;
    }

    public void paintBack(Graphics g)
    {
        g.setColor(0x4070b0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    public void paintMiddle(Graphics g)
    {
        if (hills == null) return;
        // Half-speed drift; for example, 100-wide hills and 250 ticks give 25, so tiles start at x
        // -25.
        int shift = (Session.tick - startTick) / 2 % hills.getWidth();
        for (int x = -shift; x < MainCanvas.screenWidth; x += hills.getWidth())
            g.drawImage(hills, x, MainCanvas.screenHeight - 40, Graphics.LEFT | Graphics.BOTTOM);
    }

    public void paintFront(Graphics g)
    {
        g.setColor(0x305020);
        g.fillRect(0, MainCanvas.screenHeight - 40, MainCanvas.screenWidth, 40);
    }
}
