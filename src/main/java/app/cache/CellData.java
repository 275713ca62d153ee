/*
 * A plain holder for a column, a row and a byte kind.
 */
package app.cache;

public final class CellData {
    public short col;
    public short row;
    public byte kind;
}
