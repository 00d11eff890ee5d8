/*
 * Stand-in for the update check server that game2.UpdateChecker asks when the game starts. The
 * reply is the checker's command stream (a DataOutputStream): command 1 with a UTF status line,
 * then command 5, which ends the check. This server has no newer version to offer, so it only
 * reports that the running one is current; it sends none of the other commands (update dialogs,
 * the opened address, feature grants).
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

final class UpdateService {
    private static final String STATUS = "Bạn đang dùng phiên bản mới nhất.";

    void handle(HttpExchange exchange, String path, Map query) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeUTF(STATUS);
        out.writeByte(5);
        out.flush();
        HttpStub.reply(exchange, 200, bytes.toByteArray(), "application/octet-stream");
    }
}
