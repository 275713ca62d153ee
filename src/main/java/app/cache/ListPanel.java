/*
 * Shows a list in a centred frame, clamped to the screen, with a title, a scrolling middle and a
 * foot row of buttons; subclasses draw each row through drawEntry. tick scrolls by whole rows on
 * keys 1 and 3 as well as by pointer, then handles clicks and button moves. paint clips the rows
 * to the scroll area.
 */
package app.cache;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.ItemVector;

/**
 * A panel listing entries in rows, each drawn by drawEntry, with its buttons below: on the soft
 * keys, or in a row when touched.
 */
public abstract class ListPanel extends BasePanel
{
    public final ItemVector list;
    public final Vector buttonList = new Vector();
    /** Where the value column starts in a row. */
    public int valueOffset;

    public ListPanel(byte mode, ItemVector list, String title, int width, int height)
    {
        this.list = list;
        this.title = title;
        this.width = Math.min(width, MainCanvas.screenWidth);
        this.height = Math.min(height, MainCanvas.screenHeight - GameApp.commandBarHeight);
        x = MainCanvas.centerX - this.width / 2;
        y = MainCanvas.centerY - this.height / 2;
        rowHeight = 30;
        valueOffset = this.width - 80;
        // The scroll area skips 24 for the title and 30 for the buttons. Its maximum comes from
        // the list size at construction. Example: 5 rows of 30 in a 200-high panel give 150 minus
        // 146, which is 4.
        scroller = new ScrollView(x, y + 24, this.width, this.height - 54, 0, 0, list.size() * rowHeight - (this.height - 54), false);
    }

    /** Soft keys from the given slot on (0 left, 2 right), or a row along the panel's foot. */
    public void setButtons(int slot, Vector list)
    {
        buttons = list;
        for (int i = 0; i < list.size(); i++)
        {
            Button button = (Button) list.elementAt(i);
            if (GameApp.touchMode)
            {
                // Buttons sit at the centres of equal slices of the width. Example: two buttons on
                // a 240-wide panel go to x plus 60 and x plus 180.
                button.place(x + width * (2 * i + 1) / (2 * list.size()), y + height - 16, null, button.label);
                button.pack();
            }
            else
            {
                // Soft keys take every second slot, counting from slot.
                BaseContainer.styleButton(button, slot + 2 * i);
            }
        }
    }

    public abstract void drawEntry(Graphics g, DungeonEntry entry, int x, int y, int w, int h);

    public void tick()
    {
        scroller.update();
        scroller.handlePointer();
        if (GameApp.isKeyHeld(1)) scroller.scrollTo(scroller.offset - rowHeight);
        if (GameApp.isKeyHeld(3)) scroller.scrollTo(scroller.offset + rowHeight);
        GameApp.clearKeyHeld(1);
        GameApp.clearKeyHeld(3);
        handleClick();
        navigateButtons();
    }

    public void paint(Graphics g)
    {
        BaseContainer.drawFrame(g, x, y, width, height, 0);
        BaseContainer.drawTitle(g, title, x + width / 2, y, 2, 0, 6);
        g.setClip(x, y + 24, width, height - 54);
        // Rows are drawn at their full offsets and shifted up by the scroll, so the clip shows
        // only the visible part.
        g.translate(0, -scroller.offset);
        for (int i = 0; i < list.size(); i++)
            drawEntry(g, (DungeonEntry) list.elementAt(i), x, y + 24 + i * rowHeight, width, rowHeight);
        GameApp.resetGraphics(g);
        for (int i = 0; i < buttons.size(); i++)
        {
            Button button = (Button) buttons.elementAt(i);
            button.paint(g, button.posX, button.posY);
        }
    }
}
