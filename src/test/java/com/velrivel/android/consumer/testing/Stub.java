package com.velrivel.android.consumer.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.api.StubApiServer;

/**
 * The stub API server for tests, at the port the app's settings name, and the wait for answers
 * that arrive on the main looper.
 */
public final class Stub {
    private static final String KEY = "stub.api.server";

    private Stub() {
    }

    /** The server, running and back at its seed data. */
    public static StubApiServer server() {
        try {
            Object running = System.getProperties().get(KEY);
            if (running instanceof StubApiServer) {
                ((StubApiServer) running).reset();
                return (StubApiServer) running;
            }
            if (running != null) { // started by another Robolectric sandbox's class loader
                running.getClass().getMethod("stop").invoke(running);
            }
            StubApiServer server = new StubApiServer(StubApiServer.configuredPort());
            System.getProperties().put(KEY, server);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, so that the app's requests can't reach it. */
    public static void stopServer() {
        Object running = System.getProperties().remove(KEY);
        if (running instanceof StubApiServer) {
            ((StubApiServer) running).stop();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting on the main looper", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
