package app.cache;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The music that plays, if any.
 */
public final class SoundPlayer
{
	private final Player player;

	public SoundPlayer(final Player player)
	{
		this.player = player;
	}

	public void stop()
	{
		try
		{
			player.stop();
		}
		catch (final MediaException e)
		{
		}
	}
}
