/*
 * Checks the logged-in world screen: the map objects the server sends at login, how gates are
 * drawn and flash by frame number, which objects get painted, the chat field with its echo, and
 * the ticker's scrolling. All tests share the one world screen read after registration. Any test
 * that adds objects or sets a global flag therefore puts it back at its end or in a finally.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.GameConfig;

import veltania.microedition.lcdui.Phone;

public class WorldTest
{
    /**
     * GATE is the colour expected inside a steady gate, and RIGHT is the key code that moves the
     * camera.
     */
    static final int GATE = 0x96785a, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static WorldScreen world;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        Phone.register("wanda");
        Phone.run(() -> GameApp.popup = null);
        world = (WorldScreen) GameApp.currentScreen;
    }

    static MapObject counted(int x, int y, int[] painted)
    {
        // painted is a one-element array so the anonymous paint can count into it.
        MapObject object = new MapObject((short) 9, (short) 12, 0, 0, ArrayUtil.create(0, 2), (byte) 0)
        {
            public void paint(Graphics g)
            {
                painted[0]++;
            }
        };
        object.posX = x;
        object.posY = object.sortY = y;
        // With half sizes of 10 the object spans x-10 to x+10 and y-10 to y+10, which the
        // visibility test relies on.
        object.halfWidth = object.halfHeight = 10;
        return object;
    }

    @Test
    public void theMapDrawsGatesOnScreenAndTheCameraMoves() throws Exception
    {
        // The server's map has four entries: the first two are gates with flash states 0 and 1,
        // and the third has type 3.
        assertEquals(4, world.objects.size());
        GateTile steady = (GateTile) world.objects.elementAt(0);
        assertEquals(0, steady.flashMode);
        assertEquals(1, ((GateTile) world.objects.elementAt(1)).flashMode);
        assertFalse(world.objects.elementAt(2) instanceof GateTile);

        // The point sits ten pixels inside the gate, in screen coordinates found by subtracting
        // the camera position.
        int x = steady.posX - BaseScreen.camera.x + 10, y = steady.posY - BaseScreen.camera.y + 10;
        assertEquals(GATE, Phone.pixel(Phone.screen(), x, y));
        GameConfig.altGraphics = true;
        try
        {
            assertNotEquals(GATE, Phone.pixel(Phone.screen(), x, y));
        }
        finally
        {
            GameConfig.altGraphics = false;
        }

        int cameraX = BaseScreen.camera.x;
        Phone.key(RIGHT);
        // One press of RIGHT moves the camera by 4 pixels.
        assertEquals(cameraX + 4, BaseScreen.camera.x);
    }

    static boolean flashDrawn(GateTile gate, int frame)
    {
        Image image = Image.createImage(60, 40);
        // The gate chooses its flash from the global frame counter, so setting the counter here
        // picks the frame that is drawn.
        MainCanvas.frameCount = frame;
        gate.paint(image.getGraphics());
        // Whether the flash was drawn is read from the colour of one pixel.
        return Phone.pixel(image, 12, 20) == 0xfff078;
    }

    @Test
    public void aBlinkingGateFlashesUntilFrame140ThenOnFrames190And195() throws Exception
    {
        // Runs between two frames on the event thread, so the frameCount set here is the one the
        // paint reads. The old count and the flag are restored in finally.
        Phone.send(() -> {
            int frame = MainCanvas.frameCount;
            GameConfig.altGraphics = true;
            try
            {
                GateTile gate = new GateTile((short) 1, (short) 259, 0, 0, ArrayUtil.create(0, 2), (byte) 0);
                gate.setPosition(9, 6);
                gate.flashMode = 1;
                // With flashMode 1 the flash shows at 139 and 140 but not at 141, and again at
                // 190, 195 and 200 but not at 199. With flashMode 0 it also shows at 141.
                assertFalse("the first paint only makes the effect", flashDrawn(gate, 100));
                assertTrue(flashDrawn(gate, 139));
                assertTrue(flashDrawn(gate, 140));
                assertFalse(flashDrawn(gate, 141));
                assertTrue(flashDrawn(gate, 190));
                assertTrue(flashDrawn(gate, 195));
                assertFalse(flashDrawn(gate, 199));
                assertTrue(flashDrawn(gate, 200));
                gate.flashMode = 0;
                assertTrue(flashDrawn(gate, 141));
            }
            finally
            {
                MainCanvas.frameCount = frame;
                GameConfig.altGraphics = false;
            }
        });
    }

    @Test
    public void onlyObjectsOnScreenAreDrawn() throws Exception
    {
        int[] inside = new int[1], right = new int[1], above = new int[1];
        // On a 240-wide screen the right object's left edge falls at camera + 241, one pixel past
        // the edge. The upper object's bottom edge falls at camera − 1, one pixel above the top.
        MapObject[] added = { counted(BaseScreen.camera.x + 100, BaseScreen.camera.y + 100, inside),
                counted(BaseScreen.camera.x + 251, BaseScreen.camera.y + 100, right), counted(BaseScreen.camera.x + 100, BaseScreen.camera.y - 11, above) };
        Phone.run(() -> {
            for (int i = 0; i < added.length; i++) world.objects.addElement(added[i]);
        });
        assertTrue(inside[0] > 0);
        assertEquals(0, right[0] + above[0]);
        // The upper object has the smallest sortY, so sorting puts it ahead of the map's own
        // objects.
        assertEquals("drawn in order of sortY", added[2], world.objects.elementAt(0));
        // Removing the added objects leaves the four map objects for tests that may run after this
        // one.
        Phone.run(() -> {
            for (int i = 0; i < added.length; i++) world.objects.removeElement(added[i]);
        });
    }

    @Test
    public void chatSendsTheFieldAndShowsTheEcho() throws Exception
    {
        // keyNow doesn't wait for frames, so the native text entry can be caught and closed, and
        // the text is then typed by keys.
        Phone.keyNow('1');
        Phone.closeKeyboard();
        ChatInputScreen chat = ChatInputScreen.getInstance();
        assertEquals(chat, GameApp.dialog);
        assertTrue(ChatInputScreen.editing);

        Phone.key(RIGHT_SOFT);
        assertNull("an empty field sends nothing", World.player.chatText);
        Phone.type("hello");
        Phone.key(RIGHT_SOFT);
        assertEquals("hello", World.player.chatText);
        assertEquals("", chat.inputField.getText());
        // The server echoes each chat line as the account name, a colon and the text, and the
        // ticker shows that echo.
        Phone.waitUntil(() -> ChatTicker.current != null && "wanda: hello".equals(ChatTicker.current.text));

        Phone.type("bye");
        // The left soft key cancels: it clears the typed text and ends editing.
        Phone.key(LEFT_SOFT);
        assertEquals("", chat.inputField.getText());
        assertFalse(ChatInputScreen.editing);
        Phone.key('3');
        Phone.waitUntil(() -> GameApp.dialog instanceof ArchiDailyPanel);
        assertEquals("", chat.inputField.getText());
        Phone.key(RIGHT_SOFT);
    }

    @Test
    public void tickerCentresShortTextAndScrollsLongTextFasterWithALongQueue() throws Exception
    {
        Phone.run(() -> {
            MessageBubble short_ = new MessageBubble("hi", (byte) 0);
            short_.layout(null);
            // Text narrower than the ticker doesn't move, and its x sits at the area's centre plus
            // half the text width.
            assertEquals(0, advanceBy(short_));
            assertEquals(ChatTicker.areaWidth / 2 + short_.font.getWidth("hi") / 2, short_.x);

            String wide = "a message much wider than the ticker, so that it has to scroll across";
            MessageBubble long_ = new MessageBubble(wide, (byte) 0);
            long_.layout(null);
            // Wide text moves 2 per frame, 4 with six bubbles queued and 6 with eleven; it is laid
            // out again after each change to the queue.
            assertEquals(2, advanceBy(long_));
            for (int i = 0; i < 6; i++) ChatTicker.queue.addElement(new MessageBubble("x", (byte) 0));
            long_.layout(null);
            assertEquals(4, advanceBy(long_));
            for (int i = 0; i < 5; i++) ChatTicker.queue.addElement(new MessageBubble("x", (byte) 0));
            long_.layout(null);
            assertEquals(6, advanceBy(long_));
            // Emptying the queue brings the speed back to 2 and leaves no bubbles behind for later
            // tests.
            ChatTicker.queue.removeAllElements();

            long_.layout(null);
            int frames = 0;
            while (!long_.done) { long_.advance(); frames++; }
            // At 2 pixels a frame, the text must cover its own width plus the area's width, and
            // one more frame marks it done. For example, 300 + 240 gives 270 + 1 = 271 frames.
            assertEquals((long_.font.getWidth(wide) + ChatTicker.areaWidth) / 2 + 1, frames);
        });
    }

    static int advanceBy(MessageBubble bubble)
    {
        // Returns how far a single advance moves x.
        int x = bubble.x;
        bubble.advance();
        return bubble.x - x;
    }
}
