package app.cache;

/**
 * One achievement: in progress (0), ready to collect, collected or hidden.
 */
public final class Achievement
{
    public static final byte STATUS_READY = 1;
    public static final byte STATUS_DONE = 2;
    public static final byte STATUS_HIDDEN = 3;

    public short iconId;
    public byte status;
    public String title;
    public int progress;
    public int target;
    public String description;
    /** The description's width when it is wider than its row and scrolls, else 0. */
    public int descriptionWidth;
}
