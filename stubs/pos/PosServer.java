/*
 * Stand-in for the restaurant's POS server, which is not part of this project. A small program on
 * the JDK's HTTP server: it loads its seed data from stubs/seed.txt, keeps what the app sends in
 * memory and answers every call the app makes from that data, in the charset the call names.
 * Calls: http://host:port/POINT/<Servlet>?... and the WebView pages /<project>/<Servlet>?...
 * Run alone: java -cp <classes> pos.PosServer [port] [seed file]
 */
package pos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class PosServer {

    /** One call: its servlet, its parameters (query and body together) and the charset it names. */
    public static class Request {
        public final String servlet;
        public final String project;
        public final Map<String, String> params;
        public final Charset charset;

        Request(String servlet, String project, Map<String, String> params, Charset charset) {
            this.servlet = servlet;
            this.project = project;
            this.params = params;
            this.charset = charset;
        }

        /** A parameter, "" when absent. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    /** Answers one kind of call; a thrown exception becomes an HTTP 500. */
    public interface Call {
        String answer(Request request) throws Exception;
    }

    public final PosData data;
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer http;

    public PosServer(int port, Path seed) throws IOException {
        data = new PosData(seed);
        StoreCalls.register(this);
        OrderCalls.register(this);
        CustomerCalls.register(this);
        MessageCalls.register(this);
        BillCalls.register(this);
        CheckCalls.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Registers a call under its servlet ("POS_M21_F_Servlet") or its servlet and mode
     * ("SPODR_F_Servlet:P"); the mode is the request's dataGetState, or else its imageType.
     */
    public void on(String key, Call call) {
        calls.put(key, call);
    }

    public PosServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port as the app's ini.txt names it. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String servlet = path.length > 0 ? path[path.length - 1] : "";
        String project = path.length > 2 ? path[1] : "";
        Charset charset = requestCharset(exchange);
        Map<String, String> params = new HashMap<>();
        parseParams(exchange.getRequestURI().getRawQuery(), params);
        parseParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), params);
        Request request = new Request(servlet, project, params, charset);

        Call call = calls.get(servlet + ":" + request.p("dataGetState"));
        if (call == null) call = calls.get(servlet + ":" + request.p("imageType"));
        if (call == null) call = calls.get(servlet);
        int status = 200;
        String body;
        if (call == null) {
            status = 404;
            body = "unknown call " + servlet + " " + params;
        } else {
            try {
                body = call.answer(request);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e);
            }
        }
        boolean page = servlet.startsWith("TABLE_ORDER_IMAGE") || servlet.startsWith("WGCST");
        byte[] bytes = body.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type",
                (page ? "text/html" : "text/plain") + "; charset=" + charset.name());
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The charset the call names (Accept-Charset, or the body's Content-Type); UTF-8 otherwise. */
    private static Charset requestCharset(HttpExchange exchange) {
        String named = exchange.getRequestHeaders().getFirst("Accept-Charset");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (named == null && type != null && type.contains("charset=")) {
            named = type.substring(type.indexOf("charset=") + 8).trim();
        }
        try {
            return named == null ? StandardCharsets.UTF_8 : Charset.forName(named.split("[,;]")[0].trim());
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /**
     * The app sends some values raw (with spaces, tabs, Japanese text) and some percent-encoded,
     * in UTF-8 or Shift_JIS: a value with %XX is form-decoded, and the bytes are read as UTF-8
     * when they are valid UTF-8, as Shift_JIS otherwise.
     */
    private static void parseParams(String raw, Map<String, String> params) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    private static String decode(String latin1) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean encoded = latin1.matches("(?s).*%[0-9A-Fa-f]{2}.*");
        for (int i = 0; i < latin1.length(); i++) {
            char c = latin1.charAt(i);
            if (encoded && c == '%' && i + 2 < latin1.length()
                    && Character.digit(latin1.charAt(i + 1), 16) >= 0 && Character.digit(latin1.charAt(i + 2), 16) >= 0) {
                bytes.write(Integer.parseInt(latin1.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (encoded && c == '+') {
                bytes.write(' ');
            } else {
                bytes.write(c);
            }
        }
        byte[] b = bytes.toByteArray();
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, Charset.forName("Shift_JIS"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/seed.txt");
        PosServer server = new PosServer(port, seed).start();
        System.out.println("POS stand-in on " + server.address());
    }
}
