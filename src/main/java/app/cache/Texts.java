/*
 * Fixed English strings for buttons, titles and notices; screens read them from here, and the
 * tests compare labels against the same constants, so changing one changes what both expect.
 */
package app.cache;

/**
 * The labels shown to the player.
 */
public final class Texts
{
    public static final String login = "Login";
    public static final String register = "Register";
    public static final String retry = "Retry";
    public static final String server = "Server";
    public static final String hint = "Send";
    public static final String ok = "OK";
    public static final String cancel = "Cancel";
    public static final String close = "Close";
    public static final String back = "Back";
    public static final String send = "Send";
    public static final String user = "User";
    public static final String password = "Password";
    public static final String pleaseWait = "Please wait...";
    public static final String noServer = "Can't reach the server";
    public static final String chat = "Chat";
    public static final String achievements = "Achievements";
    public static final String dungeons = "Dungeons";
    public static final String shield = "Shield";
    public static final String joinLabel = "Join";
    /**
     * Replaces joinLabel on a dungeon's button once that dungeon has been joined.
     */
    public static final String joinAgainLabel = "Join again";
    public static final String leaveLabel = "Leave";
    /**
     * Shown for an achievement that is ready to be collected, as the tests expect for the first
     * row.
     */
    public static final String collectLabel = "Collect";
    public static final String collectedLabel = "Collected";
    public static final String hiddenTitle = "???";
    public static final String hiddenLabel = "Hidden";
    public static final String rewardLabel = "Reward";
    /**
     * Ends in a space so a value appended after it stays apart.
     */
    public static final String bonusLabel = "Next upgrade: ";
}
