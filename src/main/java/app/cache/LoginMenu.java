/*
 * Runs the title-screen login menu: it paints the background and title scene, lays out a list of
 * buttons, and turns each button's action code into a login step in onAction. Code 0 logs in with
 * the remembered user, 1 opens the login form, 2 logs in with empty credentials, 3 sends the
 * popup's fields, 4 swaps in a row of server buttons, and 5 picks a server and rebuilds. On keypad
 * devices tick moves selectedIndex over buttonList and presses the selected button, so each
 * rebuild resets the index. savedUser, popup and hintLabel are static and shared.
 */
package app.cache;

import app.DS.com.silvershield.haitacVN.ItemList;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.Static;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class LoginMenu extends BaseScreen
{
    public Button        loginButton;
    private Button       registerButton;
    private Button       retryButton;
    private Button       serverLabel;

    /**
     * The buttons currently shown and painted, in selection order; replaced wholesale by
     * rebuildButtons and by action 4.
     */
    private ItemList   buttonList = new ItemList();
    /**
     * Name read from the first-login record; emptied before each read and on any read error.
     */
    private static String savedUser;
    public static MessageBox  popup;
    public static Button         hintLabel;

    /**
     * Left shift applied to the server row so its buttons centre on centerX.
     */
    private int          listOffset    = 0;
    private int          selectedIndex = 0;

    static
    {
        Static.regClass(57);
        cinitclone();
    }

    public static void cinitclone()
    {
        savedUser = "";
    }

    public LoginMenu()
    {
        this.loginButton = new Button(Texts.login, 0, 0, this);
        LoginData.lastUser = "";
        // With no stored last user, the default server is the group's last one.
        if (Storage.read("MAIN_user_last") != null)
        {
            LoginData.loadLastUser();
        }
        else
        {
            GameApp.serverIndex = GameApp.serverNames[GameApp.serverGroup].length - 1;
        }
        // Clamp a stored index that exceeds the current group; with 3 servers an index of 5
        // becomes 2.
        if (GameApp.serverIndex >= GameApp.serverNames[GameApp.serverGroup].length)
        {
            GameApp.serverIndex = GameApp.serverNames[GameApp.serverGroup].length - 1;
        }
        LoginMenu.hintLabel = new Button(Texts.hint, 3, this);
        this.serverLabel = new Button(Texts.server + "\n" + GameApp.serverNames[GameApp.serverGroup][GameApp.serverIndex], 4, this);
        // Server buttons are 76 apart, so shifting by (n - 1) * 38 centres the row: with 3 servers
        // the offset is 76 and they sit at centerX - 76, centerX and centerX + 76.
        this.listOffset = (GameApp.serverNames[GameApp.serverGroup].length - 1) * 38;
        rebuildButtons();
        // Mode 0 is replaced by the scene's default mode.
        if (TitleScene.currentMode == 0)
        {
            TitleScene.currentMode = TitleScene.defaultMode;
        }

    }

    public final void onEnter()
    {
        if (World.soundPlayer != null)
        {
            World.soundPlayer.stop();
        }
        if (GameApp.background == null)
        {
            GameApp.background = new Background();
        }
        GameApp.background.reset();
        // Entering the menu drops the player and empties Cache.
        World.player = null;
        Cache.getInstance().clear();
        this.selectedIndex = 0;
        // Highlights are kept only when keys can move the selection: without touch, or on touch
        // devices with a keypad.
        if (!GameApp.touchMode || GameApp.hasKeypad())
        {
            for (int i = 0; i < this.buttonList.size(); i++)
            {
                Button button = (Button) this.buttonList.get(i);
                if (i == this.selectedIndex)
                {
                    button.selected = true;
                }
                else
                {
                    button.selected = false;
                }
            }
        }
        // Title mode is reset only when arriving from a screen other than the login and account
        // screens.
        if (GameApp.currentScreen != null && GameApp.currentScreen != GameApp.loginScreen && GameApp.currentScreen != GameApp.accountScreen)
        {
            TitleScene.resetMode();
        }
        super.onEnter();
    }

    public final void onLeave()
    {
        GameApp.loginStep = 2;
    }

    public final void onRetry()
    {
        // A stored password record means full credentials exist: the login form is opened and
        // login runs with type 0 and the form's user and password text. Otherwise the first-login
        // record is tried and the buttons are rebuilt.
        if (Storage.read("MAIN_user_pass") != null)
        {
            GameApp.loginScreen.showLoginForm();
            GameApp.loginScreen.login(true, (byte) 0, GameApp.loginScreen.userField.getText(), GameApp.loginScreen.passwordField.getText());
            return;
        }
        LoginMenu.loadSavedLogin(false);
        rebuildButtons();
    }

    public static void loadSavedLogin(boolean force)
    {
        byte[] data;
        // Runs only when the first-login record exists or force is set. The record is a UTF user
        // name, optionally followed by one byte that becomes the server index; any read failure
        // leaves savedUser empty, and login still runs with type 1 and an empty password.
        if ((data = Storage.read("MAIN_frist_login")) != null || force)
        {
            Session.pendingAction = -1;
            savedUser = "";
            try
            {
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                savedUser = input.readUTF();
                if (input.available() > 0)
                {
                    GameApp.serverIndex = input.readByte();
                }
            }
            catch (Exception ex)
            {
                savedUser = "";
            }
            GameApp.loginScreen.login(true, (byte) 1, savedUser, "");
        }
    }

    public final void onAction(int i, int value)
    {
        switch (i)
        {
            case 0:
                // Same steps as loadSavedLogin without force, except that login is called even
                // when no record is stored, then with an empty user.
                Session.pendingAction = -1;
                savedUser = "";
                byte data[];
                if ((data = Storage.read("MAIN_frist_login")) != null)
                {
                    try
                    {
                        DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                        savedUser = input.readUTF();
                        if (input.available() > 0)
                        {
                            GameApp.serverIndex = input.readByte();
                        }
                    }
                    catch (Exception ex)
                    {
                        savedUser = "";
                    }
                }
                GameApp.loginScreen.login(true, (byte) 1, savedUser, "");
                break;

            case 1:
                GameApp.loginScreen.showLoginForm();
                break;

            case 2:
                GameApp.loginScreen.login(true, (byte) 1, "", "");
                break;

            case 3:
                // One string per popup field, in field order; an empty field gives an empty
                // string.
                String texts[] = new String[LoginMenu.popup.optionFields.length];
                for (int k = 0; k < texts.length; k++)
                {
                    if (LoginMenu.popup.optionFields[k].getText().length() > 0)
                    {
                        texts[k] = LoginMenu.popup.optionFields[k].getText();
                    }
                    else
                    {
                        texts[k] = "";
                    }
                }
                GameState.instance().sendForm(texts);
                break;

            case 4:
                // A single server leaves nothing to choose; this early return also skips
                // super.onAction.
                if (GameApp.serverNames[GameApp.serverGroup].length == 1)
                {
                    return;
                }
                // Replaces the main buttons with the server row. Each button is built with 5 and
                // its index l, and case 5 takes value as the new server index. The selection
                // starts on the current server.
                this.buttonList.clear();
                this.selectedIndex = GameApp.serverIndex;
                for (int l = 0; l < GameApp.serverNames[GameApp.serverGroup].length; l++)
                {
                    Button button;
                    (button = new Button(Texts.server + "\n" + GameApp.serverNames[GameApp.serverGroup][l], 5, l, this)).place((MainCanvas.centerX - this.listOffset) + l * 76,
                            MainCanvas.screenHeight - 60, null, button.label);
                    button.pack();
                    button.selected = l == this.selectedIndex && (!GameApp.touchMode || GameApp.hasKeypad());
                    this.buttonList.add(button);
                }

                break;

            case 5:
                // value is the index the server button was built with; rebuilding restores the
                // main layout and relabels the server button.
                GameApp.serverIndex = value;
                rebuildButtons();
                break;
        }
        // Reached for every code except case 4's early return, including codes not matched above.
        super.onAction(i, value);
    }

    /**
     * Two layouts. With a remembered user: a 2x2 grid at centerX ± 38 on rows screenHeight - 98
     * and - 46, with the login button first. Otherwise: one row of register, retry and server at centerX
     * - 76, centerX and centerX + 76. Either way the selection returns to the first button.
     */
    private void rebuildButtons()
    {
        this.buttonList.clear();
        // An empty lastUser selects the single-row layout, which has no login button.
        if (LoginData.lastUser.length() > 0)
        {
            this.loginButton.label = Texts.login + "\n " + LoginData.lastUser;
            this.loginButton.place(MainCanvas.centerX - 38, MainCanvas.screenHeight - 98, null, this.loginButton.label);
            this.loginButton.pack();
            this.buttonList.add(this.loginButton);
            // Register and retry buttons are created anew on each rebuild, while loginButton and
            // serverLabel are reused and only relabelled and moved.
            this.registerButton = new Button(Texts.register, 2, 0, this);
            this.registerButton.place(MainCanvas.centerX + 38, MainCanvas.screenHeight - 98, null, this.registerButton.label);
            this.registerButton.pack();
            this.buttonList.add(this.registerButton);
            this.retryButton = new Button(Texts.retry, 1, 0, this);
            this.retryButton.place(MainCanvas.centerX - 38, MainCanvas.screenHeight - 46, null, this.retryButton.label);
            this.retryButton.pack();
            this.buttonList.add(this.retryButton);
            // The label is rebuilt from serverIndex so a choice made through action 5 shows here.
            this.serverLabel.label = Texts.server + "\n" + GameApp.serverNames[GameApp.serverGroup][GameApp.serverIndex];
            this.serverLabel.place(MainCanvas.centerX + 38, MainCanvas.screenHeight - 46, null, this.serverLabel.label);
            this.serverLabel.pack();
            this.buttonList.add(this.serverLabel);
        }
        else
        {
            this.registerButton = new Button(Texts.register, 2, 0, this);
            this.registerButton.place(MainCanvas.centerX - 76, MainCanvas.screenHeight - 60, null, this.registerButton.label);
            this.registerButton.pack();
            this.buttonList.add(this.registerButton);
            this.retryButton = new Button(Texts.retry, 1, 0, this);
            this.retryButton.place(MainCanvas.centerX, MainCanvas.screenHeight - 60, null, this.retryButton.label);
            this.retryButton.pack();
            this.buttonList.add(this.retryButton);
            this.serverLabel.label = Texts.server + "\n" + GameApp.serverNames[GameApp.serverGroup][GameApp.serverIndex];
            this.serverLabel.place(MainCanvas.centerX + 76, MainCanvas.screenHeight - 60, null, this.serverLabel.label);
            this.serverLabel.pack();
            this.buttonList.add(this.serverLabel);
        }
        // Selection goes to the first button: the login button when shown, otherwise the register
        // button.
        this.selectedIndex = 0;
        if (!GameApp.touchMode || GameApp.hasKeypad())
        {
            for (int i = 0; i < this.buttonList.size(); i++)
            {
                Button button = (Button) this.buttonList.get(i);
                if (i == this.selectedIndex)
                {
                    button.selected = true;
                }
                else
                {
                    button.selected = false;
                }
            }

        }
    }

    public final void paint(Graphics g)
    {
        // Drawn back to front: three background layers, the title scene and logo, the buttons,
        // then the base screen on top.
        if (GameApp.background != null)
        {
            GameApp.background.paintBack(g);
            GameApp.background.paintMiddle(g);
            GameApp.background.paintFront(g);
        }
        TitleScene.paint(g);
        TitleScene.paintLogo(g, MainCanvas.centerX);
        GameApp.resetGraphics(g);
        for (int i = 0; i < this.buttonList.size(); i++)
        {
            Button button = (Button) this.buttonList.get(i);
            button.paint(g, button.posX, button.posY);
        }

        super.paint(g);
    }

    public final void onShow()
    {
        TitleScene.setMode(TitleScene.defaultMode);
        TitleScene.start();
    }

    public final void tick()
    {
        // i is the button count; the index is bounded by limitIndex against the last index, i - 1.
        int i = this.buttonList.size();
        // Key handling applies only when keys can move the selection and at least one button
        // exists.
        if ((!GameApp.touchMode || GameApp.hasKeypad()) && i > 0)
        {
            int previous = this.selectedIndex;
            if (GameApp.isKeyHeld(0))
            {
                this.selectedIndex--;
                GameApp.clearKeyHeld(0);
            }
            else if (GameApp.isKeyHeld(2))
            {
                this.selectedIndex++;
                // Moving forward also drops any pending press of key 6.
                GameApp.clearKeyPress(6);
                GameApp.clearKeyHeld(2);
            }
            this.selectedIndex = BaseContainer.limitIndex(this.selectedIndex, i - 1, false);
            // Highlights are rewritten only when the index actually changed.
            if (previous != this.selectedIndex && (!GameApp.touchMode || GameApp.hasKeypad()))
            {
                for (int k = 0; k < i; k++)
                {
                    Button button = (Button) this.buttonList.get(k);
                    if (k == this.selectedIndex)
                    {
                        button.selected = true;
                    }
                    else
                    {
                        button.selected = false;
                    }
                }

            }
        }
        // Key 5 presses the selected button, which fires onAction with its code; the size check
        // skips an index past the list.
        if (GameApp.keyPressed[5])
        {
            GameApp.clearKeyPress(5);
            if (this.buttonList != null && this.selectedIndex < this.buttonList.size())
            {
                ((Button) this.buttonList.get(this.selectedIndex)).press();
            }
        }
        super.tick();
        updateCommands();
    }

    public final void onHide()
    {
        // Each button gets the pointer before the base screen does.
        for (int i = 0; i < this.buttonList.size(); i++)
        {
            Button button = (Button) this.buttonList.get(i);
            button.handlePointer();
        }

        super.onHide();
    }

    public static void clears()
    {
        // Drops the static state; cinitclone, not this method, sets savedUser back to empty.
        LoginMenu.savedUser = null;
        LoginMenu.popup = null;
        LoginMenu.hintLabel = null;
    }
}
