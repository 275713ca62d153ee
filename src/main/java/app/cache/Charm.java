package app.cache;

/**
 * A charm's state: status 1 means it gives its bonus; cost is the price of the next upgrade.
 */
public final class Charm
{
    public byte status;
    public int bonus;
    public int cost;
}
