package app.cache.com.silvershield.haitacVN;

import java.util.Vector;

/**
 * An ordered list of keys or items.
 */
public final class StringList extends Vector
{
}
