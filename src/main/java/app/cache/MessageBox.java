/*
 * Shows a modal box that asks for text and sends it back. showText lays out wrapped message lines
 * over one input field. showOptions lays out a labelled list of input fields, an optional
 * small-font note and, when the list is too tall for the screen, a ScrollView. Command 0 gathers
 * the texts, calls GameState.sendInput with resultCode, hides the popup and shows a wait message;
 * command -1 clears GameApp.popup, or GameApp.dialog when no popup is set. In touch mode the
 * action button sits inside the box with a close icon at its top right; otherwise close and the
 * action become soft keys.
 */
package app.cache;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.DS.com.silvershield.haitacVN.TextInput;
import app.Static;

import javax.microedition.lcdui.Graphics;

public final class MessageBox extends BasePopup
{
    /**
     * Single field for showText; showOptions leaves it in place, but command 0 prefers
     * optionFields when they are set.
     */
    public TextInput     inputField;
    private Button                   closeButton;
    /**
     * One field per label in showOptions; null after showText.
     */
    public TextInput              optionFields[];
    /**
     * True after showOptions and false after showText; it picks what paint, handleKey, tick and
     * onHide work on.
     */
    private boolean     listMode    = false;
    private boolean     showing     = false;
    private String                   title;
    /**
     * Note lines drawn under the option fields, or null.
     */
    private String                   wrappedLines[];
    /**
     * Static and shared by all boxes; space below the fields for the touch-mode action button,
     * left at 0 without touch.
     */
    private static int                 paddingTop;
    private static int titleHeight;
    /**
     * Code passed to sendInput; 0 after showText.
     */
    private short resultCode;
    private GameFont                   font        = GameFont.normalFont;
    private static Button                    defaultButton;
    /**
     * Set only when the option list is taller than the screen allows; null means no clipping or
     * scrolling.
     */
    private ScrollView       scrollBar;

    static
    {
        Static.regClass(60);
        cinitclone();
    }

    public static void cinitclone()
    {
        MessageBox.paddingTop = 0;
        MessageBox.titleHeight = 0;
    }

    public MessageBox()
    {
    	this.closeButton = new Button(Texts.close, -1);
        // Each new box replaces the shared default action button that showOptions uses when none
        // is given.
        MessageBox.defaultButton = new Button(Texts.ok, 0);
        MessageBox.titleHeight = 15;
        if (GameApp.touchMode)
        {
            MessageBox.paddingTop = Button.buttonHeight + 5;
        }
    }

    public final void onCommand(int action, int value)
    {
        switch (action)
        {
            case -1:
                if (GameApp.popup != null)
                {
                    GameApp.popup = null;
                }
                else
                {
                    GameApp.dialog = null;
                }
                break;

            case 0:
                String texts[];
                // Option fields take priority over the single field; with neither there is nothing
                // to send, and super.onCommand is skipped.
                if (this.optionFields != null)
                {
                    texts = new String[this.optionFields.length];
                    for (int k = 0; k < this.optionFields.length; k++)
                    {
                        texts[k] = this.optionFields[k].getText();
                    }
                }
                else
                {
                    if (this.inputField == null)
                    {
                        return;
                    }
                    texts = new String[1];
                    texts[0] = this.inputField.getText();
                }
                GameState.instance().sendInput(this.resultCode, texts);
                GameApp.hidePopup();
                GameApp.showMessage(Texts.pleaseWait, true);
                break;
        }
        super.onCommand(action, value);
    }

    public final void showText(String text, Button button, boolean numeric, String caption)
    {
        this.scrollBar = null;
        // A box that showed options before sends this field's text, with code 0.
        this.optionFields = null;
        this.resultCode = 0;
        this.listMode = false;
        this.showing = false;
        this.leftButton = null;
        this.focusButton = null;
        this.rightButton = null;
        // A missing action button also clears GameApp.popup.
        if (button == null)
        {
            GameApp.popup = null;
        }
        // Width is screenWidth - 30 capped at 200: a 240-wide screen gives 210, capped to 200.
        // Text wraps 20 pixels narrower.
        this.width = MainCanvas.screenWidth - 30;
        if (this.width > 200)
        {
            this.width = 200;
        }
        this.lines = this.font.wrapText(text, this.width - 20);
        this.title = caption;
        // Allows 15 pixels per line plus margins, one input field, a command bar, the touch
        // padding and the title; three lines give 55 + defaultHeight + commandBarHeight +
        // paddingTop + 15.
        this.height = (15 * this.lines.length) + 10 + TextInput.defaultHeight() + GameApp.commandBarHeight;
        this.height = this.height + (MessageBox.paddingTop + MessageBox.titleHeight);
        this.left = MainCanvas.centerX - this.width / 2;
        // Placed so the bottom edge is two command bars above the screen bottom, moved 15 pixels
        // down.
        this.top = MainCanvas.screenHeight - (GameApp.commandBarHeight << 1) - this.height + 15;
        // The field's y leaves paddingTop for the button and 8 pixels beneath the field.
        this.inputField = new TextInput(this.left + 10, (this.top + this.height) - MessageBox.paddingTop
                - (TextInput.defaultHeight() + 8), this.width - 20);
        this.inputField.setMaxLength(100);
        if (numeric)
        {
            this.inputField.setInputMode(1);
        }
        this.inputField.setText("");
        // Touch layout: the action button is centred at the bottom of the box, a close icon sits
        // 13 pixels in from the top right, and the message doubles as the field's prompt.
        // focusOnShow and primaryOnShow keep the two buttons.
        if (GameApp.touchMode)
        {
            if (button != null)
            {
                button.place(this.left + this.width / 2, (this.top + this.height) - Button.buttonHeight / 2 - 5,
                        null, button.label);
            }
            this.closeButton.place(this.left + this.width - 13, this.top + 13, Icons.closeIcon, "");
            this.focusButton = this.closeButton;
            this.leftButton = button;
            this.inputField.promptText = text;
            if (GameApp.autoFocusInput())
            {
                this.inputField.setFocused(true);
            }
            this.focusOnShow = this.focusButton;
            this.primaryOnShow = this.leftButton;
            return;
        }
        // Keypad layout: close on the left soft key, the action on the right, and focus on the
        // field's own button.
        this.rightButton = button;
        this.leftButton = this.closeButton;
        this.inputField.setFocused(true);
        this.focusButton = this.inputField.button;
    }

    public final void showOptions(String labels[], String caption, short code, Button button, String note)
    {
        // A null button falls back to the shared OK button from the constructor.
        if (button == null)
        {
            button = MessageBox.defaultButton;
        }
        this.scrollBar = null;
        this.wrappedLines = null;
        resultCode = code;
        this.listMode = true;
        this.showing = false;
        this.leftButton = null;
        this.focusButton = null;
        this.rightButton = null;
        this.width = MainCanvas.screenWidth - 30;
        // The width cap here is 160, narrower than the 200 used by showText.
        if (this.width > 160)
        {
            this.width = 160;
        }
        this.optionFields = new TextInput[labels.length];
        this.lines = labels;
        this.title = caption;
        // Each row takes 18 + defaultHeight: the label, then its field.
        this.height = (18 + TextInput.defaultHeight()) * this.lines.length + 6 + GameApp.commandBarHeight;
        this.height = this.height + (MessageBox.paddingTop + MessageBox.titleHeight);
        if (note != null && note.length() > 0)
        {
            this.wrappedLines = GameFont.smallFont.wrapText(note, this.width - 10);
            // The note adds one lineHeight per wrapped line and wraps 10 pixels inside the width.
            this.height += (GameApp.lineHeight * this.wrappedLines.length);
        }
        // full content height when it does not fit on screen; 0 means no scrolling
        int fullHeight = 0;
        // Touch mode lets the box reach one command bar short of the screen height, keypad mode
        // two; a taller box keeps its full height for scrolling. Example without touch: screen
        // 320, commandBarHeight 20 and content 400 give height 280 and a scroll range of 120.
        if (GameApp.touchMode)
        {
            if (this.height > MainCanvas.screenHeight - GameApp.commandBarHeight)
            {
                fullHeight = this.height;
                this.height = MainCanvas.screenHeight - GameApp.commandBarHeight;
            }
        }
        else if (this.height > MainCanvas.screenHeight - (GameApp.commandBarHeight << 1))
        {
            fullHeight = this.height;
            this.height = MainCanvas.screenHeight - (GameApp.commandBarHeight << 1);
        }
        this.left = MainCanvas.centerX - this.width / 2;
        this.top = MainCanvas.screenHeight - (GameApp.commandBarHeight << 1) - this.height + 15;
        // The keypad branch repeats the earlier top; only touch mode moves the clamped box down by
        // one command bar.
        if (fullHeight > 0)
        {
            if (GameApp.touchMode)
            {
                this.top = MainCanvas.screenHeight - GameApp.commandBarHeight - this.height + 15;
            }
            else
            {
                this.top = MainCanvas.screenHeight - (GameApp.commandBarHeight << 1) - this.height + 15;
            }
            // The scroll range runs from 0 to fullHeight - height.
            this.scrollBar = new ScrollView(this.left, this.top, this.width, this.height, 0, 0, fullHeight
                    - this.height, true);
        }
        for (int k = 0; k < this.optionFields.length; k++)
        {
            // Fields stack one row apart, starting below the title and one command bar; at least
            // one label is needed whenever the first field gets focus below.
            this.optionFields[k] = new TextInput(this.left + 10, this.top + 8 + (18 + TextInput.defaultHeight()) * k
                    + MessageBox.titleHeight + GameApp.commandBarHeight, this.width - 20);
            this.optionFields[k].setText("");
        }

        if (GameApp.touchMode)
        {
            this.closeButton.place(this.left + this.width - 13, this.top + 13, Icons.closeIcon, "");
            this.focusButton = this.closeButton;
            button.place(this.left + this.width / 2, (this.top + this.height) - Button.buttonHeight / 2 - 3, null,
                    button.label);
            this.leftButton = button;
            // focusOnShow and primaryOnShow are set only when auto focus is on.
            if (GameApp.autoFocusInput())
            {
                this.optionFields[0].setFocused(true);
                this.focusOnShow = this.focusButton;
                this.primaryOnShow = this.leftButton;
            }
        }
        else
        {
            this.rightButton = button;
            this.leftButton = this.closeButton;
        }
        if (!GameApp.touchMode)
        {
            this.optionFields[0].setFocused(true);
            this.focusButton = this.optionFields[0].button;
        }
    }

    public final void setOptions(String values[])
    {
        if (this.optionFields != null)
        {
            for (int i = 0; i < this.optionFields.length; i++)
            {
                // Extra values are ignored, and fields beyond the values keep their text.
                if (i < values.length)
                {
                    this.optionFields[i].setText(values[i]);
                }
            }

        }
    }

    public final void paint(Graphics g)
    {
        GameApp.resetGraphics(g);
        BaseContainer.drawFrame(g, this.left, this.top, this.width, this.height, (byte) 2, 4);
        g.setColor(-805042);
        // Title band 16 pixels tall, inset 15 pixels on the left and 10 on the right.
        g.fillRoundRect(this.left + 15, this.top + 5, this.width - 25, 16, 4, 4);
        GameFont.titleFont.drawString(g, this.title, this.left + this.width / 2, this.top + 7, 2);
        // Content starts below the title and one command bar.
        int i = this.top + MessageBox.titleHeight + GameApp.commandBarHeight;
        if (this.scrollBar != null)
        {
            // While scrolling, drawing is clipped to the body and shifted up by the scroll offset;
            // touch mode clips one more command bar off the bottom for the action button.
            if (GameApp.touchMode)
            {
                g.setClip(this.left, i - GameApp.commandBarHeight / 2, this.width, (this.height - (GameApp.commandBarHeight << 1))
                        - GameApp.commandBarHeight / 2);
            }
            else
            {
                g.setClip(this.left, i - GameApp.commandBarHeight / 2, this.width, (this.height - GameApp.commandBarHeight) - GameApp.commandBarHeight / 2);
            }
            g.translate(0, -this.scrollBar.offset);
        }
        if (this.listMode)
        {
            for (int j = 0; j < this.optionFields.length; j++)
            {
                // Labels are centred on the middle of the screen, 5 pixels above each row's field.
                this.font.drawString(g, this.lines[j], MainCanvas.screenWidth / 2, i - 5 + j
                        * (18 + TextInput.defaultHeight()), 2);
                this.optionFields[j].paintCompact(g);
            }

            if (this.wrappedLines != null)
            {
                // The note starts one row past the last field.
                int k = (i - 5) + this.optionFields.length * (18 + TextInput.defaultHeight());
                for (int l = 0; l < this.wrappedLines.length; l++)
                {
                    GameFont.noteFont.drawString(g, this.wrappedLines[l], this.left + 5, k + l
                            * GameApp.lineHeight, 0);
                }

            }
        }
        else
        {
            for (int i1 = 0; i1 < this.lines.length; i1++)
            {
                // Message lines sit 15 pixels apart, matching the line height used in showText.
                this.font.drawString(g, this.lines[i1], MainCanvas.screenWidth / 2, i + i1 * 15
                        - 5, 2);
            }

            this.inputField.paint(g);
        }
        // resetGraphics runs before the buttons only when the content was scrolled.
        if (this.scrollBar != null)
        {
            GameApp.resetGraphics(g);
        }
        super.paintButtons(g);
    }

    public final void handleKey(int i)
    {
        // Only the first focused field gets the key; with no field focused, the key is dropped.
        if (this.listMode)
        {
            for (int j = 0; j < this.optionFields.length; j++)
            {
                if (this.optionFields[j].isFocused())
                {
                    this.optionFields[j].keyPressed(i);
                    return;
                }
            }

        }
        else
        {
            this.inputField.keyPressed(i);
        }
    }

    public final void onShow()
    {
        // Runs this box's tick and pointer routing before updating the fields; in keypad mode
        // focus is put back on the input field's button.
        this.tick();
        this.onHide();
        if (this.listMode)
        {
            if (this.scrollBar != null)
            {
                this.scrollBar.update();
            }
            for (int i = 0; i < this.optionFields.length; i++)
            {
                this.optionFields[i].update();
            }

        }
        else if (this.inputField != null)
        {
            this.inputField.update();
            if (!GameApp.touchMode && this.focusButton != this.inputField.button)
            {
                this.focusButton = this.inputField.button;
            }
        }
        super.onShow();
    }

    public final void tick()
    {
    	if (this.listMode)
        {
            // Key 8 moves focus to the next field, wrapping from the last field to the first, and
            // key 2 moves back, wrapping to the last. The press is cleared even when no field is
            // focused.
            if (GameApp.keyPressed[8])
            {
                for (int i = 0; i < this.optionFields.length; i++)
                {
                    if (!this.optionFields[i].isFocused())
                    {
                        continue;
                    }
                    this.optionFields[i].setFocused(false);
                    if (i < this.optionFields.length - 1)
                    {
                        this.optionFields[i + 1].setFocused(true);
                        if (!GameApp.touchMode)
                        {
                            this.focusButton = this.optionFields[i + 1].button;
                        }
                        if (this.scrollBar != null)
                        {
                            // Scrolls so the new row sits a quarter of the box height down: row 2
                            // with 40-pixel rows in a 200-high box scrolls to 80 - 50 = 30.
                            this.scrollBar.scrollTo((i + 1) * (18 + TextInput.defaultHeight())
                                    - this.height / 4);
                        }
                    }
                    else
                    {
                        this.optionFields[0].setFocused(true);
                        if (!GameApp.touchMode)
                        {
                            this.focusButton = this.optionFields[0].button;
                        }
                        if (this.scrollBar != null)
                        {
                            this.scrollBar.scrollTo(0);
                        }
                    }
                    break;
                }

                GameApp.clearKeyPress(8);
            }
            else if (GameApp.keyPressed[2])
            {
                for (int j = 0; j < this.optionFields.length; j++)
                {
                    if (!this.optionFields[j].isFocused())
                    {
                        continue;
                    }
                    this.optionFields[j].setFocused(false);
                    if (j > 0)
                    {
                        this.optionFields[j - 1].setFocused(true);
                        if (!GameApp.touchMode)
                        {
                            this.focusButton = this.optionFields[j - 1].button;
                        }
                        if (this.scrollBar != null)
                        {
                            this.scrollBar.scrollTo((j - 1) * (18 + TextInput.defaultHeight())
                                    - this.height / 4);
                        }
                    }
                    else
                    {
                        this.optionFields[this.optionFields.length - 1].setFocused(true);
                        if (!GameApp.touchMode)
                        {
                            this.focusButton = this.optionFields[this.optionFields.length - 1].button;
                        }
                        if (this.scrollBar != null)
                        {
                            // Wrapping to the last field scrolls to the end.
                            this.scrollBar.scrollTo(this.scrollBar.maxOffset);
                        }
                    }
                    break;
                }

                GameApp.clearKeyPress(2);
            }
        }
        super.tick();
        updateCommands();
    }

    public final void onHide()
    {
        if (this.listMode)
        {
            // Without scrolling each field takes the pointer directly. With scrolling, the scroll
            // bar goes first, and the fields see the pointer only inside the body, shifted by the
            // scroll offset.
            if (this.scrollBar == null)
            {
                for (int i = 0; i < this.optionFields.length; i++)
                {
                    this.optionFields[i].handlePointer();
                }

            }
            else
            {
                this.scrollBar.handlePointer();
                int j = this.top + MessageBox.titleHeight + GameApp.commandBarHeight / 2;
                if (GameApp.isPointerInside(this.left, j, this.width, this.height
                        - (GameApp.commandBarHeight << 1)))
                {
                    for (int k = 0; k < this.optionFields.length; k++)
                    {
                        this.optionFields[k].handleScrolledPointer(this.scrollBar.offset);
                    }

                }
            }
        }
        else if (this.inputField != null)
        {
            this.inputField.handlePointer();
        }
        super.onHide();
    }

    /**
     * Resets shared state; the next constructor sets titleHeight again, and paddingTop too in
     * touch mode.
     */
    public static void clears()
    {
        MessageBox.paddingTop = 0;
        MessageBox.titleHeight = 0;
        MessageBox.defaultButton = null;
    }

}
