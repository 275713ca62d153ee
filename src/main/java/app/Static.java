package app;

import java.util.Hashtable;

/**
 * The one registry of class ids: each class records its id once its static part has run.
 */
public final class Static
{
    public static final Hashtable classes = new Hashtable();

    public static void regClass(int id)
    {
        classes.put(new Integer(id), Boolean.TRUE);
    }
}
