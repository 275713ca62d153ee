package app.cache;

import app.DS.com.silvershield.haitacVN.MainCanvas;

/**
 * Scrolls content over an area: offset runs from 0 to maxOffset (0 when the content fits). It
 * moves toward the point given to scrollTo, or follows a drag inside the area.
 */
public final class ScrollView
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    public int offset;
    public final int maxOffset;
    private int target;
    private int dragY = -1;

    public ScrollView(int x, int y, int width, int height, int offset, int target, int range, boolean vertical)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.maxOffset = Math.max(0, range);
        this.offset = BaseContainer.limitIndex(offset, maxOffset, false);
        this.target = BaseContainer.limitIndex(target, maxOffset, false);
    }

    public void scrollTo(int point)
    {
        target = BaseContainer.limitIndex(point, maxOffset, false);
    }

    /** Moves a third of the way to the target each frame, at least one pixel. */
    public void update()
    {
        if (dragY >= 0 || offset == target) return;
        int step = (target - offset) / 3;
        offset += step != 0 ? step : target > offset ? 1 : -1;
    }

    public void handlePointer()
    {
        if (!MainCanvas.pointerDown)
        {
            dragY = -1;
            return;
        }
        if (dragY < 0)
        {
            if (GameApp.isPointerInside(x, y, width, height)) dragY = MainCanvas.pointerY;
            return;
        }
        offset = target = BaseContainer.limitIndex(offset + dragY - MainCanvas.pointerY, maxOffset, false);
        dragY = MainCanvas.pointerY;
    }
}
