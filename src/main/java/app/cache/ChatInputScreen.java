/*
 * A single chat-entry panel, built on first use by getInstance, made of one text field of up to 70
 * characters near the bottom of the screen. It adds close and send soft buttons when not in touch
 * mode. onCommand and submit clear the field, send non-empty text through GameState and record it
 * on the player. The shared static editing flag is flipped by toggleEditing. tick, paint,
 * handleKey and onHide pass work to the field next to the base container, and clears drops the
 * instance and the flag.
 */
package app.cache;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import javax.microedition.lcdui.Graphics;
import app.DS.com.silvershield.haitacVN.TextInput;
import app.Static;

public final class ChatInputScreen extends BaseContainer
{
    private static ChatInputScreen instance;
    /**
     * Shared by every caller; set true only through toggleEditing, and cleared by command 0, by
     * submit in touch mode and by clears.
     */
    public static boolean       editing = false;

    static
    {
        Static.regClass(59);
        cinitclone();
    }

    public static void cinitclone()
    {
        ChatInputScreen.editing = false;
    }

    public static ChatInputScreen getInstance()
    {
        if (ChatInputScreen.instance == null)
        {
            return ChatInputScreen.instance = new ChatInputScreen();
        }
        return ChatInputScreen.instance;
    }

    public final void toggleEditing()
    {
        // The assignment flips editing and tests the new value, so the keyboard opens only when
        // editing turns on; turning it off does nothing more.
        if (ChatInputScreen.editing = !ChatInputScreen.editing)
        {
            this.inputField.showKeyboard();
        }
    }

    public final void onCommand(int i, int j)
    {
        switch (i)
        {
            case 0:
                GameApp.hideKeyboard();
                this.inputField.setText("");
                ChatInputScreen.editing = false;
                // In touch mode the field is left unfocused after closing; with keys it regains
                // focus so typing can resume.
                if (GameApp.touchMode)
                {
                    return;
                }
                this.inputField.setFocused(true);
                break;

            case 1:
            	submit();
                break;
        }
    }

    protected ChatInputScreen()
    {
    	inputField = new TextInput();
        this.inputField.bordered = false;
        this.inputField.setFocused(true);
        // The field sits 5 pixels above the button bar; its width leaves 20 pixels, so centring
        // puts x at 10 (a 240-wide screen gives width 220, x 10).
        this.inputField.y = MainCanvas.screenHeight - Button.buttonHeight - this.inputField.height - 5;
        this.inputField.width = MainCanvas.screenWidth - 20;
        this.inputField.x = (MainCanvas.screenWidth - this.inputField.width) / 2;
        this.inputField.setMaxLength(70);
        this.inputField.setTitle(Texts.send);
        // Close fires command 0 and send fires command 1 in onCommand; touch mode gets no soft
        // buttons.
        if (!GameApp.touchMode)
        {
            this.leftButton = new Button(Texts.close, 0);
            this.rightButton = new Button(Texts.send, 1);
            this.focusButton = this.inputField.getButton();
            return;
        }
    }

    public TextInput inputField;

    public final void handleKey(int i)
    {
        this.inputField.keyPressed(i);
    }

    public final void tick()
    {
        this.inputField.update();
        super.tick();
    }

    public final void paint(Graphics g)
    {
        super.paint(g);
        this.inputField.paint(g);
    }

    public final void onHide()
    {
        this.inputField.handlePointer();
        super.onHide();
    }
    
    public final void submit()
    {
        // Empty text sends nothing, but touch mode still leaves editing.
        if (this.inputField.getText().length() > 0)
        {
        	World.player.chatText = this.inputField.getText();
            GameState.instance().sendChat(this.inputField.getText());
            this.inputField.setText("");
        }
        if (GameApp.touchMode)
        {
            ChatInputScreen.editing = false;
        }

    }

    public static void clears()
    {
        ChatInputScreen.instance = null;
        ChatInputScreen.editing = false;
    }
}
