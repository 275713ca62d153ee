package app.cache;

/**
 * The data block that came with the verdata.
 */
public final class DataBlock
{
    public static byte[] data;

    public static void set(byte[] block)
    {
        data = block;
    }
}
