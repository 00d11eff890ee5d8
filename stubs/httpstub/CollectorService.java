/*
 * Stand-in for the witch quiz collector that game2.wapviphack1.cPhuThuy reports unanswered
 * questions to (save.php?s=<question in telex>). It keeps each new question in memory and prints
 * it, so it can be added to the answer records (/AutoPhuThuy.clazz) by hand. The client ignores
 * the reply.
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

final class CollectorService {
    private final Vector questions = new Vector();

    void handle(HttpExchange exchange, String path, Map query) throws IOException {
        String question = (String) query.get("s");
        if (!path.endsWith("/save.php") || question == null) {
            HttpStub.replyText(exchange, 404, "");
            return;
        }
        if (!questions.contains(question)) {
            questions.addElement(question);
            System.out.println("httpstub collected question " + questions.size() + ": " + question);
        }
        HttpStub.replyText(exchange, 200, "OK");
    }
}
