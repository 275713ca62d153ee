/*
 * Drives the login menu end to end on a simulated phone: key presses, taps and typing go in, and
 * the tests wait on the current screen, the newest ticker notice or a line printed by the server.
 * The tests share one started phone and one account, so each begins where the one before it left
 * off: c registers alice, then d and e drop the connection and log her back in.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import veltania.microedition.lcdui.Phone;

/**
 * Name order keeps the shared state in step, so a renamed test can run at the wrong moment.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest
{
    static final int FIRE = -5, LEFT = -3, RIGHT = -4, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
    }

    /**
     * Reads LoginMenu's private button list by reflection, so it only works while the current
     * screen is a LoginMenu.
     */
    static Vector buttons() throws Exception
    {
        Field field = LoginMenu.class.getDeclaredField("buttonList");
        field.setAccessible(true);
        return (Vector) field.get(GameApp.currentScreen);
    }

    static String labels() throws Exception
    {
        StringBuffer text = new StringBuffer();
        Vector list = buttons();
        // Labels are joined with bars, and a line break inside a label becomes a space so each
        // label reads on one line.
        for (int i = 0; i < list.size(); i++) text.append(((Button) list.elementAt(i)).label.replace('\n', ' ')).append(i + 1 < list.size() ? "|" : "");
        return text.toString();
    }

    static Button selected() throws Exception
    {
        Vector list = buttons();
        for (int i = 0; i < list.size(); i++) if (((Button) list.elementAt(i)).selected) return (Button) list.elementAt(i);
        return null;
    }

    static String lastNotice()
    {
        // The newest queued message, else the one now shown, else an empty string, so indexOf
        // checks never see null.
        return ChatTicker.queue.size() > 0 ? ((MessageBubble) ChatTicker.queue.lastElement()).text : ChatTicker.current == null ? "" : ChatTicker.current.text;
    }

    static void waitFor(Class screen) throws Exception
    {
        Phone.waitUntil(new Phone.Check() { public boolean ok() { return screen.isInstance(GameApp.currentScreen); } });
    }

    static void waitForNotice(String text) throws Exception
    {
        Phone.waitUntil(new Phone.Check() { public boolean ok() { return lastNotice().indexOf(text) >= 0; } });
    }

    static void press(Button button) throws Exception
    {
        Phone.run(new Runnable() { public void run() { button.press(); } });
    }

    static void dropConnection() throws Exception
    {
        // Closing the server side ends the session, and the phone returns to the login menu.
        Phone.serverSide.close();
        waitFor(LoginMenu.class);
    }

    @Test
    public void a_retryOpensTheEmptyLoginFormWhoseOkLogsInWithWhatWasTyped() throws Exception
    {
        // Index 1 is Retry while the row reads Register, Retry, Server.
        press((Button) buttons().elementAt(1));
        assertEquals(GameApp.loginScreen, GameApp.currentScreen);
        assertEquals("", GameApp.loginScreen.userField.getText());
        Phone.type("zed");
        Phone.key(DOWN);
        Phone.type("pw");
        Phone.key(RIGHT_SOFT);
        // Server 2 is Cygnus, the third entry in the server list shown in test b.
        Phone.waitForPrinted("login type 0 user 'zed' password 'pw' server 2");
        waitForNotice("Wrong user or password");
        Phone.key(LEFT_SOFT);
        waitFor(LoginMenu.class);
    }

    @Test
    public void b_theMenuRowMovesWithKeysAndChoosesAServer() throws Exception
    {
        assertEquals("Register|Retry|Server Cygnus", labels());
        Phone.key(RIGHT);
        Phone.key(RIGHT);
        Phone.key(RIGHT);
        assertEquals("Server Cygnus", selected().label.replace('\n', ' '));
        Phone.key(LEFT);
        assertEquals(Texts.retry, selected().label);
        Phone.key(RIGHT);
        // Fire on the server button swaps the row for one button a server; a tap on one picks it
        // and brings the row back.
        Phone.key(FIRE);
        assertEquals("Server Aurora|Server Borealis|Server Cygnus", labels());

        Button borealis = (Button) buttons().elementAt(1);
        Phone.tap(borealis.posX, borealis.posY);
        assertEquals(1, GameApp.serverIndex);
        assertEquals("Register|Retry|Server Borealis", labels());
    }

    @Test
    public void c_registeringRefusesAnEmptyNameThenLogsTheNewAccountIn() throws Exception
    {
        Phone.key(FIRE);
        Phone.waitUntil(new Phone.Check() { public boolean ok() { return GameApp.popup != null && GameApp.popup == LoginMenu.popup; } });
        assertEquals(8, LoginMenu.popup.optionFields.length);
        // The eighth field lies below y 320, so reaching it needs the form to scroll.
        assertTrue("the form scrolls", LoginMenu.popup.optionFields[7].y > 320);

        // Confirming with the user field empty is refused with a notice and the form stays open.
        Phone.key(RIGHT_SOFT);
        waitForNotice("must not be empty");

        Phone.type("alice");
        Phone.key(DOWN);
        Phone.type("pw1");
        assertEquals("alice", LoginMenu.popup.optionFields[0].getText());
        assertEquals("pw1", LoginMenu.popup.optionFields[1].getText());
        Phone.key(RIGHT_SOFT);
        waitFor(WorldScreen.class);
        assertEquals("alice", World.player.name);

        // The first-login store holds the user name then a byte of 1; the password sits in its own
        // store.
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(Storage.read("MAIN_frist_login")));
        assertEquals("alice", record.readUTF());
        assertEquals(1, record.readByte());
        assertEquals("pw1", new DataInputStream(new ByteArrayInputStream(Storage.read("MAIN_user_pass"))).readUTF());
    }

    @Test
    public void d_whenTheConnectionEndsTheMenuShowsTheStoredUserFirstWithItsServer() throws Exception
    {
        // serverIndex is moved to 0 first, so the row showing Borealis proves it comes from
        // alice's stored server, not the current index.
        Phone.run(() -> GameApp.serverIndex = 0);
        dropConnection();
        assertEquals(null, World.player);
        assertEquals("Login  alice|Register|Retry|Server Borealis", labels());
        // With the stored login first, index 1 is Register; it sends a type 1 request with empty
        // fields to server 1.
        press((Button) buttons().elementAt(1));
        Phone.waitForPrinted("login type 1 user '' password '' server 1");
        Phone.waitUntil(() -> GameApp.popup != null);
        Phone.key(LEFT_SOFT);
        Phone.key(FIRE);
        waitFor(WorldScreen.class);
        assertEquals("alice", World.player.name);
    }

    @Test
    public void e_theLoginFormRefusesAWrongPassword() throws Exception
    {
        dropConnection();
        // Index 2 is Retry now that the stored login leads the row; its form opens filled with
        // alice.
        press((Button) buttons().elementAt(2));
        assertEquals(GameApp.loginScreen, GameApp.currentScreen);
        assertEquals("alice", GameApp.loginScreen.userField.getText());
        Phone.key(DOWN);
        Phone.key(-8);
        Phone.key(RIGHT_SOFT);
        waitForNotice("Wrong user or password");
        // A refused password keeps the login form open for another try.
        assertEquals(GameApp.loginScreen, GameApp.currentScreen);
        Phone.type("1");
        Phone.key(RIGHT_SOFT);
        waitFor(WorldScreen.class);
    }
}
