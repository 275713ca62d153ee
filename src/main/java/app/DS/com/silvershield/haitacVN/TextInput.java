package app.DS.com.silvershield.haitacVN;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import app.cache.BaseContainer;
import app.cache.Button;
import app.cache.ChatInputScreen;
import app.cache.GameApp;

import veltania.microedition.MainMidlet;

/**
 * A text field. Typed keys go into it while it has the focus; its button (pressed by fire, or by a
 * tap on the field) opens the phone's text entry, whose OK puts the text back.
 */
public final class TextInput extends BaseContainer implements CommandListener
{
    public int x;
    public int y;
    public int width;
    public int height = defaultHeight();
    public boolean bordered = true;
    /** Shown while the field is empty. */
    public String promptText = "";
    public final Button button = new Button("", 0, this);

    private String text = "";
    private String title = "";
    private int maxLength = 100;
    private int inputMode;
    private boolean focused;
    private int blink;
    private TextBox keyboard;

    public TextInput()
    {
    }

    public TextInput(int x, int y, int width)
    {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public static int defaultHeight()
    {
        return 20;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /** 1 takes digits only. */
    public void setInputMode(int mode)
    {
        inputMode = mode;
    }

    public void setFocused(boolean focused)
    {
        this.focused = focused;
    }

    public boolean isFocused()
    {
        return focused;
    }

    public Button getButton()
    {
        return button;
    }

    public void onAction(int action, int value)
    {
        showKeyboard();
    }

    public void showKeyboard()
    {
        keyboard = new TextBox(title, text, maxLength, inputMode == 1 ? TextField.NUMERIC : TextField.ANY);
        keyboard.addCommand(new Command(app.cache.Texts.ok, Command.OK, 1));
        keyboard.addCommand(new Command(app.cache.Texts.cancel, Command.CANCEL, 2));
        keyboard.setCommandListener(this);
        Display.getDisplay(MainMidlet.instance).setCurrent(keyboard);
    }

    /** OK puts the text in the field. In touch mode the chat bar has no buttons: OK sends its line, Cancel closes it. */
    public void commandAction(Command command, Displayable displayable)
    {
        boolean ok = command.getCommandType() == Command.OK;
        if (ok) setText(keyboard.getString());
        GameApp.hideKeyboard();
        if (GameApp.touchMode && this == ChatInputScreen.getInstance().inputField) ChatInputScreen.getInstance().onCommand(ok ? 1 : 0, 0);
    }

    /** A printable key adds its character (digits only in mode 1); -8 or 8 deletes the last one. */
    public void keyPressed(int key)
    {
        if (!focused) return;
        if (key == -8 || key == 8)
        {
            if (text.length() > 0) text = text.substring(0, text.length() - 1);
        }
        else if (key >= 32 && key < 0xffff && text.length() < maxLength && (inputMode != 1 || (key >= '0' && key <= '9')))
        {
            text += (char) key;
        }
    }

    public void update()
    {
        blink++;
        button.posX = x + width / 2;
        button.posY = y + height / 2;
        button.width = width;
        button.height = height;
    }

    /** A tap focuses the field; a tap elsewhere takes the focus away. */
    public void handlePointer()
    {
        handleScrolledPointer(0);
    }

    public void handleScrolledPointer(int offset)
    {
        if (MainCanvas.pointerClicked) focused = GameApp.isPointerInside(x, y - offset, width, height);
    }

    public void paint(Graphics g)
    {
        paintCompact(g);
        if (bordered)
        {
            g.setColor(focused ? 0xffe080 : 0xa08060);
            g.drawRect(x - 1, y - 1, width + 1, height + 1);
        }
    }

    /** The field without its border. */
    public void paintCompact(Graphics g)
    {
        g.setColor(0xfff8e0);
        g.fillRect(x, y, width, height);
        if (text.length() == 0 && !focused)
        {
            GameFont.noteFont.drawString(g, promptText, x + 3, y + 3, 0);
            return;
        }
        g.setColor(0x202020);
        g.setFont(GameFont.normalFont.font);
        g.drawString(text, x + 3, y + 3, Graphics.LEFT | Graphics.TOP);
        if (focused && blink / 8 % 2 == 0)
        {
            int cursor = x + 4 + GameFont.normalFont.getWidth(text);
            g.drawLine(cursor, y + 3, cursor, y + height - 4);
        }
    }
}
