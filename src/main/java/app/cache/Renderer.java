package app.cache;

import game.DS.com.silvershield.haitacVN.ItemVector;

/**
 * Opens the screens that the world's menu asks for. One that needs server data waits for its
 * page: each frame CacheUtil.getPage until the server has filled it.
 */
public final class Renderer
{
    public static final byte CHAT = 0;
    public static final byte ACHIEVEMENTS = 1;
    public static final byte DUNGEONS = 2;
    public static final byte SHIELD = 3;
    /** The pages of the achievements and the dungeons. */
    public static final int ACHIEVEMENT_PAGE = 12;
    public static final int DUNGEON_PAGE = 13;

    public void submit(Stage stage)
    {
        switch (stage.type)
        {
            case CHAT:
                GameApp.showDialog(ChatInputScreen.getInstance());
                ChatInputScreen.getInstance().toggleEditing();
                break;
            case ACHIEVEMENTS:
                Session.pendingAction = ACHIEVEMENT_PAGE;
                break;
            case DUNGEONS:
                Session.pendingAction = DUNGEON_PAGE;
                break;
            case SHIELD:
                Session.menu = ShieldScreen.instance = new ShieldScreen();
                Session.menu.onShow();
                break;
        }
    }

    public void update()
    {
        if (Session.pendingAction < 0) return;
        Page page = CacheUtil.getPage(Session.pendingAction);
        if (page.data == null) return;
        if (Session.pendingAction == ACHIEVEMENT_PAGE)
        {
            // The panel empties the list it held before it takes the next: it gets a list of its
            // own, so that the page's data stays whole.
            ItemVector list = new ItemVector("ArchiDailyPanel.archiList");
            ItemVector rows = (ItemVector) page.data;
            for (int i = 0; i < rows.size(); i++) list.addElement(rows.elementAt(i));
            ArchiDailyPanel panel = new ArchiDailyPanel();
            panel.open(Texts.achievements, list);
            GameApp.showDialog(panel);
        }
        else
        {
            GameApp.showDialog(DungeonListPanel.instance = new DungeonListPanel((byte) 0, (ItemVector) page.data, Texts.dungeons));
        }
        Session.pendingAction = -1;
    }
}
