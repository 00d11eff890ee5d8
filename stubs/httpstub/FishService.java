/*
 * Stand-in for the fishing answer service of Auto Fish (the URL parts in game2.wapviphack1.afish,
 * read by RemoteValueLoader): q.php?s=<player key>&k=<hash>.txt answers the key value for one
 * fishing key pattern, s.php?s=<player key>&k=<hash>&v=<value> stores one.
 *
 * A pattern is the byte array the game sends for one fish; the client asks by its checksum
 * (GameUtil.checksum: start with all bits set, XOR byte i into byte lane i % 4). The records below
 * are patterns with their answers; the server computes their hashes itself. A hash it does not
 * know gets 404, which makes the client stop asking and play the fish itself.
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class FishService {
    /** Key patterns (the bytes of one fish) and the key value that answers each. */
    private static final byte[][] PATTERNS = {
            { 2 }, { 4 }, { 6 }, { 8 }, { 5 },
            { 2, 8 }, { 4, 6 }, { 2, 4, 6, 8 },
    };
    private static final byte[] VALUES = {
            2, 4, 6, 8, 5,
            2, 4, 2,
    };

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
