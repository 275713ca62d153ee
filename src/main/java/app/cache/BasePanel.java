package app.cache;

import java.util.Vector;

/**
 * A dialog panel with a title, rows in a scrolled area and a row of buttons.
 */
public class BasePanel extends BaseContainer
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int rowHeight;
    public String title;
    public ScrollView scroller;
    public Button closeButton;
    /** Pressed by fire when there is no focus button. */
    public Button defaultButton;
    public int selectedIndex = -1;
    public Vector buttons = new Vector();

    /** The buttons take this frame's tap and soft keys. */
    public void handleClick()
    {
        for (int i = 0; i < buttons.size(); i++) ((Button) buttons.elementAt(i)).handlePointer();
    }

    /** The focus button is shown selected. */
    public void updateButtons()
    {
        for (int i = 0; i < buttons.size(); i++)
        {
            Button button = (Button) buttons.elementAt(i);
            button.selected = button == focusButton;
        }
    }

    /** Fire presses the focus button, or the default one. */
    public void navigateButtons()
    {
        if (!GameApp.keyPressed[5]) return;
        GameApp.clearKeyPress(5);
        Button button = focusButton != null ? focusButton : defaultButton;
        if (button != null) button.press();
    }
}
