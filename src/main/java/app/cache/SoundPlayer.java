/*
 * Wraps a media Player so the music can be stopped with one call; a MediaException from stopping
 * is swallowed, so callers never see it.
 */
package app.cache;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The music that plays, if any.
 */
public final class SoundPlayer
{
    private final Player player;

    public SoundPlayer(Player player)
    {
        this.player = player;
    }

    public void stop()
    {
        try
        {
            player.stop();
        }
        catch (MediaException e)
        {
        }
    }
}
