/*
 * Stand-in for the fishing answer service of Auto Fish (the URL parts in game2.wapviphack1.afish,
 * read by RemoteValueLoader): q.php?s=<player key>&k=<hash>.txt answers the key value for one
 * fishing key pattern, s.php?s=<player key>&k=<hash>&v=<value> stores one.
 *
 * A pattern is the byte array the game sends for one key of a fish (a key hint picture); the
 * client asks by its checksum (GameUtil.checksum: start with all bits set, XOR byte i into byte
 * lane i % 4). The records below
 * are patterns with their answers; the server computes their hashes itself. A hash it does not
 * know gets 404, which makes the client stop asking and play the fish itself.
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class FishService {
    /**
     * Key patterns (the bytes of one key hint) and the key value that answers each: the game
     * stand-in's key hint pictures (gameserver.Fishing.HINTS), answered with the direction code
     * the client records for them (1 left, 2 up, 3 right, 4 down).
     */
    private static final byte[][] PATTERNS = {
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, 56, -95, -95, -127, 21, 49, 12, 45, 9, 0, -126, 93, 70, 1, 23, 98, -119, 117, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, -48, 88, -96, -127, 21, 49, 12, 45, 9, 0, 114, 33, 60, 1, 35, 102, -2, 115, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, -48, -48, 56, -127, 21, 49, 12, 45, 9, 0, 50, 93, 70, 1, -96, -13, -92, -98, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, 56, -79, 64, 4, 43, 98, 24, 90, 18, 0, 75, -13, 95, 1, -80, -118, 109, 31, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
    };
    private static final byte[] VALUES = { 1, 2, 3, 4 };

    private final Map values = new HashMap();

    FishService() {
        for (int i = 0; i < PATTERNS.length; i++) {
            values.put(new Integer(checksum(PATTERNS[i])), new Byte(VALUES[i]));
        }
    }

    void handle(HttpExchange exchange, String path, Map query) throws IOException {
        String k = (String) query.get("k");
        Integer hash = null;
        if (k != null) {
            if (k.endsWith(".txt")) {
                k = k.substring(0, k.length() - 4);
            }
            try {
                hash = new Integer(Integer.parseInt(k));
            } catch (NumberFormatException e) {
                hash = null;
            }
        }
        if (hash == null) {
            HttpStub.replyText(exchange, 404, "");
            return;
        }
        if (path.endsWith("/q.php")) {
            Byte value;
            synchronized (values) {
                value = (Byte) values.get(hash);
            }
            if (value == null) {
                HttpStub.replyText(exchange, 404, "");
                return;
            }
            HttpStub.replyText(exchange, 200, value.toString());
            return;
        }
        if (path.endsWith("/s.php")) {
            try {
                Byte value = new Byte(Byte.parseByte((String) query.get("v")));
                synchronized (values) {
                    values.put(hash, value);
                }
            } catch (NumberFormatException e) {
                HttpStub.replyText(exchange, 400, "");
                return;
            }
            HttpStub.replyText(exchange, 200, "OK");
            return;
        }
        HttpStub.replyText(exchange, 404, "");
    }

    static int checksum(byte[] data) {
        int result = -1;
        for (int i = 0; i < data.length; ++i) {
            result ^= data[i] << ((i % 4) << 3);
        }
        return result;
    }
}
