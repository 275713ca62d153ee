/*
 * Shows a centred, scrollable list of Achievement rows taken from the shared static archiList, and
 * lets the player collect the reward of a ready row by key or pointer. open must run before paint
 * or tick, because it sizes the panel and builds the ScrollView and the buttons that both use.
 * Each tick updates the scroller, then pointer input, then key input. Pointer and key input both
 * move selectedIndex, which paint highlights and refreshButtons reads. A collect request goes out
 * through GameState.sendArchiAction with the row index and 1.
 */
package app.cache;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.ItemVector;
import app.Static;

public final class ArchiDailyPanel extends BasePanel {
    /**
     * Shared by every instance and swapped out by open; paint, handleClick and refreshButtons all
     * read it by index.
     */
    public static ItemVector archiList;
    
    /**
     * Built in open and offered by refreshButtons only when the selected row is ready to collect.
     */
    private Button okButton;
    
    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void cinitclone() {
        archiList = new ItemVector("MsgArchiDaily.vecArchi");
    }
    
    /**
     * Replaces the shared list, fits the panel to the screen, and sets up scrolling, selection and
     * buttons for touch or key mode.
     */
    public final void open(String title, ItemVector list) {
        ArchiDailyPanel.archiList.removeAllElements();
        ArchiDailyPanel.archiList = list;
        width = 260;
        height = 180;
        // Clamps the panel to the screen and leaves 26 pixels for the title. On a 240x320 screen,
        // width becomes 240 and height stays 180, so x = 0 and y = 160 - 90 + 13 = 83.
        if (width > MainCanvas.screenWidth) width = MainCanvas.screenWidth;
        if (height > MainCanvas.screenHeight - 26) height = MainCanvas.screenHeight - 26;
        x = MainCanvas.screenWidth / 2 - width / 2;
        y = MainCanvas.screenHeight / 2 - height / 2 + 13;
        rowHeight = 46;
        this.title = title;
        // The list area starts 38 pixels below y. The value passed is the total row height minus
        // the 120 visible pixels, so 5 rows give 230 - 120 = 110.
        scroller = new ScrollView(x, y + 38, width, height - 40, 0, 0, list.size() * rowHeight - (height - 60), false);
        okButton = new Button(Texts.collectLabel, 13, this);
        okButton = BaseContainer.styleButton(okButton, 0);
        closeButton = new Button(Texts.close, -1, this);
        // Key mode starts on the first row with close as the default button. refreshButtons adds
        // the collect button when that row is ready.
        if (!GameApp.touchMode) {
            selectedIndex = 0;
            defaultButton = closeButton;
            closeButton = BaseContainer.styleButton(closeButton, 2);
            refreshButtons();
        } else {
            if (GameApp.hasKeypad()) selectedIndex = 0;
            else selectedIndex = -1;
            // Touch mode puts the close icon near the top-right corner. It moves down 19 pixels
            // when there is no title-bar image, matching the title offset in paint.
            closeButton.place(x + width / 2 + 72, y - 14, Icons.closeIcon, "");
            if (BaseContainer.titleBarImage == null) closeButton.posY += 19;
        }
        rightButton = closeButton;
        buttons.addElement(closeButton);
    }
    
    /**
     * Action -1 comes from the close button and clears the open dialog. Action 13 comes from the
     * collect button and sends the selected index.
     */
    public final void onAction(int action, int value) {
        switch (action) {
            case -1:
                GameApp.dialog = null;
                break;
            case 13:
                GameState.instance().sendArchiAction((byte) selectedIndex, (byte) 1);
                break;
        }
    }
    
    /**
     * Draws the frame and title, then the rows inside the list clip shifted by the scroll offset,
     * and last the buttons.
     */
    public final void paint(Graphics g) {
        BaseContainer.drawFrame(g, x, y, width, height, 0);
        if (BaseContainer.titleBarImage == null) {
            BaseContainer.drawTitle(g, title, x + width / 2, y, 2, 0, 8);
        } else {
            BaseContainer.drawTitle(g, title, x + width / 2, y - 19, 2, 0, 8);
        }
        int left = x + 30;
        int top = y + 38;
        int innerW = width - 60;
        // Clips to the list area and translates by -scroller.offset, so rows below are laid out at
        // unscrolled coordinates.
        drawListArea(g);
        for (int i = 0; i < archiList.size(); i++) {
            g.setColor(-6124184);
            // A selected row gets a rectangle one pixel larger on every side under its background,
            // which shows as a border.
            if (selectedIndex == i) {
                g.setColor(-4948685);
                g.fillRect(left - 1, top + 5 - 1, innerW + 2, rowHeight - 10 + 2);
                g.setColor(-2044008);
            }
            g.fillRect(left, top + 5, innerW, rowHeight - 10);
            // Anchor 3 centres both the icon frame and the icon 18 pixels into the row, halfway
            // down its 46-pixel height.
            g.drawImage(BaseContainer.iconFrameImage, left + 2 + 16, top + rowHeight / 2, 3);
            Achievement item = (Achievement) archiList.elementAt(i);
            short iconIndex = item.iconId;
            // Hidden items show icon 19 and the hidden title, and no progress count.
            if (item.status == Achievement.STATUS_HIDDEN) iconIndex = 19;
            SpriteFrame icon = SpriteCache.get(iconIndex, SpriteCache.itemIcons, (short) 9000);
            if (icon.image != null) g.drawImage(icon.image, left + 2 + 16, top + rowHeight / 2, 3);
            g.setColor(-3561096);
            if (selectedIndex == i) g.setColor(-595792);
            g.fillRect(left + 40, top + 5 + 4, innerW - 44, 12);
            if (item.status == Achievement.STATUS_HIDDEN) {
                GameFont.titleFont.drawString(g, Texts.hiddenTitle, left + 42, top + 9, 0);
            } else {
                GameFont.titleFont.drawString(g, item.title, left + 42, top + 9, 0);
                // Progress is drawn right-aligned as "progress/target", for example "3/10".
                GameFont.smallFont.drawString(g, new StringBuffer(String.valueOf(item.progress)).append("/").append(item.target).toString(), left + innerW - 6, top + 9, 1);
            }
            // Only rows whose description line (top + 24, less the scroll offset) lies inside the
            // visible band get a description or badge drawn.
            if (-scroller.offset + top + 12 + 12 > y + 38 - 2 && -scroller.offset + top + 12 + 12 < y + 38 - 2 + height - 70) {
                // An item with status 0 and a positive descriptionWidth scrolls its description
                // one pixel left each frame, wrapping every descriptionWidth frames.
                if (item.descriptionWidth > 0 && item.status == 0) {
                    // long descriptions scroll horizontally inside a clipped strip
                    g.setClip(left + 40, top + 5 + 12, innerW - 44, 20);
                    GameFont.smallFont.drawString(g, item.description, left + 55 - MainCanvas.frameCount % item.descriptionWidth, top + 12 + 12, 0);
                    // setClip above replaced the list clip, so drawListArea runs again to restore
                    // the list's clip and offset for the next rows.
                    drawListArea(g);
                } else if (item.status == Achievement.STATUS_READY) {
                    // The badge image holds three 15-pixel strips: y 0 for ready, 15 for done and
                    // 30 for hidden.
                    g.drawRegion(BaseContainer.statusBadgeImage, 0, 0, 28, 15, 0, left + innerW - 20, top + 30, 3);
                    GameFont.buttonFont.drawString(g, Texts.collectLabel, left + innerW - 30, top + 25, 1);
                } else if (item.status == Achievement.STATUS_DONE) {
                    g.drawRegion(BaseContainer.statusBadgeImage, 0, 15, 28, 15, 0, left + innerW - 20, top + 30, 3);
                    GameFont.normalFont.drawString(g, Texts.collectedLabel, left + innerW - 30, top + 25, 1);
                } else if (item.status == Achievement.STATUS_HIDDEN) {
                    g.drawRegion(BaseContainer.statusBadgeImage, 0, 30, 28, 15, 0, left + innerW - 20, top + 30, 3);
                    GameFont.normalFont.drawString(g, Texts.hiddenLabel, left + innerW - 30, top + 25, 1);
                } else {
                    GameFont.smallFont.drawString(g, item.description, left + 42, top + 12 + 12, 0);
                }
            }
            top += rowHeight;
            // Separator lines go only between rows, so none follows the last one.
            if (i < archiList.size() - 1) {
                g.setColor(-2573687);
                g.fillRect(left + 6, top - 1, innerW - 12, 2);
            }
        }
        // Clears the list's clip and offset setup before the buttons are painted at their own
        // positions.
        GameApp.resetGraphics(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) buttons.elementAt(i);
                button.paint(g, button.posX, button.posY);
            }
        }
    }
    
    private void drawListArea(Graphics g) {
        GameApp.resetGraphics(g);
        g.setClip(x + 30 - 2, y + 38 - 2, width - 60 + 4, height - 60);
        g.translate(0, -scroller.offset);
    }
    
    /**
     * In touch mode, pressing the pointer clears the highlight; a click then sets a new one in
     * handleClick.
     */
    public final void tick() {
        scroller.update();
        handleClick();
        handleKeys();
        if (GameApp.touchMode) {
            if (MainCanvas.pointerDown) {
                if (selectedIndex != -1) selectedIndex = -1;
            }
        }
    }
    
    public final void handleClick() {
        scroller.handlePointer();
        // Maps a click to a row as (pointerY - top + offset) / rowHeight. With top 121, offset 50
        // and pointerY 200, this gives 129 / 46 = 2.
        if (MainCanvas.pointerClicked && archiList.size() > 0) {
            int left = x + 30;
            int top = y + 38;
            if (GameApp.isPointerInside(left, top, width - 60, height - 60)) {
                int index;
                if ((index = (MainCanvas.pointerY - top + scroller.offset) / rowHeight) >= 0 && index < archiList.size()) {
                    Achievement item = (Achievement) archiList.elementAt(index);
                    // Clicking a ready row sends the collect request at once, without going
                    // through the collect button.
                    if (item.status == Achievement.STATUS_READY) {
                        GameState.instance().sendArchiAction((byte) index, (byte) 1);
                    }
                    selectedIndex = index;
                }
                // Consumes the click inside the list so super.handleClick does not act on it too.
                MainCanvas.pointerClicked = false;
            }
        }
        super.handleClick();
    }
    
    /**
     * Key codes 1 and 3 move the selection by one row. Each is cleared after use, so a held key
     * moves only once.
     */
    public final void handleKeys() {
        boolean moved = false;
        if (GameApp.isKeyHeld(1)) {
            selectedIndex--;
            GameApp.clearKeyHeld(1);
            moved = true;
        } else if (GameApp.isKeyHeld(3)) {
            selectedIndex++;
            GameApp.clearKeyHeld(3);
            moved = true;
        }
        if (moved) {
            selectedIndex = BaseContainer.limitIndex(selectedIndex, archiList.size() - 1, false);
            refreshButtons();
            // With a keypad, scrolls so the selected row sits near the middle: (sel + 1) * 46 -
            // 60. For sel 3 that is 124.
            if (GameApp.hasKeypad()) scroller.scrollTo((selectedIndex + 1) * rowHeight - (height - 60) / 2);
        }
        updateButtons();
        if (!GameApp.touchMode) navigateButtons();
    }
    
    /**
     * Rebuilds the button list with collect first when the selected row is ready, then close. When
     * the selection is out of range, the left and focus buttons are left as they were.
     */
    private void refreshButtons() {
        buttons.removeAllElements();
        if (selectedIndex >= 0 && selectedIndex < archiList.size()) {
            Achievement item;
            if ((item = (Achievement) archiList.elementAt(selectedIndex)).status == Achievement.STATUS_READY) {
                leftButton = okButton;
                focusButton = okButton;
                buttons.addElement(okButton);
            } else leftButton = (focusButton = null);
        }
        buttons.addElement(closeButton);
    }

    public static void clears() {
        archiList = null;
    }
}
