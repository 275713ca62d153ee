package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;

/**
 * The bar along the top of the screen, 320 wide from x, with the player's name in its middle.
 */
public final class Hud
{
    public static void drawTop(Graphics g, int x, int y)
    {
        if (World.player == null) return;
        BaseContainer.drawFrame(g, x, y, 320, 18, (byte) 2, 6);
        GameFont.highlightFont.drawString(g, World.player.name, x + 160, y + 3, 2);
    }
}
