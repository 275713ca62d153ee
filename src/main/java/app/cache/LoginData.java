package app.cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The last user that logged in on this phone.
 */
public final class LoginData
{
    public static String lastUser = "";

    /** Reads MAIN_user_last, a UTF name; a damaged record leaves the name empty. */
    public static void loadLastUser()
    {
        try
        {
            lastUser = new DataInputStream(new ByteArrayInputStream(Storage.read("MAIN_user_last"))).readUTF();
        }
        catch (Exception e)
        {
            lastUser = "";
        }
    }
}
