/*
 * Runs the game in touch mode and works the world menu, the phone's own text entry and a message
 * box by taps at screen points. The chat helper taps the menu and waits for the native TextBox. It
 * then answers on the event thread as the OK or Cancel command would. Opening the achievements
 * panel afterwards shows the menu takes taps again.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.microedition.MainMidlet;
import veltania.microedition.lcdui.Phone;

public class TouchTest
{
    /** The centres of the world menu's "1 Chat" and "3 Achievements". */
    static final int CHAT_X = 60, ACHIEVEMENTS_X = 180, MENU_Y = 279;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start(240, 640, "Touch-Mode: true\n");
        Phone.register("tina");
        Phone.run(() -> GameApp.popup = null);
    }

    /** Opens the chat with a tap and answers the phone's text entry with the text and the command. */
    static void chat(String text, int command) throws Exception
    {
        Phone.tapNow(CHAT_X, MENU_Y);
        Phone.waitUntil(() -> Display.getDisplay(MainMidlet.instance).getCurrent() instanceof TextBox);
        TextBox keyboard = (TextBox) Display.getDisplay(MainMidlet.instance).getCurrent();
        Phone.run(() -> {
            keyboard.setString(text);
            // The handler gets a fresh Command with an empty label that carries only the chosen
            // type.
            ChatInputScreen.getInstance().inputField.commandAction(new Command("", command, 1), keyboard);
        });
    }

    @Test
    public void theTextEntrysOkSendsTheLineAndItsCancelClosesTheBar() throws Exception
    {
        chat("hey", Command.OK);
        // The server prints each chat request as the word chat followed by the quoted text.
        Phone.waitForPrinted("chat 'hey'");
        assertFalse(ChatInputScreen.editing);
        Phone.tap(ACHIEVEMENTS_X, MENU_Y);
        Phone.waitUntil(() -> GameApp.dialog instanceof ArchiDailyPanel);
        Button close = ((ArchiDailyPanel) GameApp.dialog).closeButton;
        // Closing the panel leaves the menu ready for the next chat tap.
        Phone.tap(close.posX, close.posY);

        chat("bye", Command.CANCEL);
        assertFalse(ChatInputScreen.editing);
        // The cancelled line was not sent, so the last line said is still the one sent with OK.
        assertEquals("hey", World.player.chatText);
        Phone.tap(ACHIEVEMENTS_X, MENU_Y);
        Phone.waitUntil(() -> GameApp.dialog instanceof ArchiDailyPanel);
    }

    @Test
    public void aQuestionWithNoButtonShowsOnlyItsCloseIcon() throws Exception
    {
        MessageBox box = new MessageBox();
        Phone.run(() -> {
            // Passing null as the second argument creates no left button, which leaves the close
            // icon as the focus button.
            box.showText("Wait", null, false, "Note");
            GameApp.popup = box;
        });
        assertNull(box.leftButton);
        Phone.tap(box.focusButton.posX, box.focusButton.posY);
        assertNull(GameApp.popup);
    }
}
