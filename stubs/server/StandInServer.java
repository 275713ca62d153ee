// Stand-in for the game's server, which can't be had: a small program of its own on 127.0.0.1 that
// prints each request in readable form and answers from the state it holds (accounts, the
// player's map, achievements, dungeons, the shield charm). It is no rebuild of a real server.
// Messages either way: a command byte, an int length, then the body.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer implements Runnable
{
	static final String[] REGISTER_LABELS = { "Name", "Password", "Repeat password", "E-mail", "Phone", "Birth year", "Town", "Referrer" };

	static final class Account
	{
		String name, password, hero = "", age = "", town = "";
		int gold = 100, charmStatus, charmBonus, charmCost = 40;
		boolean joined;
		final int[] achievementStatus = { 1, 0, 2, 3, 0 };
	}

	static final Object[][] ACHIEVEMENTS = {
		{ 3, "First steps", 1, 1, "Log in for the first time" },
		{ 5, "Explorer", 2, 10, "Visit ten places of the world map, from the northern hills to the southern sea" },
		{ 7, "Talker", 5, 5, "Say hello" },
		{ 9, "Secret", 0, 1, "" },
		{ 11, "Collector", 3, 20, "Collect twenty items" } };
	static final Object[][] DUNGEONS = { { "Crypt", 3, 1, 1200 }, { "Mines", 7, 2, 25000 }, { "Tower", -1, 0, 500 } };
	/** type, sprite, x, y, layer, flash state */
	static final int[][] MAP = { { 1, 259, 100, 120, 0, 0 }, { 2, 263, 190, 230, 0, 1 }, { 3, 12, 160, 260, 0, -1 }, { 4, 259, 700, 600, 0, -1 } };

	static final Map<String, Account> accounts = new HashMap<String, Account>();

	private final Socket socket;
	private DataOutputStream out;
	private Account account;

	public StandInServer(final Socket socket)
	{
		this.socket = socket;
	}

	public static void main(final String[] args) throws IOException
	{
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
		final ServerSocket server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		System.out.println("Stand-in server listening on 127.0.0.1:" + server.getLocalPort());
		while (true) new Thread(new StandInServer(server.accept())).start();
	}

	public void run()
	{
		try
		{
			final DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			System.out.println("connected " + socket.getRemoteSocketAddress());
			while (true)
			{
				final byte command = in.readByte();
				final byte[] body = new byte[in.readInt()];
				in.readFully(body);
				synchronized (accounts)
				{
					handle(command, new DataInputStream(new java.io.ByteArrayInputStream(body)));
				}
			}
		}
		catch (final IOException e)
		{
			System.out.println("disconnected");
		}
	}

	private void handle(final byte command, final DataInputStream in) throws IOException
	{
		switch (command)
		{
			case 1:
			{
				final byte type = in.readByte();
				final String user = in.readUTF(), password = in.readUTF();
				final byte server = in.readByte();
				System.out.println("login type " + type + " user '" + user + "' password '" + password + "' server " + server);
				final Account found = accounts.get(user);
				if (type == 1 && user.length() == 0)
					send(3, "New account", REGISTER_LABELS.length, REGISTER_LABELS, "Only the name is needed; fill in a password to log in with the form.");
				else if (found == null || (type == 0 && !found.password.equals(password)))
					send(1, "Wrong user or password");
				else
					loggedIn(found);
				break;
			}
			case 2:
			{
				final String[] texts = readTexts(in);
				System.out.println("form " + String.join(" | ", texts));
				if (texts[0].length() == 0)
					send(1, "The name must not be empty");
				else if (accounts.containsKey(texts[0]))
					send(1, "The name " + texts[0] + " is taken");
				else
				{
					final Account created = new Account();
					created.name = texts[0];
					created.password = texts.length > 1 ? texts[1] : "";
					accounts.put(created.name, created);
					loggedIn(created);
					send(4, "Name your hero", false, "Hero");
				}
				break;
			}
			case 3:
			{
				final short code = in.readShort();
				final String[] texts = readTexts(in);
				System.out.println("input " + code + ": " + String.join(" | ", texts));
				if (account == null) break;
				// A text question carries no code, so its answer comes with 0: the hero's name.
				if (code == 0)
				{
					account.hero = texts[0];
					send(1, "Your hero is called " + account.hero);
					send(5, (short) 2, "Profile", 2, new String[] { "Age", "Town" }, 2, new String[] { account.age, account.town }, "You may change these later.");
				}
				else if (code == 2)
				{
					account.age = texts[0];
					account.town = texts[1];
					send(1, "Profile saved: " + account.age + ", " + account.town);
				}
				break;
			}
			case 4:
			{
				final String text = in.readUTF();
				System.out.println("chat '" + text + "'");
				if (account != null) send(6, account.name + ": " + text);
				break;
			}
			case 5:
			{
				final byte action = in.readByte();
				System.out.println("dungeon action " + action);
				if (account == null) break;
				account.joined = action == 1;
				send(1, action == 1 ? "You joined the dungeon" : "You left the dungeon");
				sendPage(13);
				break;
			}
			case 6:
			{
				final byte row = in.readByte(), action = in.readByte();
				System.out.println("achievement row " + row + " action " + action);
				if (account == null || row < 0 || row >= ACHIEVEMENTS.length) break;
				if (account.achievementStatus[row] == 1)
				{
					account.achievementStatus[row] = 2;
					account.gold += 10;
					send(1, "Collected: " + ACHIEVEMENTS[row][1]);
				}
				else
					send(1, "Nothing to collect");
				sendPage(12);
				break;
			}
			case 7:
			{
				final short type = in.readShort();
				System.out.println("page " + type);
				if (account != null) sendPage(type);
				break;
			}
			case 8:
			{
				final byte type = in.readByte();
				final short arg = in.readShort();
				final byte flag = in.readByte();
				System.out.println("open screen " + type + " " + arg + " " + flag);
				if (account == null || type != 15) break;
				final Account a = account;
				if (a.gold >= a.charmCost)
				{
					a.gold -= a.charmCost;
					a.charmStatus = 1;
					a.charmBonus += 5;
					a.charmCost += 20;
					send(9, "7", (byte) a.charmStatus, a.charmBonus, a.charmCost, (byte) 16, "The shield charm is now +" + a.charmBonus + " (gold left: " + a.gold + ")");
				}
				else
					send(9, "7", (byte) a.charmStatus, a.charmBonus, a.charmCost, (byte) 17, "Not enough gold: " + a.gold + " of " + a.charmCost);
				break;
			}
			case 9:
			{
				final byte what = in.readByte();
				System.out.println("notify " + what);
				if (what == 23) send(10, (short) 3, 4, new byte[] { 1, 2, 3, 4 });
				break;
			}
			default:
				System.out.println("unknown request " + command);
		}
	}

	private void loggedIn(final Account found)
	{
		account = found;
		System.out.println("logged in " + found.name);
		try
		{
			send(2, found.name, found.password, 150, 180);
			final Object[] map = new Object[1 + MAP.length * 6];
			map[0] = (short) MAP.length;
			for (int i = 0; i < MAP.length; i++)
			{
				final int[] o = MAP[i];
				map[1 + i * 6] = (short) o[0];
				map[2 + i * 6] = (short) o[1];
				map[3 + i * 6] = o[2];
				map[4 + i * 6] = o[3];
				map[5 + i * 6] = (byte) o[4];
				map[6 + i * 6] = (byte) o[5];
			}
			send(7, map);
		}
		catch (final IOException e)
		{
		}
	}

	private void sendPage(final int type) throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream d = new DataOutputStream(bytes);
		d.writeShort(type);
		if (type == 12)
		{
			d.writeShort(ACHIEVEMENTS.length);
			for (int i = 0; i < ACHIEVEMENTS.length; i++)
			{
				final Object[] a = ACHIEVEMENTS[i];
				d.writeShort((Integer) a[0]);
				d.writeByte(account.achievementStatus[i]);
				d.writeUTF((String) a[1]);
				d.writeInt(account.achievementStatus[i] == 0 ? (Integer) a[2] : (Integer) a[3]);
				d.writeInt((Integer) a[3]);
				d.writeUTF((String) a[4]);
			}
		}
		else if (type == 13)
		{
			d.writeBoolean(account.joined);
			d.writeShort(DUNGEONS.length);
			for (final Object[] e : DUNGEONS)
			{
				d.writeUTF((String) e[0]);
				d.writeShort((Integer) e[1]);
				d.writeByte((Integer) e[2]);
				d.writeInt((Integer) e[3]);
			}
		}
		else
			d.writeShort(0);
		frame(8, bytes.toByteArray());
	}

	private static String[] readTexts(final DataInputStream in) throws IOException
	{
		final String[] texts = new String[in.readByte()];
		for (int i = 0; i < texts.length; i++) texts[i] = in.readUTF();
		return texts;
	}

	/** Writes each field by its type; an int before a String[] is written as its count byte. */
	private void send(final int command, final Object... fields) throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream d = new DataOutputStream(bytes);
		for (int i = 0; i < fields.length; i++)
		{
			final Object f = fields[i];
			if (f instanceof String) d.writeUTF((String) f);
			else if (f instanceof Short) d.writeShort((Short) f);
			else if (f instanceof Byte) d.writeByte((Byte) f);
			else if (f instanceof Boolean) d.writeBoolean((Boolean) f);
			else if (f instanceof byte[]) d.write((byte[]) f);
			else if (f instanceof String[]) for (final String s : (String[]) f) d.writeUTF(s);
			else if (i + 1 < fields.length && fields[i + 1] instanceof String[]) d.writeByte((Integer) f);
			else d.writeInt((Integer) f);
		}
		frame(command, bytes.toByteArray());
	}

	private synchronized void frame(final int command, final byte[] body) throws IOException
	{
		out.writeByte(command);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}
}
