/*
 * Base for the server-backed tests. Before each test it starts a local account server that knows
 * APP_KEY, points the signed client at that server through a system property, and clears the
 * singletons and static callbacks that earlier tests set. After each test it stops the server. The
 * await and idleFor helpers run the paused main looper so that replies handled on other threads
 * get delivered.
 */
package app.exit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.cache.file.notify.verify.AdSdkApi;
import app.registry.types.ToastService;
import server.account.AccountServer;

/** The account-server stand-in on 127.0.0.1, the setting pointed at it, and the service of the registry. */
public abstract class ServerTestBase {
    /**
     * The server is built with APP_KEY, so signatures made with any other key are refused.
     */
    static final String APP_ID = "app1";
    static final String APP_KEY = "key1";
    AccountServer server;
    ToastService service;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer(APP_KEY);
        System.setProperty(SignedApiClient.SERVER_URL, server.url());
        // The client is a lazy singleton, so clearing it makes the next getInstance read the new
        // server URL.
        SignedApiClient.instance = null;
        // Clears the notice dialog and the static callback so that state from an earlier test
        // cannot satisfy a later test's wait.
        NoticeDialogManager.getInstance().notice.messageDialog = null;
        ToastActivity.callback = null;
        // The service is fetched from the registry each time and is not created here.
        service = AdSdkApi.get(ToastService.class);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later test classes from using a stopped server.
        System.clearProperty(SignedApiClient.SERVER_URL);
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds; each round idles the looper so replies
        // posted to the main thread get handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never held fails the test.
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(int seconds) {
        // Moves the paused looper's clock forward and runs every message due within that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
