package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;

/**
 * A button centred on posX, posY. Pressed, it calls its owner's onAction(action, value); one
 * without an owner is a command of the shown container, onCommand(action, 0). A button made a soft
 * key (see BaseContainer.styleButton) is also pressed by that soft key.
 */
public final class Button
{
    public static final int buttonHeight = 24;

    public String label;
    public final int action;
    public final int value;
    private final BaseContainer owner;
    public Image icon;
    public int posX;
    public int posY;
    public int width = 60;
    public int height = buttonHeight;
    public boolean selected;
    public boolean pressed;
    /** Frames the button is still shown pressed. */
    public int pressTicks;
    /** 0 the left soft key, 2 the right one, -1 none. */
    public int softKey = -1;

    public Button(String label, int action)
    {
        this(label, action, 0, null);
    }

    public Button(String label, int action, BaseContainer owner)
    {
        this(label, action, 0, owner);
    }

    public Button(String label, int action, int value, BaseContainer owner)
    {
        this.label = label;
        this.action = action;
        this.value = value;
        this.owner = owner;
    }

    public void place(int x, int y, Image icon, String label)
    {
        posX = x;
        posY = y;
        this.icon = icon;
        this.label = label;
        if (icon != null)
        {
            width = icon.getWidth();
            height = icon.getHeight();
        }
    }

    /** Sizes the button to its label, one line a row. */
    public void pack()
    {
        String[] lines = GameFont.buttonFont.wrapText(label, 1000);
        width = 0;
        for (int i = 0; i < lines.length; i++) width = Math.max(width, GameFont.buttonFont.getWidth(lines[i]));
        width = Math.min(width + 10, 72);
        height = Math.max(buttonHeight, lines.length * GameFont.buttonFont.font.getHeight() + 6);
    }

    public void press()
    {
        pressed = true;
        pressTicks = 4;
        if (owner != null)
            owner.onAction(action, value);
        else if (MainCanvas.activeScreen != null)
            MainCanvas.activeScreen.onCommand(action, 0);
    }

    /** Takes this frame's tap on the button, or its soft key. */
    public void handlePointer()
    {
        if (pressTicks > 0 && --pressTicks == 0) pressed = false;
        if (softKey >= 0 && GameApp.softKey == softKey)
        {
            GameApp.softKey = -1;
            press();
        }
        else if (MainCanvas.pointerClicked && GameApp.isPointerInside(posX - width / 2, posY - height / 2, width, height))
        {
            MainCanvas.pointerClicked = false;
            press();
        }
    }

    public void paint(Graphics g, int x, int y)
    {
        if (icon != null)
        {
            g.drawImage(icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (label.length() == 0) return;
        g.setColor(pressed ? 0x806020 : selected ? 0xc08830 : 0x5a3a1a);
        g.fillRoundRect(x - width / 2, y - height / 2, width, height, 6, 6);
        g.setColor(selected ? 0xffe080 : 0xa08060);
        g.drawRoundRect(x - width / 2, y - height / 2, width - 1, height - 1, 6, 6);
        String[] lines = GameFont.buttonFont.wrapText(label, 1000);
        int lineHeight = GameFont.buttonFont.font.getHeight();
        for (int i = 0; i < lines.length; i++)
            GameFont.buttonFont.drawString(g, lines[i], x, y - lines.length * lineHeight / 2 + i * lineHeight, 2);
    }
}
