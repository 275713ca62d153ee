package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.GameImage;

/**
 * Something shown: a screen, a dialog, a popup or the open menu. Each frame the shown one gets
 * tick and then onHide, where it handles the pointer; keys reach handleKey. Its left and right
 * buttons are the soft keys; fire presses its focus button.
 */
public class BaseContainer
{
    public static final Image panel = GameImage.createImage("/ui/panel.png");
    public static final Image titleBarImage = GameImage.createImage("/ui/titlebar.png");
    public static final Image iconFrameImage = GameImage.createImage("/ui/iconframe.png");
    /** Stacked 28x15 strips: ready, done, hidden. */
    public static final Image statusBadgeImage = GameImage.createImage("/ui/badge.png");
    public static final Image entryIconFrame = GameImage.createImage("/ui/entry.png");
    public static final FlashEffect entryMarkers = new FlashEffect(392, 12, 12);
    /** The shield screen's art, loaded on first use. */
    public static Image[] images;

    public Button leftButton;
    public Button rightButton;
    public Button focusButton;

    public static void loadImages()
    {
        images = new Image[8];
        for (int i = 0; i < images.length; i++) images[i] = GameImage.createImage("/ui/shield" + i + ".png");
    }

    /** Keeps the index within 0 to max; with wrap set it runs round to the other end. */
    public static int limitIndex(int index, int max, boolean wrap)
    {
        if (index < 0) return wrap ? max : 0;
        if (index > max) return wrap ? 0 : max;
        return index;
    }

    /** Makes the button a soft key: 0 left, 2 right, placed on the command bar. */
    public static Button styleButton(Button button, int slot)
    {
        button.softKey = slot;
        button.place(slot == 0 ? 32 : MainCanvas.screenWidth - 32, MainCanvas.screenHeight - GameApp.commandBarHeight / 2, null, button.label);
        button.width = 60;
        button.height = GameApp.commandBarHeight;
        return button;
    }

    public static void drawFrame(Graphics g, int x, int y, int width, int height, int style)
    {
        drawFrame(g, x, y, width, height, (byte) style, 8);
    }

    /** A filled rounded frame; style 2 is the darker popup frame. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, byte style, int radius)
    {
        g.setColor(style == 2 ? 0x3a2410 : 0x6a4a28);
        g.fillRoundRect(x, y, width, height, radius, radius);
        g.setColor(0xd0a060);
        g.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
    }

    /** The title bar image centred on x (when there is one) and the title offset down by textOffset. */
    public static void drawTitle(Graphics g, String title, int x, int y, int anchor, int style, int textOffset)
    {
        if (titleBarImage != null) g.drawImage(titleBarImage, x, y, Graphics.HCENTER | Graphics.TOP);
        GameFont.highlightFont.drawString(g, title, x, y + textOffset, anchor);
    }

    public static void drawLabel(Graphics g, String label, int x, int y, int anchor, byte style, byte textOffset)
    {
        GameFont.normalFont.drawString(g, label, x, y + textOffset, anchor);
    }

    public void tick()
    {
        if (GameApp.keyPressed[5] && focusButton != null)
        {
            GameApp.clearKeyPress(5);
            focusButton.press();
        }
    }

    public void onHide()
    {
        if (leftButton != null) leftButton.handlePointer();
        if (rightButton != null) rightButton.handlePointer();
        if (focusButton != null) focusButton.handlePointer();
    }

    public void paint(Graphics g)
    {
        paintButtons(g);
    }

    public void paintButtons(Graphics g)
    {
        if (leftButton != null) leftButton.paint(g, leftButton.posX, leftButton.posY);
        if (rightButton != null) rightButton.paint(g, rightButton.posX, rightButton.posY);
        if (focusButton != null) focusButton.paint(g, focusButton.posX, focusButton.posY);
    }

    /** Called when the container is shown. */
    public void onShow()
    {
        updateCommands();
    }

    /** With keys, the left and right buttons stand on the soft keys. */
    public void updateCommands()
    {
        if (GameApp.touchMode) return;
        if (leftButton != null && leftButton.softKey != 0) styleButton(leftButton, 0);
        if (rightButton != null && rightButton.softKey != 2) styleButton(rightButton, 2);
    }

    public void handleKey(int key)
    {
    }

    /** A button with this container as its owner was pressed. */
    public void onAction(int action, int value)
    {
    }

    /** A button without an owner was pressed while this container was shown. */
    public void onCommand(int action, int value)
    {
    }

    /** Stops showing this container. */
    public void hide()
    {
        if (GameApp.popup == this) GameApp.popup = null;
        if (GameApp.dialog == this) GameApp.dialog = null;
        if (Session.menu == this) Session.menu = null;
    }
}
