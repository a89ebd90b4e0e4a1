package com.lecloud.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.cloud.CloudServer;

/** Starts the video cloud stand-in, points the SDK at it, and waits for background requests. */
public final class CloudTestSupport {
    private CloudTestSupport() {
    }

    public static CloudServer startServer() throws Exception {
        CloudServer server = CloudServer.start(0);
        System.setProperty("lecloud.host", server.hostPort());
        return server;
    }

    public static void stopServer(CloudServer server) {
        // The property is cleared so that a later test can't reach a stopped server.
        System.clearProperty("lecloud.host");
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Sleeping between idles gives the background threads time to answer. Timing out raises
        // nothing, so the caller checks the condition itself.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs callbacks posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
