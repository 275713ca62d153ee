package app.cache;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen. The camera is the map point at the screen's top left.
 */
public class BaseScreen extends BaseContainer
{
    public static final Camera camera = new Camera();

    public static final class Camera
    {
        public int x;
        public int y;
    }

    public void onEnter()
    {
    }

    public void onLeave()
    {
    }

    /** The ticker and the soft keys go over the screen. */
    public void paint(Graphics g)
    {
        Session.drawOverlay(g);
        super.paint(g);
    }
}
