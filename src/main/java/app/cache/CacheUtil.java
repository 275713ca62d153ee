/*
 * Keeps a static table of pages keyed by the decimal string of a command number, loads a version
 * data block from a stream, and drops pages left unused too long. getPage creates and requests a
 * missing page, and requests again a page whose data has not arrived. evictStaleEntries compares
 * against the access time that getPage stamps on each page. The static initializer builds the
 * table and clears sets it to null, so cinitclone must run again before getPage is used.
 */
package app.cache;

import app.Static;

import app.cache.com.silvershield.haitacVN.PageTable;
import app.cache.com.silvershield.haitacVN.StringList;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

public final class CacheUtil {

    public static PageTable cache;

    /**
     * Reads a short part number, an int length and that many bytes. The part is applied only if
     * reading finishes without an exception. A null stream, or one that fails, sends notification
     * 23 instead. The stream is closed either way.
     */
    public static void loadVerdata(DataInputStream in, int port) {
        if (in != null) {
            try {
                short part = in.readShort();
                int sz = in.readInt();
                byte[] blob = null;
                // A length of zero or less skips reading and passes null to DataBlock.set.
                if (sz > 0) { blob = readBlock(in, sz); }
                DataBlock.set(blob);
                GameState.charPart = part;
                VerdataLoader.apply(part, "VerdataCharPart");
            } catch (Exception ex) {
                GameState.instance().notify((byte) 23);
            } finally {
                try { in.close(); } catch (IOException e) {/* ignored */}
            }
        } else {
            GameState.instance().notify((byte) 23);
        }
    }

    /**
     * Copies up to size bytes in reads of at most 4096 and stops early at end of stream, so the
     * result can be shorter than size: asking for 10000 with 6000 left yields 6000 bytes.
     */
    private static byte[] readBlock(DataInputStream in, int size) throws IOException {
        byte[] buf = new byte[4096];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buf.length));
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) break;
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static Page getPage(int cmd) {
        Page p = (Page) cache.get(new StringBuffer().append(cmd).toString());
        if (p == null) {
            p = new Page();
            cache.put(new StringBuffer().append(cmd).toString(), p);
            GameState.instance().requestPage((short) cmd);
        }
        // Stamped in whole seconds on every call, hit or miss; evictStaleEntries compares against
        // this value.
        p.time = Session.now / 1000L;
        if (p.data == null) {
            p.misses++;
            // A page still without data is requested again once every 200 calls, and the counter
            // restarts at 0 after each request.
            if (p.misses >= 200) {
                GameState.instance().requestPage((short) cmd);
                p.misses = 0;
            }
        }
        return p;
    }

    // Removes entries that have not been accessed for more than 240 seconds.
    public static void evictStaleEntries(PageTable tbl, int port) {
        // Keys are gathered first and removed in a second loop, so the table is not changed while
        // its keys are enumerated.
        StringList keysToRemove = new StringList();
        Enumeration en = tbl.keys();
        while (en.hasMoreElements()) {
            String k = (String) en.nextElement();
            Page p = (Page) tbl.get(k);
            if (Session.now / 1000L - p.time > 240L) {
                keysToRemove.add(k);
            }
        }
        for (int i = 0; i < keysToRemove.size(); i++) {
            tbl.remove(keysToRemove.get(i));
        }
    }

    public static void clears() {
        cache = null;
    }

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void cinitclone() {
        cache = new PageTable();
    }
}
