/*
 * Builds a rows-by-columns int table, every cell zero.
 */
package app.cache;

public final class ArrayUtil
{
    public static int[][] create(int rows, int columns)
    {
        return new int[rows][columns];
    }
}
