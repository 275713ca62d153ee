package app.cache.com.silvershield.haitacVN;

import java.util.Hashtable;

/**
 * Pages by their key.
 */
public final class PageTable extends Hashtable
{
}
