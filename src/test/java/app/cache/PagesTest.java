/*
 * Tests the data pages and the world menu panels on a phone where pia has registered. The first
 * tests call CacheUtil directly for the version data and the page cache; the others open panels
 * from the world screen with keys 3 and 7 and move through them with the soft and direction keys.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.microedition.lcdui.Phone;

public class PagesTest
{
    static final int UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void start() throws Exception
    {
        Phone.start();
        Phone.register("pia");
        // The popup left open after registering is cleared so keys reach the world screen.
        Phone.run(() -> GameApp.popup = null);
    }

    @Test
    public void theVerdataIsAskedForOnceThenKeptAndLoaded() throws Exception
    {
        Phone.waitUntil(() -> Storage.read(GameState.VERDATA_KEY) != null);
        assertEquals(3, GameState.charPart);
        assertEquals(new Short((short) 3), VerdataLoader.versions.get("VerdataCharPart"));
        // The stored version data set the char part to 3, recorded it by name and filled the data
        // block.
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, DataBlock.data);

        // A stream that runs out inside its block still applies part 5 and keeps the two bytes
        // read.
        Phone.run(() -> CacheUtil.loadVerdata(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 5, 0, 0, 0, 9, 7, 7 })), 0));
        assertEquals("a short block is kept as read", 2, DataBlock.data.length);
        assertEquals(5, GameState.charPart);

        // This stream fails on its first read, so the six bytes before it are the last that
        // arrive.
        InputStream failing = new InputStream() {
            public int read() throws IOException {
                throw new IOException("cut");
            }
        };
        Phone.send(() -> {
            CacheUtil.loadVerdata(new DataInputStream(new SequenceInputStream(new ByteArrayInputStream(new byte[] { 0, 9, 0, 0, 0, 4 }), failing)), 0);
            // A read that fails leaves the part from before, 5.
            assertEquals("a failed read applies no part", 5, GameState.charPart);
        });
    }

    @Test
    public void anEmptyPageIsAskedForAgainEvery200LookupsAndUnusedPagesAreEvicted() throws Exception
    {
        Phone.send(() -> {
            Page page = null;
            // Each lookup of an empty page counts a miss; the 200th lookup resets the count to 0,
            // when the page is asked for again.
            for (int i = 0; i < 199; i++) page = CacheUtil.getPage(77);
            assertEquals(199, page.misses);
            CacheUtil.getPage(77);
            assertEquals(0, page.misses);

            // Time is in seconds: a page 240 seconds old is kept, at 241 it is evicted.
            page.time = Session.now / 1000L - 240;
            CacheUtil.evictStaleEntries(CacheUtil.cache, 0);
            assertEquals(page, CacheUtil.cache.get("77"));
            page.time--;
            CacheUtil.evictStaleEntries(CacheUtil.cache, 0);
            assertNull(CacheUtil.cache.get("77"));
        });
    }

    @Test
    public void achievementsOpenedAgainAreCollectedAndShownCollected() throws Exception
    {
        // Key 3 opens achievements; the first opening is closed and the second is checked.
        Phone.key('3');
        Phone.waitUntil(() -> GameApp.dialog instanceof ArchiDailyPanel);
        Phone.key(RIGHT_SOFT);
        Phone.key('3');
        Phone.waitUntil(() -> GameApp.dialog instanceof ArchiDailyPanel);
        ArchiDailyPanel panel = (ArchiDailyPanel) GameApp.dialog;
        assertEquals(5, ArchiDailyPanel.archiList.size());
        assertEquals(Achievement.STATUS_READY, ((Achievement) ArchiDailyPanel.archiList.elementAt(0)).status);
        assertEquals(Achievement.STATUS_HIDDEN, ((Achievement) ArchiDailyPanel.archiList.elementAt(3)).status);
        assertTrue("the long description scrolls", ((Achievement) ArchiDailyPanel.archiList.elementAt(1)).descriptionWidth > 0);
        assertEquals(0, panel.selectedIndex);
        assertEquals(Texts.collectLabel, panel.leftButton.label);

        // The left soft key collects row 0, and the row becomes done once the server answers.
        Phone.key(LEFT_SOFT);
        Phone.waitForPrinted("achievement row 0 action 1");
        Phone.waitUntil(() -> ((Achievement) ArchiDailyPanel.archiList.elementAt(0)).status == Achievement.STATUS_DONE);

        // Five downs from row 0 stop on row 4, the last of five, so the list does not wrap.
        for (int i = 0; i < 5; i++) Phone.key(DOWN);
        assertEquals(4, panel.selectedIndex);
        // Twenty frames let the scroller ease down to the selected row.
        Phone.frames(20);
        assertTrue(panel.scroller.offset > 0);
        Phone.key(UP);
        assertEquals(3, panel.selectedIndex);
        Phone.key(RIGHT_SOFT);
        assertNull(GameApp.dialog);
    }

    @Test
    public void dungeonsAreJoinedThenShowJoinAgainAndLeaveHidesThePanel() throws Exception
    {
        Phone.key('7');
        Phone.waitUntil(() -> GameApp.dialog instanceof DungeonListPanel);
        assertEquals(3, DungeonListPanel.instance.list.size());
        assertEquals(Texts.joinLabel, ((Button) DungeonListPanel.instance.buttonList.elementAt(0)).label);
        Phone.key(LEFT_SOFT);
        // Joining loads the dungeon; the dialog is then cleared by hand so key 7 opens the panel
        // afresh.
        Phone.waitUntil(() -> DungeonListPanel.dungeonLoaded);
        Phone.run(() -> GameApp.dialog = null);

        Phone.key('7');
        // A joined dungeon offers Join again.
        assertEquals(Texts.joinAgainLabel, ((Button) DungeonListPanel.instance.buttonList.elementAt(0)).label);
        // The right soft key leaves, closing the panel and unloading the dungeon.
        Phone.key(RIGHT_SOFT);
        assertNull(GameApp.dialog);
        Phone.waitUntil(() -> !DungeonListPanel.dungeonLoaded);
    }
}
