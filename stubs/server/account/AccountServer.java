package server.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the account server (a sign-in and real-name service, not rebuilt), on 127.0.0.1.
 * POST /login (phone, password, idNo), /register (user, password, realName, idNo) and /check
 * (account, idNo), each with appId, ts and sign. It answers {"code", "msg", "n"} from what it is
 * sent: code 0 and n = the player's age (from the birth date in the ID number) for a well-formed
 * request; 1 an unknown action, 2 a missing field, 3 a wrong signature, 4 an ID number with no date.
 * The signature it expects: the MD5 (hex) of the other fields sorted by name as "k=v" joined by "&",
 * followed by the app key.
 */
public class AccountServer {
    private static final Map<String, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put("login", new String[]{"phone", "password", "idNo"});
        FIELDS.put("register", new String[]{"user", "password", "realName", "idNo"});
        FIELDS.put("check", new String[]{"account", "idNo"});
    }

    private final HttpServer server;
    private final String appKey;

    /** Starts on a free port of 127.0.0.1; requests are signed with the app key. */
    public AccountServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String reply = answer(exchange.getRequestURI().getPath().substring(1), form);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String action, Map<String, String> form) {
        String[] fields = FIELDS.get(action);
        if (fields == null) {
            return reply(1, "unknown action " + action, 0);
        }
        for (String field : fields) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return reply(2, "missing " + field, 0);
            }
        }
        String sign = form.remove("sign");
        if (!sign(form).equals(sign)) {
            return reply(3, "wrong signature", 0);
        }
        String id = form.get("idNo");
        try {
            String date = id.length() == 18 ? id.substring(6, 14) : id.length() == 15 ? "19" + id.substring(6, 12) : "";
            LocalDate birth = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
            return reply(0, "ok", Period.between(birth, LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return reply(4, "bad ID number", 0);
        }
    }

    private String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.append(appKey).toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int code, String msg, int n) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"n\":" + n + "}";
    }
}
