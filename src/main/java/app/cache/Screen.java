package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.cache.com.silvershield.haitacVN.StringList;

/**
 * A menu panel shown over the screen (Session.menu): its size and origin, its ok and cancel
 * buttons (placed by hand as focusOk/focusCancel, or on the soft keys as altOk/altCancel), the
 * message over it and its effect sprites.
 */
public class Screen extends BaseContainer
{
    public int width;
    public int height;
    public int originX;
    public int originY;
    public StringList buttons;
    public Button okButton;
    public Button cancelButton;
    public Button focusOk;
    public Button focusCancel;
    public Button altOk;
    public Button altCancel;
    public Message overlay;
    public int phaseTicks;
    public final StringList sprites = new StringList();
    public byte mode;

    public void drawPanel(Graphics g, int x, int y, int width, int height, Image panel)
    {
        BaseContainer.drawFrame(g, x, y, width, height, 0);
        if (panel != null) g.drawImage(panel, x + width / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
    }

    public void spawnEffect(short id, int mode, int x, int y, int targetX, int targetY)
    {
        sprites.add(new Sprite(id, mode, x, y, targetX, targetY));
    }

    /** Ends the idle wait. */
    public void clearIdle()
    {
        phaseTicks = 0;
    }

    public void close()
    {
        hide();
    }
}
