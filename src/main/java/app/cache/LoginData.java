package app.cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The last user that logged in on this phone.
 */
public final class LoginData
{
    public static String lastUser = "";

    /**
     * Reads MAIN_user_last, a UTF name and then the server index it logged in on; a damaged record
     * leaves the name empty.
     */
    public static void loadLastUser()
    {
        try
        {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(Storage.read("MAIN_user_last")));
            lastUser = input.readUTF();
            if (input.available() > 0) GameApp.serverIndex = input.readByte();
        }
        catch (Exception e)
        {
            lastUser = "";
        }
    }
}
