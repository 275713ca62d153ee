/*
 * Keeps one socket to the game server and frames every message, either way, as a command byte, an
 * int body length and the body. connect opens the streams and starts run on its own thread, which
 * reads whole frames into inbox. The game thread drains inbox in dispatch, and handle decodes each
 * body by its command into popups, the stored login, the world's objects, cached pages, charms and
 * verdata. Requests share one buffer: begin empties it and returns a stream onto it, the caller
 * writes the body, and send frames it onto the socket. A body must therefore be sent before the
 * next begin. The end of the connection arrives as a null body and leads back to the login menu.
 */
package app.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.ItemVector;

/**
 * The one connection to the game's server and the requests sent on it. Each message either way is
 * a command byte, an int length and that many bytes. A reader thread queues the server's messages
 * and the game thread handles them each frame (dispatch).
 */
public final class GameState implements Runnable
{
    /** Requests. */
    public static final byte LOGIN = 1, FORM = 2, INPUT = 3, CHAT = 4, DUNGEON = 5, ARCHI = 6, PAGE = 7, OPEN_SCREEN = 8, NOTIFY = 9;
    /** Server messages. */
    public static final byte NOTICE = 1, LOGGED_IN = 2, REGISTER_FORM = 3, ASK_TEXT = 4, ASK_FORM = 5, CHAT_LINE = 6, MAP = 7, PAGE_DATA = 8, CHARM = 9, VERDATA = 10;
    /** The verdata kept on the phone. */
    public static final String VERDATA_KEY = "MAIN_verdata";

    public static short charPart;

    private static GameState instance;

    private StreamConnection connection;
    private DataOutputStream out;
    private DataInputStream in;
    /**
     * Each element is a two-slot array holding the command as a Byte and the body bytes, or null
     * for the end of the connection. The reader thread adds elements and the game thread removes
     * them; Vector's methods are synchronized.
     */
    private final Vector inbox = new Vector();

    public static GameState instance()
    {
        if (instance == null) instance = new GameState();
        return instance;
    }

    /** Opens the connection to the address that the Server-Address property names. */
    public void connect()
    {
        // A live connection makes this a no-op, so repeated calls keep one socket and one reader
        // thread.
        if (connection != null) return;
        try
        {
            connection = (StreamConnection) Connector.open("socket://" + GameApp.serverAddress);
            out = connection.openDataOutputStream();
            in = connection.openDataInputStream();
            new Thread(this).start();
        }
        catch (IOException e)
        {
            // Cleared so that a later connect tries again.
            connection = null;
            GameApp.showMessage(Texts.noServer, true);
        }
    }

    /** Reads the server's messages until the connection ends; a null body marks the end. */
    public void run()
    {
        DataInputStream stream = in;
        try
        {
            while (true)
            {
                // Each frame is read whole, because readFully blocks until the body's length in
                // bytes has arrived. Example: the byte 6, then the int 4, then four bytes queue a
                // CHAT_LINE with a 4-byte body.
                byte command = stream.readByte();
                byte[] body = new byte[stream.readInt()];
                stream.readFully(body);
                inbox.addElement(new Object[] { new Byte(command), body });
            }
        }
        catch (IOException e)
        {
            // Any read failure, including the end of the stream (where readByte throws
            // EOFException), queues this end marker and ends the thread.
            inbox.addElement(new Object[] { new Byte((byte) 0), null });
        }
    }

    /** Handles the messages that came since the last frame. */
    public void dispatch()
    {
        while (inbox.size() > 0)
        {
            // Messages are taken from the front, so they are handled in arrival order. Each is
            // removed before it is handled, so one that fails is not handled again.
            Object[] message = (Object[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
            byte[] body = (byte[]) message[1];
            if (body == null)
            {
                closed();
                continue;
            }
            try
            {
                // Each body gets its own stream. A body shorter than its command expects ends in
                // an EOFException, which is logged below, and the loop goes on to the next
                // message. A command with no case is ignored.
                handle(((Byte) message[0]).byteValue(), new DataInputStream(new ByteArrayInputStream(body)));
            }
            catch (IOException e)
            {
                System.err.println("Bad message " + message[0] + ": " + e);
            }
        }
    }

    /** The connection ended: back to the login menu. */
    private void closed()
    {
        try
        {
            connection.close();
        }
        catch (Exception e)
        {
        }
        // Cleared so that connect can open a fresh socket; errors from closing are ignored.
        connection = null;
        GameApp.setScreen(new LoginMenu());
    }

    private void handle(byte command, DataInputStream data) throws IOException
    {
        switch (command)
        {
            case NOTICE:
                GameApp.showMessage(data.readUTF(), true);
                break;
            case CHAT_LINE:
                GameApp.showMessage(data.readUTF(), false);
                break;
            case LOGGED_IN:
                // Java evaluates arguments left to right, so the body is read as name, password,
                // x, then y.
                loggedIn(data.readUTF(), data.readUTF(), data.readInt(), data.readInt());
                break;
            case REGISTER_FORM:
            {
                String caption = data.readUTF();
                String[] labels = readTexts(data);
                LoginMenu.popup = new MessageBox();
                // The trailing text is read after the caption and the labels, so the body runs:
                // caption, label count and labels, then that text.
                LoginMenu.popup.showOptions(labels, caption, (short) 0, LoginMenu.hintLabel, data.readUTF());
                GameApp.popup = LoginMenu.popup;
                break;
            }
            case ASK_TEXT:
            {
                MessageBox box = new MessageBox();
                box.showText(data.readUTF(), new Button(Texts.ok, 0), data.readBoolean(), data.readUTF());
                GameApp.popup = box;
                break;
            }
            case ASK_FORM:
            {
                MessageBox box = new MessageBox();
                // The body runs: a short code, the caption, the labels, the values, then a final
                // text.
                short code = data.readShort();
                String caption = data.readUTF();
                String[] labels = readTexts(data);
                String[] values = readTexts(data);
                box.showOptions(labels, caption, code, null, data.readUTF());
                box.setOptions(values);
                GameApp.popup = box;
                break;
            }
            case MAP:
                readMap(data);
                break;
            case PAGE_DATA:
                readPage(data.readShort(), data);
                break;
            case CHARM:
            {
                Charm charm = new Charm();
                String key = data.readUTF();
                charm.status = data.readByte();
                charm.bonus = data.readInt();
                charm.cost = data.readInt();
                // The charm is stored even when no shield screen is open; only the result phase
                // needs that screen.
                Game.instance.registry.put(key, charm);
                byte result = data.readByte();
                String text = data.readUTF();
                if (ShieldScreen.instance != null) ShieldScreen.instance.startPhase(result, text);
                break;
            }
            case VERDATA:
            {
                // The rest of the body, whatever its length, is the verdata, since available on a
                // byte-array stream counts the bytes left.
                byte[] verdata = new byte[data.available()];
                data.readFully(verdata);
                Storage.write(VERDATA_KEY, verdata);
                CacheUtil.loadVerdata(new DataInputStream(new ByteArrayInputStream(verdata)), 0);
                break;
            }
        }
    }

    private static String[] readTexts(DataInputStream data) throws IOException
    {
        // The count is one byte, followed by that many UTF texts; writeTexts writes the same
        // shape.
        String[] texts = new String[data.readByte()];
        for (int i = 0; i < texts.length; i++) texts[i] = data.readUTF();
        return texts;
    }

    /**
     * Stores the user (with the server index), password and first-login record, sets the player,
     * shows the world and loads the kept verdata (or asks for it).
     */
    private void loggedIn(String name, String pass, int x, int y) throws IOException
    {
        Storage.write("MAIN_user_last", utf(name, GameApp.serverIndex));
        Storage.write("MAIN_user_pass", utf(pass, -1));
        Storage.write("MAIN_frist_login", utf(name, GameApp.serverIndex));
        World.player = new Avatar(name, x, y);
        // Centres the camera on the player: with x at 500 and centerX at 120, the camera's x is
        // 380.
        BaseScreen.camera.x = x - MainCanvas.centerX;
        BaseScreen.camera.y = y - MainCanvas.centerY;
        GameApp.setScreen(new WorldScreen());
        byte[] verdata = Storage.read(VERDATA_KEY);
        CacheUtil.loadVerdata(verdata == null ? null : new DataInputStream(new ByteArrayInputStream(verdata)), 0);
    }

    /** A UTF text, then the byte when it is not negative. */
    private static byte[] utf(String text, int extra) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeUTF(text);
        // With a negative extra, only the text is written, as for the password. The user record
        // ends with the server index, which loadLastUser reads back when bytes remain. Example:
        // name abc with index 2 gives six bytes: a two-byte length of 3, the three letters, then
        // 2.
        if (extra >= 0) data.writeByte(extra);
        return bytes.toByteArray();
    }

    /** Objects: type, sprite, x, y, layer, flash state; sprites 259 and 263 are gates. */
    private static void readMap(DataInputStream data) throws IOException
    {
        // Only the world screen keeps objects, so on any other screen the message is dropped
        // unread.
        if (!(GameApp.currentScreen instanceof WorldScreen)) return;
        ItemVector objects = ((WorldScreen) GameApp.currentScreen).objects;
        // The map replaces the old objects rather than adding to them.
        objects.removeAllElements();
        // The count is a short, and zero or a negative count leaves the list empty. Each record is
        // 14 bytes: two shorts, two ints and two bytes.
        for (int i = data.readShort(); i > 0; i--)
        {
            short type = data.readShort();
            short sprite = data.readShort();
            int x = data.readInt();
            int y = data.readInt();
            byte layer = data.readByte();
            byte flash = data.readByte();
            MapObject object;
            if (sprite == 259 || sprite == 263)
            {
                GateTile gate = new GateTile(type, sprite, 0, 0, ArrayUtil.create(0, 2), layer);
                gate.setPosition(x, y);
                gate.flashMode = flash;
                object = gate;
            }
            else
            {
                object = new MapObject(type, sprite, 0, 0, ArrayUtil.create(0, 2), layer);
                object.posX = x;
                object.posY = object.sortY = y;
            }
            objects.addElement(object);
        }
    }

    /**
     * Fills the page. An achievement page refreshes the open achievements panel in place; a
     * dungeon page starts with whether the player has joined.
     */
    private static void readPage(short type, DataInputStream data) throws IOException
    {
        ItemVector list = new ItemVector("Page" + type);
        // The joined flag comes before the count, so for the dungeon page it is read first.
        if (type == Renderer.DUNGEON_PAGE) DungeonListPanel.dungeonLoaded = data.readBoolean();
        for (int i = data.readShort(); i > 0; i--)
        {
            // Any type other than the achievement page is read as a dungeon entry.
            if (type == Renderer.ACHIEVEMENT_PAGE)
            {
                Achievement item = new Achievement();
                item.iconId = data.readShort();
                item.status = data.readByte();
                item.title = data.readUTF();
                item.progress = data.readInt();
                item.target = data.readInt();
                item.description = data.readUTF();
                int width = app.DS.com.silvershield.haitacVN.GameFont.smallFont.getWidth(item.description);
                // A description wider than the row's room keeps its width plus 20, and any other
                // gets 0. Example: on a 240-wide screen the room is 240 minus 104, which is 136; a
                // 150-wide text gives 170, and a 100-wide text gives 0.
                item.descriptionWidth = width > Math.min(260, MainCanvas.screenWidth) - 104 ? width + 20 : 0;
                list.addElement(item);
            }
            else
            {
                DungeonEntry entry = new DungeonEntry();
                entry.name = data.readUTF();
                entry.level = data.readShort();
                entry.markType = data.readByte();
                entry.value = data.readInt();
                list.addElement(entry);
            }
        }
        String key = String.valueOf(type);
        Page page = (Page) CacheUtil.cache.get(key);
        // Pages are cached under the type as text, for example "12". A page is created the first
        // time it is filled, so data nobody asked for is still kept.
        if (page == null) CacheUtil.cache.put(key, page = new Page());
        page.time = Session.now / 1000L;
        page.data = list;
        if (type == Renderer.ACHIEVEMENT_PAGE && GameApp.dialog instanceof ArchiDailyPanel)
        {
            ArchiDailyPanel.archiList.removeAllElements();
            // The open panel's list is refilled element by element rather than replaced, so the
            // cached page's list stays separate from what the panel shows.
            for (int i = 0; i < list.size(); i++) ArchiDailyPanel.archiList.addElement(list.elementAt(i));
        }
    }

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private DataOutputStream begin()
    {
        // Every request starts here, and emptying the shared buffer discards any body that was
        // never sent.
        buffer.reset();
        return new DataOutputStream(buffer);
    }

    private void send(byte command)
    {
        // With no output stream, as before any successful connect, the request is dropped.
        if (out == null) return;
        try
        {
            out.writeByte(command);
            // The length written is the body's size. Example: chat "hi" goes out as 9 bytes: the
            // command, the int 4, then the UTF body of a two-byte length and two letters.
            out.writeInt(buffer.size());
            buffer.writeTo(out);
            out.flush();
        }
        catch (IOException e)
        {
            System.err.println("Send " + command + ": " + e);
        }
    }

    private static void writeTexts(DataOutputStream data, String[] texts) throws IOException
    {
        data.writeByte(texts.length);
        for (int i = 0; i < texts.length; i++) data.writeUTF(texts[i]);
    }

    public void login(byte type, String user, String password)
    {
        try
        {
            DataOutputStream data = begin();
            data.writeByte(type);
            data.writeUTF(user);
            data.writeUTF(password);
            data.writeByte(GameApp.serverIndex);
            send(LOGIN);
        }
        catch (IOException e)
        {
        }
    }

    public void sendForm(String[] texts)
    {
        try
        {
            writeTexts(begin(), texts);
            send(FORM);
        }
        catch (IOException e)
        {
        }
    }

    public void sendInput(short code, String[] texts)
    {
        try
        {
            DataOutputStream data = begin();
            data.writeShort(code);
            writeTexts(data, texts);
            send(INPUT);
        }
        catch (IOException e)
        {
        }
    }

    public void sendChat(String text)
    {
        try
        {
            begin().writeUTF(text);
            send(CHAT);
        }
        catch (IOException e)
        {
        }
    }

    public void sendDungeonAction(byte action)
    {
        sendBytes(DUNGEON, action, -1);
    }

    public void sendArchiAction(byte row, byte action)
    {
        sendBytes(ARCHI, row, action);
    }

    public void notify(byte what)
    {
        sendBytes(NOTIFY, what, -1);
    }

    private void sendBytes(byte command, int first, int second)
    {
        DataOutputStream data = begin();
        try
        {
            data.writeByte(first);
            // A negative second value is left out. DUNGEON and NOTIFY therefore carry one byte,
            // and ARCHI carries two unless its action is negative.
            if (second >= 0) data.writeByte(second);
        }
        catch (IOException e)
        {
        }
        send(command);
    }

    public void requestPage(short type)
    {
        try
        {
            // The reply comes back as PAGE_DATA, and readPage caches it.
            begin().writeShort(type);
            send(PAGE);
        }
        catch (IOException e)
        {
        }
    }

    public void openScreen(byte type, short arg, byte flag)
    {
        try
        {
            DataOutputStream data = begin();
            // The body is 4 bytes: the type, a short argument and a flag.
            data.writeByte(type);
            data.writeShort(arg);
            data.writeByte(flag);
            send(OPEN_SCREEN);
        }
        catch (IOException e)
        {
        }
    }
}
