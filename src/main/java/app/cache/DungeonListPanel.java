/*
 * A list panel for dungeon entries with join and leave buttons. Their actions go to
 * GameState.sendDungeonAction as codes 1 and 2. The entry list, the loaded flag and the instance
 * are static, so they are shared, and clears resets all three.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.ItemVector;
import app.Static;

public final class DungeonListPanel extends ListPanel {
    public static ItemVector dungeonList;
    public static boolean dungeonLoaded;
    public static DungeonListPanel instance;
    
    private Button joinButton;
    private Button leaveButton;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public static void cinitclone() {
        dungeonList = new ItemVector("ListDungeon.vecDungeon");
        dungeonLoaded = false;
    }

    /**
     * Replaces the button list from ListPanel with join (action 0) and leave (action 1). The join
     * label switches when dungeonLoaded is already set.
     */
    public DungeonListPanel(byte mode, ItemVector list, String title) {
        super((byte) -4, list, title, 180, 180);
        this.joinButton = new Button(Texts.joinLabel, 0, this);
        this.leaveButton = new Button(Texts.leaveLabel, 1, this);
        buttonList.removeAllElements();
        if (dungeonLoaded) {
            this.joinButton.label = Texts.joinAgainLabel;
        }
        defaultButton = null;
        buttonList.addElement(this.joinButton);
        buttonList.addElement(this.leaveButton);
        setButtons(0, buttonList);
    }
    
    public final void onAction(int option, int arg) {
        switch (option) {
            case 1:
                // Leaving also hides the active screen, while joining leaves this panel open.
                GameState.instance().sendDungeonAction((byte) 2);
                MainCanvas.activeScreen.hide();
                break;
            case 0:
                GameState.instance().sendDungeonAction((byte) 1);
                break;
            default: 
                // Any other action id, including those of inherited buttons, is handled by
                // ListPanel.
                super.onAction(option, arg);
                break;
        }
    }
    
    /**
     * Draws the icon frame, any marker over it, the name with its level, and the formatted value
     * at valueOffset.
     */
    public final void drawEntry(Graphics g, DungeonEntry entry, int x, int y, int w, int h) {
        g.drawImage(BaseContainer.entryIconFrame, x + 8, y + 6, 3);
        String label = entry.name;
        // A level of 0 or more is appended, so name "Cave" with level 3 shows "Cave - 3"; a
        // negative level shows the name alone.
        if (entry.level >= 0) label = new StringBuffer(String.valueOf(label)).append(" - ").append(entry.level).toString();
        // markType 1 draws marker frame 2 and markType 2 draws frame 1, both centred on the icon
        // frame. Any other value draws no marker.
        if (entry.markType == 1) {
            BaseContainer.entryMarkers.draw(2, x + 8, y + 6, 0, 3, g);
        }
        if (entry.markType == 2) {
            BaseContainer.entryMarkers.draw(1, x + 8, y + 6, 0, 3, g);
        }
        BaseContainer.drawLabel(g, label, x + 20, y, 0, (byte) 0, (byte) 7);
        GameFont.smallFont.drawString(g, TextFormat.format(entry.value), x + valueOffset, y + 17, 0);
    }

    public static void clears() {
        dungeonList = null;
        dungeonLoaded = false;
        instance = null;
    }
}
