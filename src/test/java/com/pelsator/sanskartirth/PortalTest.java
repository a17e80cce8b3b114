/*
 * Gives subclasses a running PortalServer in the portal field for each test, and waitFor, which
 * they use to wait for Volley replies delivered on the main looper.
 */
package com.pelsator.sanskartirth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** Runs each test against a fresh portal stand-in, reached through the JVM's HTTP and HTTPS proxies. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    protected PortalServer portal;

    @Before
    public void startPortal() throws IOException {
        portal = PortalServer.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Lets the main looper run until the condition holds, for at most about ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // The condition is checked before each pause, so one already true costs nothing; each
            // of at most 400 rounds sleeps 25 ms for the network threads, 10 seconds in all, and
            // advances the looper's clock by 50 ms.
            assertTrue("condition not met in time", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }
}
