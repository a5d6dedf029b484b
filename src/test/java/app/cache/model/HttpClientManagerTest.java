package app.cache.model;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ad.sdk.banner.model.AdRequest;

/** J21: the HTTP GET that the IP/region lookup rests on. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void getAnswersWithTheBodyOrEmptyOnFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", exchange -> {
            byte[] body = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BlockingQueue<AdRequest> results = new ArrayBlockingQueue<>(2);
        try {
            HttpClientManager.getInstance().getAsync(base + "/ip", Map.of("lang", "en"), results::add, "ip");
            AdRequest ok = results.poll(10, TimeUnit.SECONDS);
            assertEquals("{\"q\":\"lang=en\"}", ok.getValue());
            assertEquals("ip", ok.getName());

            HttpClientManager.getInstance().getAsync(base + "/missing", null, results::add, "ip");
            assertEquals("", results.poll(10, TimeUnit.SECONDS).getValue());
        } finally {
            server.stop(0);
        }
    }
}
