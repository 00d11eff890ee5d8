/*
 * Stand-in for the web services the client's automations call over HTTP: the quiz answers of
 * Auto Anh-Viet (QuizService), the fishing answers of Auto Fish (FishService), the witch quiz
 * collector (CollectorService) and the update check (UpdateService). One small server on this
 * machine answers all of them from its own records.
 *
 * Usage: java -cp <classes> httpstub.HttpStub [port]   (default port 80)
 *
 * The client's host names reach it through a JVM setting, not through edited URLs: either a hosts
 * file (-Djdk.net.hosts.file=...) that maps the names below to 127.0.0.1, with this server on
 * port 80, or an HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), which
 * also brings the update check here. Requests are routed by their Host header; any other host
 * gets the update check's answer.
 */
package httpstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class HttpStub implements HttpHandler {
    /** Host name of the quiz answer service (autoav). */
    static final String QUIZ_HOST = "quiz.example";
    /** Host name of the fishing answer service (wapviphack1.afish). */
    static final String FISH_HOST = "av.fishhost.example";
    /** Host name of the witch quiz collector (wapviphack1.cPhuThuy). */
    static final String COLLECTOR_HOST = "collector.example";

    private final QuizService quiz = new QuizService();
    private final FishService fish = new FishService();
    private final CollectorService collector = new CollectorService();
    private final UpdateService update = new UpdateService();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpStub());
        server.start();
        System.out.println("httpstub listening on 127.0.0.1:" + port);
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = exchange.getRequestURI().getHost();
            }
            if (host != null && host.indexOf(':') != -1) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = exchange.getRequestURI().getPath();
            Map query = parseQuery(exchange.getRequestURI().getRawQuery());
            // The log names the service and the request's values, never the address.
            System.out.println("httpstub " + (QUIZ_HOST.equals(host) ? "quiz" : FISH_HOST.equals(host) ? "fish"
                    : COLLECTOR_HOST.equals(host) ? "collector" : "update") + " " + query.values());

            if (QUIZ_HOST.equals(host)) {
                quiz.handle(exchange, path, query);
            } else if (FISH_HOST.equals(host)) {
                fish.handle(exchange, path, query);
            } else if (COLLECTOR_HOST.equals(host)) {
                collector.handle(exchange, path, query);
            } else {
                update.handle(exchange, path, query);
            }
        } finally {
            exchange.close();
        }
    }

    /** Splits a raw query into decoded name/value pairs; a value that does not decode is kept raw. */
    static Map parseQuery(String raw) {
        Map map = new HashMap();
        if (raw == null) {
            return map;
        }
        String[] pairs = raw.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq <= 0) {
                continue;
            }
            map.put(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Sends a status and a body. */
    static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static void replyText(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes("UTF-8"), "text/plain; charset=UTF-8");
    }
}
