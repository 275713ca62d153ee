package app.cache;

/**
 * A box over the screen: its size, position and lines of text. In touch mode focusOnShow and
 * primaryOnShow are the buttons it shows with.
 */
public class BasePopup extends BaseContainer
{
    public int width;
    public int height;
    public int left;
    public int top;
    public String[] lines;
    public Button focusOnShow;
    public Button primaryOnShow;
}
