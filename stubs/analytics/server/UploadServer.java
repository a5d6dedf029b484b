package analytics.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics server that the session uploads its events to: a local HTTP
 * server on 127.0.0.1 at the port and path of the app's upload URL setting. It takes a POSTed
 * batch (a JSON object with an "events" array), keeps it, and answers with the number of events
 * taken; a body that is not such a batch gets 400.
 */
public final class UploadServer {
    private final HttpServer server;
    private final List<JSONObject> batches = new ArrayList<>();

    private UploadServer(HttpServer server) {
        this.server = server;
    }

    public static UploadServer start(String uploadUrl) throws IOException {
        URI uri = URI.create(uploadUrl);
        UploadServer upload = new UploadServer(HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0));
        upload.server.createContext(uri.getPath(), upload::handle);
        upload.server.start();
        return upload;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 405;
        String answer = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                JSONObject batch = new JSONObject(read(exchange.getRequestBody()));
                int count = batch.getJSONArray("events").length();
                synchronized (this) {
                    batches.add(batch);
                    notifyAll();
                }
                status = 200;
                answer = new JSONObject().put("received", count).toString();
            } catch (JSONException e) {
                status = 400;
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The batches taken so far, waiting up to the timeout until there are at least {@code count}. */
    public synchronized List<JSONObject> awaitBatches(int count, long timeout, TimeUnit unit) throws InterruptedException {
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        while (batches.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<>(batches);
    }
}
