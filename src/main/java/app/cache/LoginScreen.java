package app.cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.DS.com.silvershield.haitacVN.TextInput;

/**
 * The login form: the user and password fields, OK to log in and Back to the login menu. Up and
 * down move the focus between the fields.
 */
public final class LoginScreen extends BaseScreen
{
    public final TextInput userField = new TextInput(20, 100, MainCanvas.screenWidth - 40);
    public final TextInput passwordField = new TextInput(20, 150, MainCanvas.screenWidth - 40);

    public LoginScreen()
    {
        userField.setTitle(Texts.user);
        passwordField.setTitle(Texts.password);
        leftButton = new Button(Texts.back, 1, this);
        rightButton = new Button(Texts.ok, 0, this);
        if (GameApp.touchMode)
        {
            leftButton.place(MainCanvas.centerX - 40, 210, null, Texts.back);
            rightButton.place(MainCanvas.centerX + 40, 210, null, Texts.ok);
        }
    }

    /** Shows the form with the stored user and password. */
    public void showLoginForm()
    {
        userField.setText(readText("MAIN_user_last"));
        passwordField.setText(readText("MAIN_user_pass"));
        userField.setFocused(true);
        passwordField.setFocused(false);
        focusButton = userField.button;
        GameApp.setScreen(this);
    }

    private static String readText(String key)
    {
        try
        {
            return new DataInputStream(new ByteArrayInputStream(Storage.read(key))).readUTF();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Sends a login (type 0 with a password, type 1 with the first-login record, or with an empty
     * name to register) to the chosen server; connect opens the connection first.
     */
    public void login(boolean connect, byte type, String user, String password)
    {
        if (connect) GameState.instance().connect();
        GameState.instance().login(type, user, password);
    }

    public void onAction(int action, int value)
    {
        if (action == 0)
            login(true, (byte) 0, userField.getText(), passwordField.getText());
        else
            GameApp.setScreen(new LoginMenu());
    }

    public void handleKey(int key)
    {
        userField.keyPressed(key);
        passwordField.keyPressed(key);
    }

    public void tick()
    {
        if (GameApp.isKeyHeld(1) || GameApp.isKeyHeld(3))
        {
            GameApp.clearKeyHeld(1);
            GameApp.clearKeyHeld(3);
            userField.setFocused(!userField.isFocused());
            passwordField.setFocused(!userField.isFocused());
        }
        userField.update();
        passwordField.update();
        focusButton = passwordField.isFocused() ? passwordField.button : userField.button;
        super.tick();
        updateCommands();
    }

    public void onHide()
    {
        userField.handlePointer();
        passwordField.handlePointer();
        super.onHide();
    }

    public void paint(Graphics g)
    {
        if (GameApp.background != null) GameApp.background.paintBack(g);
        GameFont.highlightFont.drawString(g, Texts.user, 20, 84, 0);
        userField.paint(g);
        GameFont.highlightFont.drawString(g, Texts.password, 20, 134, 0);
        passwordField.paint(g);
        super.paint(g);
    }
}
