/*
 * Saves and loads one byte array a key, each in its own RMS record store as its first record;
 * failures are swallowed rather than thrown.
 */
package app.cache;

import javax.microedition.rms.RecordStore;

/**
 * Records kept on the phone, one record store a key.
 */
public final class Storage
{
    /** Returns null when nothing is stored under the key. */
    public static byte[] read(String key)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try
            {
                return store.getRecord(1);
            }
            finally
            {
                // Closing in finally also runs when getRecord throws.
                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static void write(String key, byte[] data)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // An empty store takes the data as a new record, which in a fresh store gets id 1;
            // later writes replace record 1.
            if (store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            // Write failures are only printed; the caller is not told.
            System.err.println("Storage: " + key + ": " + e);
        }
    }
}
