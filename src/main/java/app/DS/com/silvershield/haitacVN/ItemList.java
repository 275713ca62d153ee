package app.DS.com.silvershield.haitacVN;

import java.util.Vector;

/**
 * An ordered list of items.
 */
public final class ItemList extends Vector
{
}
