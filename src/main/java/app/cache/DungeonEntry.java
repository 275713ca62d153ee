package app.cache;

/**
 * One dungeon: its name, level (negative when it has none), marker (1 or 2) and value.
 */
public final class DungeonEntry
{
    public String name;
    public short level;
    public byte markType;
    public int value;
}
