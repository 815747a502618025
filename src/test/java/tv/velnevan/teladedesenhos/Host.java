package tv.velnevan.teladedesenhos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apistub.ApiServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part in the tests: one API stand-in server for the whole run, on a free
 * 127.0.0.1 port, with the address setting pointing the app at it.
 */
public final class Host {
    private static ApiServer server;

    private Host() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(ApiServer.SEED, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper, moving its clock, until the condition holds or five seconds pass. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
