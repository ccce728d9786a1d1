package com.jallelia.player;

import java.io.IOException;

import stubs.server.StubServer;

/** The stand-in servers of stubs/, started once on the port the app's settings name (127.0.0.1:8080). */
public final class Stub {
    public static final String BASE = "http://127.0.0.1:8080";
    private static StubServer server;

    private Stub() {
    }

    /** The running server; the first call starts it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(8080);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static String base() {
        server();
        return BASE;
    }
}
