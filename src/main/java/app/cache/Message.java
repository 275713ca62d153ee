package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;

/**
 * A message shown over its owner menu until handled.
 */
public final class Message
{
    public final Screen owner;
    private final String[] lines;
    private int ticks;

    public Message(String text, Screen owner)
    {
        this.owner = owner;
        this.lines = GameFont.normalFont.wrapText(text, MainCanvas.screenWidth - 60);
    }

    /** Closes the message. */
    public void handle(Screen owner)
    {
        if (owner.overlay == this) owner.overlay = null;
    }

    public void updateFrame()
    {
        ticks++;
    }

    /** Above the command bar, below the menu's panel; it rises into place over its first frames. */
    public void draw(Graphics g)
    {
        int height = lines.length * GameApp.lineHeight + 16;
        int top = MainCanvas.screenHeight - GameApp.commandBarHeight - height - 4 + Math.max(0, 10 - ticks) * 4;
        BaseContainer.drawFrame(g, 20, top, MainCanvas.screenWidth - 40, height, (byte) 2, 8);
        for (int i = 0; i < lines.length; i++)
            GameFont.normalFont.drawString(g, lines[i], MainCanvas.centerX, top + 8 + i * GameApp.lineHeight, 2);
    }
}
