/*
 * Runs an HTTP server on the loopback address that takes POSTs on one path, parses each body as a
 * flat JSON object into an insertion-ordered map, appends it to a thread-safe list and replies
 * with a small JSON status. start must run before port, url or stop, because server stays null
 * until then. Other methods get 405, and bodies the parser rejects with a runtime exception get
 * 400, with nothing stored. The parser moves one shared cursor through the body, skipping
 * whitespace before each token, and rejects text after the closing brace.
 */
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the feedback service the message form posts to: it takes the POST at
 * /wcf/messages/sendmessage on 127.0.0.1, keeps each message as a map of its JSON keys (userMail,
 * message, smiley, version, device, program, platform) and answers {"status":"ok"}.
 *
 * Run: java stubs/feedback/FeedbackServer.java [port] (default 8080), then point the app at it
 * with -Dsinograms.feedback.url=http://127.0.0.1:PORT/wcf/messages/sendmessage. In a test:
 * start(0), url(), messages, stop().
 */
public final class FeedbackServer {
    public static final String PATH = "/wcf/messages/sendmessage";

    /** The messages received, oldest first; numbers are kept as Double. */
    public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public static void main(String[] args) throws IOException {
        FeedbackServer feedback = new FeedbackServer();
        feedback.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Feedback server listening at " + feedback.url());
    }

    /** Listens on 127.0.0.1 at the port (0 picks a free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply = "{\"status\":\"ok\"}";
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            reply = "{\"status\":\"error\",\"error\":\"POST only\"}";
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                messages.add(new Parser(body).object());
            } catch (RuntimeException e) {
                status = 400;
                reply = "{\"status\":\"error\",\"error\":\"not a JSON object\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads one flat JSON object: string, number, true, false and null values. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            expect('{');
            if (peek() == '}') {
                i++;
            } else {
                do {
                    String key = string();
                    expect(':');
                    map.put(key, value());
                } while (next() == ',');
                i--;
                expect('}');
            }
            if (peek() != 0) {
                throw new IllegalArgumentException("trailing text");
            }
            return map;
        }

        private Object value() {
            char c = peek();
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'n': c = '\n'; break;
                        case 'r': c = '\r'; break;
                        case 't': c = '\t'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                sb.append(c);
            }
            return sb.toString();
        }

        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i < s.length() ? s.charAt(i) : 0;
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }
    }
}
