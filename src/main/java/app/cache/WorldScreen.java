package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.ItemVector;

/**
 * The world after a login: the map objects that are on screen, the player with what it said, the
 * ticker and the menu (keys 1, 3, 7 and 9, or a tap) of chat, achievements, dungeons and the
 * shield. Objects are drawn in order of sortY; the direction keys move the camera.
 */
public final class WorldScreen extends BaseScreen
{
    private static final int[] MENU_KEYS = { 1, 3, 7, 9 };

    public final ItemVector objects = new ItemVector("World.objects");
    private final Button[] menu = new Button[4];

    public WorldScreen()
    {
        String[] labels = { Texts.chat, Texts.achievements, Texts.dungeons, Texts.shield };
        for (int i = 0; i < menu.length; i++)
        {
            menu[i] = new Button(MENU_KEYS[i] + " " + labels[i], Renderer.CHAT + i, this);
            menu[i].place(MainCanvas.screenWidth * (2 * (i % 2) + 1) / 4, MainCanvas.screenHeight - 41 + i / 2 * 26, null, menu[i].label);
            menu[i].width = MainCanvas.screenWidth / 2 - 4;
        }
    }

    public void onAction(int action, int value)
    {
        ControllerBase controller = new ControllerBase();
        controller.createScreen((byte) action);
        controller.submit();
    }

    public void tick()
    {
        if (GameApp.isKeyHeld(0)) BaseScreen.camera.x -= 4;
        if (GameApp.isKeyHeld(1)) BaseScreen.camera.y -= 4;
        if (GameApp.isKeyHeld(2)) BaseScreen.camera.x += 4;
        if (GameApp.isKeyHeld(3)) BaseScreen.camera.y += 4;
        for (int i = 0; i < menu.length; i++)
        {
            if (GameApp.keyPressed[MENU_KEYS[i]])
            {
                GameApp.clearKeyPress(MENU_KEYS[i]);
                menu[i].press();
            }
        }
        for (int i = 0; i < objects.size(); i++)
        {
            MapObject object = (MapObject) objects.elementAt(i);
            object.update();
            // Kept in order of sortY, so that what stands lower is drawn over what is behind it.
            int j = i;
            while (j > 0 && ((MapObject) objects.elementAt(j - 1)).sortY > object.sortY) j--;
            if (j < i)
            {
                objects.removeElementAt(i);
                objects.insertElementAt(object, j);
            }
        }
    }

    public void onHide()
    {
        for (int i = 0; i < menu.length; i++) menu[i].handlePointer();
    }

    public void paint(Graphics g)
    {
        g.setColor(0x203818);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.translate(-BaseScreen.camera.x, -BaseScreen.camera.y);
        for (int i = 0; i < objects.size(); i++)
        {
            MapObject object = (MapObject) objects.elementAt(i);
            if (object.isOnScreen()) object.paint(g);
        }
        Avatar player = World.player;
        if (player != null)
        {
            g.setColor(0xf0d060);
            g.fillArc(player.posX - 8, player.posY - 8, 16, 16, 0, 360);
            GameFont.normalFont.drawString(g, player.name, player.posX, player.posY + 10, 2);
            if (player.chatText != null) GameFont.highlightFont.drawString(g, player.chatText, player.posX, player.posY - 26, 2);
        }
        GameApp.resetGraphics(g);
        Hud.drawTop(g, MainCanvas.centerX - 160, 3 + Game.hudTop);
        for (int i = 0; i < menu.length; i++) menu[i].paint(g, menu[i].posX, menu[i].posY);
        super.paint(g);
    }
}
