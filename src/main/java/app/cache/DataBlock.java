package app.cache;

/**
 * The data block that came with the verdata.
 */
public final class DataBlock
{
	public static byte[] data;

	public static void set(final byte[] block)
	{
		data = block;
	}
}
