/*
 * Stand-in for the quiz answer service of Auto Anh-Viet (game2.autoav): processing.php looks a
 * quiz word up, save.php records the answer the teacher gave. Its records are the few word pairs
 * below; saved answers are kept in memory while the server runs.
 *
 * The client reads the answer after the last '<' plus 5 characters (processing.php) and after the
 * last '>' plus 2 characters (save.php), so both replies put the answer after "<br/>" and
 * "<br/> ". Answers are plain ASCII or the few telex pairs the client turns back into letters
 * (dd, oof, ows, owf, oj, eer, eex). Queries arrive the way the client normalises them: lower
 * case, no spaces, no accents.
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class QuizService {
    private static final String[][] RECORDS = {
            { "apple", "qua tao" },
            { "cat", "con meo" },
            { "dog", "con cho" },
            { "book", "quyen sach" },
            { "school", "truong hoc" },
            { "quatao", "apple" },
            { "conmeo", "cat" },
            { "concho", "dog" },
            { "quyensach", "book" },
            { "truonghoc", "school" },
    };

    private final Map answers = new HashMap();

    QuizService() {
        for (int i = 0; i < RECORDS.length; i++) {
            answers.put(RECORDS[i][0], RECORDS[i][1]);
        }
    }

    void handle(HttpExchange exchange, String path, Map query) throws IOException {
        String word = key((String) query.get("query"));
        if (path.endsWith("/processing.php")) {
            String answer;
            synchronized (answers) {
                answer = (String) answers.get(word);
            }
            if (answer == null) {
                answer = "?";
            }
            HttpStub.replyText(exchange, 200, "<br/>" + answer);
            return;
        }
        if (path.endsWith("/save.php")) {
            String response = (String) query.get("response");
            if (response == null) {
                response = "";
            }
            if (word.length() > 0 && response.length() > 0) {
                synchronized (answers) {
                    answers.put(word, response);
                }
            }
            HttpStub.replyText(exchange, 200, "<br/> " + response);
            return;
        }
        HttpStub.replyText(exchange, 404, "not found");
    }

    private static String key(String word) {
        if (word == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        String lower = word.toLowerCase();
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            if (c != ' ' && c != '*' && c != ',') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
