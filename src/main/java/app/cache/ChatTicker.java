package app.cache;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The ticker along the top of the screen: queued messages are shown one after another.
 */
public final class ChatTicker
{
    public static int areaWidth = 240;
    public static final Vector queue = new Vector();
    public static MessageBubble current;

    /** Advances the shown message; when it is done the next one is laid out. */
    public static void tick()
    {
        if (current != null && !current.done)
        {
            current.advance();
            return;
        }
        current = null;
        if (queue.size() > 0)
        {
            current = (MessageBubble) queue.elementAt(0);
            queue.removeElementAt(0);
            current.layout(null);
        }
    }

    /** The text comes in from the right edge as x grows; a fresh message slides down into place. */
    public static void draw(Graphics g)
    {
        if (current == null || current.done) return;
        int height = current.font.font.getHeight() + 4;
        int top = -current.fade / 5;
        g.setColor(0x301808);
        g.fillRect(0, top, areaWidth, height);
        int left = areaWidth - current.x;
        if (current.iconId >= 0)
        {
            SpriteFrame icon = SpriteCache.get(current.iconId, SpriteCache.itemIcons, (short) 9000);
            if (icon.image != null) g.drawImage(icon.image, left, top + height / 2, Graphics.LEFT | Graphics.VCENTER);
            left += 30;
        }
        g.setClip(0, top, areaWidth, height);
        current.font.drawString(g, current.text, left, top + 2, current.type == 10 ? 2 : 0);
        GameApp.resetGraphics(g);
    }
}
