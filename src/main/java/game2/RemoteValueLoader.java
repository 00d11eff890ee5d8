package game2;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import lib.Connector;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class RemoteValueLoader implements Callback, Runnable
{
    public static Hashtable values;
    public static Hashtable pendingValues;
    public static boolean started;
    public static boolean ready;
    private static int[] keyIndex;
    public static boolean loading;
    public static boolean gcEnabled;
    public static String cacheKey;
    public static boolean busy;
    public static boolean fetching;
    public static int[] codeTable;
    public static String[] texts;
    public static byte mode;
    public static String label;
    private static int[] state;
    private static byte[][] keys;
    private final boolean useCache;

    public RemoteValueLoader(final boolean useCache) {
        this.useCache = useCache;
        if (RemoteValueLoader.cacheKey == null) {
            int slot;
            if ((slot = GameMidlet.player.id - 1) < 0) {
                slot = 0;
            }
            final StringBuffer sb;
            (sb = new StringBuffer()).append(AvatarScreen.getInstance().slotValues[4]).append(Session.playerId).append(slot);
            RemoteValueLoader.cacheKey = sb.toString();
        }
    }

    public final void run2() {
        if (!this.useCache) {
            // Turned off: the menu offers "Bật Auto Fish" again (wapviphack1.addMapMenu).
            RemoteValueLoader.started = false;
            RemoteValueLoader.busy = false;
            RemoteValueLoader.values = null;
            RemoteValueLoader.loading = false;
            RemoteValueLoader.pendingValues = new Hashtable();
            return;
        }
        if (RemoteValueLoader.busy) {
            return;
        }
        if (!NetworkClient.getInstance().isConnected()) {
            GameCore.showStatus("Có lỗi xảy ra!");
            return;
        }
        RemoteValueLoader.values = new Hashtable();
        RemoteValueLoader.loading = true;
        ShopPacketSender.getInstance().sendMoveItem(448, 1);
        new Thread(this).start();
    }

    public static void setKeys(final byte[][] keys) {
        if (!RemoteValueLoader.busy) {
            return;
        }
        RemoteValueLoader.keys = keys;
        RemoteValueLoader.keyIndex = new int[keys.length];
    }

    public static void store(final int index, final int value) {
        if (!RemoteValueLoader.busy || RemoteValueLoader.started) {
            return;
        }
        if (!RemoteValueLoader.loading) {
            RemoteValueLoader.values.put(new Integer(RemoteValueLoader.keyIndex[index]), new Byte((byte)value));
            return;
        }
        RemoteValueLoader.pendingValues.put(new Integer(RemoteValueLoader.keyIndex[index]), new Byte((byte)value));
    }

    public final void run() {
        RemoteValueLoader.busy = true;
        int ticks = 0;
        int gcRounds = 0;
        while (RemoteValueLoader.busy) {
            ++ticks;
            if (RemoteValueLoader.keys != null) {
                if (RemoteValueLoader.loading) {
                    RemoteValueLoader.fetching = true;
                    if (RemoteValueLoader.state[0] != AvatarScreen.getInstance().slotValues[4] || RemoteValueLoader.state[1] != Session.playerId || RemoteValueLoader.state[2] != GameMidlet.player.id) {
                        RemoteValueLoader.state[0] = AvatarScreen.getInstance().slotValues[4];
                        RemoteValueLoader.state[1] = Session.playerId;
                        RemoteValueLoader.state[2] = GameMidlet.player.id;
                        int previousIndex;
                        if ((previousIndex = RemoteValueLoader.state[2] - 1) < 0) {
                            previousIndex = 0;
                        }
                        final StringBuffer sb;
                        (sb = new StringBuffer()).append(RemoteValueLoader.state[0]).append(RemoteValueLoader.state[1]).append(previousIndex);
                        RemoteValueLoader.cacheKey = sb.toString();
                    }
                    for (int i = 0; i < RemoteValueLoader.keys.length; ++i) {
                        final int checksum = GameUtil.checksum(RemoteValueLoader.keys[i]);
                        final Integer key = new Integer(checksum);
                        if (!RemoteValueLoader.values.containsKey(key)) {
                            this.fetchValue(checksum);
                            if (!RemoteValueLoader.loading) {
                                break;
                            }
                        }
                    }
                    RemoteValueLoader.fetching = false;
                }
                // values are replayed only when every key has a known value
                RemoteValueLoader.started = true;
                final byte[] results = new byte[RemoteValueLoader.keys.length];
                int fillIndex;
                for (int j = fillIndex = 0; j < results.length; ++j) {
                    if (RemoteValueLoader.values.containsKey(new Integer(GameUtil.checksum(RemoteValueLoader.keys[j])))) {
                        results[j] = ((Byte)RemoteValueLoader.values.get(new Integer(GameUtil.checksum(RemoteValueLoader.keys[j])))).byteValue();
                    }
                    else {
                        if (RemoteValueLoader.ready && GameCore.currentScreen == KeyEntryScreen.getInstance()) {
                            while (fillIndex < RemoteValueLoader.keys.length) {
                                GameUtil.sleep(0);
                                KeyEntryScreen.getInstance().recordKey(0);
                                ++fillIndex;
                            }
                        }
                        else {
                            for (int k = 0; k < RemoteValueLoader.keyIndex.length; ++k) {
                                RemoteValueLoader.keyIndex[k] = GameUtil.checksum(RemoteValueLoader.keys[k]);
                            }
                        }
                        RemoteValueLoader.started = false;
                        break;
                    }
                }
                if (RemoteValueLoader.started) {
                    for (int l = 0; l < results.length; ++l) {
                        GameUtil.sleep(0);
                        KeyEntryScreen.getInstance().recordKey(results[l]);
                    }
                }
                RemoteValueLoader.keys = null;
            }
            if (ticks >= 1500) {
                if (RemoteValueLoader.gcEnabled) {
                    if (ticks % 50 == 0) {
                        ++gcRounds;
                    }
                    if (gcRounds >= 3) {
                        gcRounds = 0;
                        ticks = 0;
                        System.gc();
                    }
                }
                else {
                    if (!RemoteValueLoader.started) {}
                    ticks = 0;
                    System.gc();
                }
            }
            GameUtil.sleep(50);
        }
    }

    static {
        Static.regClass(159);
        cinitclone();
    }

    public static void cinitclone() {
        RemoteValueLoader.values = null;
        RemoteValueLoader.pendingValues = new Hashtable();
        RemoteValueLoader.started = false;
        RemoteValueLoader.ready = false;
        RemoteValueLoader.loading = false;
        RemoteValueLoader.gcEnabled = true;
        RemoteValueLoader.busy = false;
        RemoteValueLoader.fetching = false;
        RemoteValueLoader.codeTable = new int[] { 38, 61, 107, 118, 46, 47, 116, 120 };
        RemoteValueLoader.mode = 0;
        RemoteValueLoader.label = GameUtil.intsToString(new int[] { 112, 52, 122, 105 });
        texts = new String[2];
        RemoteValueLoader.state = new int[3];
        RemoteValueLoader.keys = null;
        RemoteValueLoader.texts[0] = GameUtil.decodeChars(new int[] { 106, 126, 125, 120, 111, 114,  124,
                        113, 56, 5 });
        RemoteValueLoader.texts[1] = GameUtil.decodeChars(new int[] { 112, 132, 131, 126, 117, 120, 130, 119,
                        61, 127, 119, 127, 78, 130, 76, 10 });
    }

    private void fetchValue(final int hash) {
        Object response = null;
        final byte[] responseBytes = (byte[])(response = null);
        Object lastValue = null;
        Object lastKey = null;
        if (!RemoteValueLoader.loading) {
            return;
        }
        HttpConnection httpConnection;
        InputStream stream;
        try {
            final int requestHash = hash;
            String url = new StringBuffer(String.valueOf(wapviphack1.afish[0])).append(wapviphack1.afish[1]).append(RemoteValueLoader.cacheKey).toString();
            if (RemoteValueLoader.mode == 0) {
                url = new StringBuffer(String.valueOf(url)).append(wapviphack1.afish[3]).append(requestHash).append(wapviphack1.afish[5]).toString();
            }
            (httpConnection = (HttpConnection)Connector.open(url)).setRequestMethod("GET");
            if (httpConnection.getResponseCode() != 200) {
                RemoteValueLoader.loading = false;
                return;
            }
            stream = ((InputConnection)httpConnection).openInputStream();
            final int length;
            if ((length = (int)((ContentConnection)httpConnection).getLength()) <= 0) {
                final StringBuffer sb = new StringBuffer();
                int read;
                while ((read = stream.read()) != -1) {
                    sb.append((char)read);
                }
                response = sb.toString();
            }
            else {
                final byte[] bytes = new byte[length];
                stream.read(bytes);
                response = new String(bytes);
            }
            if (response != null && ((String)response).length() > 0) {
                RemoteValueLoader.values.put(new Integer(hash), new Byte(Byte.parseByte((String)response)));
            }
        }
        catch (Exception ex) {
            RemoteValueLoader.loading = false;
            return;
        }
        try {
            if (httpConnection != null) {
                httpConnection.close();
            }
            if (stream != null) {
                stream.close();
            }
        }
        catch (Exception ex2) {}
    }

    public static void clears() {
        RemoteValueLoader.values = null;
        RemoteValueLoader.pendingValues = null;
        RemoteValueLoader.started = false;
        RemoteValueLoader.ready = false;
        RemoteValueLoader.keyIndex = null;
        RemoteValueLoader.loading = false;
        RemoteValueLoader.gcEnabled = false;
        RemoteValueLoader.cacheKey = null;
        RemoteValueLoader.busy = false;
        RemoteValueLoader.fetching = false;
        RemoteValueLoader.codeTable = null;
        RemoteValueLoader.texts = null;
        RemoteValueLoader.mode = 0;
        RemoteValueLoader.label = null;
        RemoteValueLoader.state = null;
        RemoteValueLoader.keys = null;
    }
}
