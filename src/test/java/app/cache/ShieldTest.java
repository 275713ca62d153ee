/*
 * Drives the shield-charm screen through the emulated phone. Key presses open it, and the left
 * soft key starts an upgrade. The test then waits for the sprites and the message overlay that
 * follow, and checks the charm values the game now holds. The second test starts the failure
 * ending directly by its mode. Both tests share one phone, started once for the class. The first
 * test ends by logging out and registering a second account.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import app.DS.com.silvershield.haitacVN.MainCanvas;

import veltania.microedition.lcdui.Phone;

public class ShieldTest
{
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        Phone.register("sam");
        // Registration returns with a popup still open, and clearing it lets each test start with
        // none shown.
        Phone.run(() -> GameApp.popup = null);
    }

    static boolean hasSprite(Screen screen, int id)
    {
        // This runs on the test thread while frames run on the event thread, so the list is
        // scanned under its own lock.
        synchronized (screen.sprites)
        {
            for (int i = 0; i < screen.sprites.size(); i++) if (((Sprite) screen.sprites.get(i)).id == id) return true;
        }
        return false;
    }

    @Test
    public void anUpgradeAnimatesThenShowsItsMessageWhichOkClosesBeforeTheMenu() throws Exception
    {
        Phone.key('9');
        ShieldScreen shield = ShieldScreen.instance;
        assertEquals(shield, Session.menu);
        // The margins on both sides must be equal: for example, a 200-wide screen on a 240-wide
        // canvas needs originX 20.
        assertEquals("centred", MainCanvas.screenWidth - shield.width, 2 * shield.originX);
        Phone.key(LEFT_SOFT);
        Phone.waitUntil(() -> hasSprite(shield, 10));
        Phone.waitUntil(() -> hasSprite(shield, 76));
        Phone.waitUntil(() -> shield.overlay != null);
        // A new account starts with 100 gold, bonus 0 and cost 40. One upgrade therefore gives
        // status 1, bonus 0 + 5 = 5 and cost 40 + 20 = 60, with 60 gold left.
        Charm charm = (Charm) Game.instance.registry.get("7");
        assertEquals(1, charm.status);
        assertEquals(5, charm.bonus);
        assertEquals(60, charm.cost);

        // The first right soft key only closes the message, and the second one closes the menu.
        Phone.key(RIGHT_SOFT);
        assertNull(shield.overlay);
        assertEquals(shield, Session.menu);
        Phone.key(RIGHT_SOFT);
        assertNull(Session.menu);

        Phone.key('9');
        Field reward = ShieldScreen.class.getDeclaredField("reward");
        reward.setAccessible(true);
        assertEquals(charm, reward.get(ShieldScreen.instance));

        Phone.key(RIGHT_SOFT);
        // Closing the server's end of the latest connection drops the phone back to the login
        // menu.
        Phone.serverSide.close();
        Phone.waitUntil(() -> GameApp.currentScreen instanceof LoginMenu);
        Phone.register("tom");
        Phone.run(() -> GameApp.popup = null);
        Phone.key('9');
        assertNull("another account sees no charm of the last", reward.get(ShieldScreen.instance));
    }

    @Test
    public void aFailedUpgradePlaysTheOtherEnding() throws Exception
    {
        Phone.key('9');
        ShieldScreen shield = ShieldScreen.instance;
        // Mode 17 is the code the server sends when gold is short, so setting it by hand plays
        // that ending without a request.
        Phone.run(() -> shield.startPhase((byte) 17, "Not enough gold"));
        assertEquals(17, shield.mode);
        Phone.waitUntil(() -> hasSprite(shield, 77));
        Phone.waitUntil(() -> shield.overlay != null);
        assertNotNull(Session.menu);
    }
}
