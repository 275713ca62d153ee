package app.cache;

public final class ArrayUtil
{
	public static int[][] create(final int rows, final int columns)
	{
		return new int[rows][columns];
	}
}
