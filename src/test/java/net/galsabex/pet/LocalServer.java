package net.galsabex.pet;

import backend.StubServer;

/** Starts the backend stand-in on a free port of this machine and points the app's hosts at it (setting pet.server). */
public final class LocalServer {
    private static StubServer server;

    private LocalServer() {}

    public static synchronized StubServer start() {
        if (server == null) server = StubServer.start(0);
        System.setProperty("pet.server", "http://127.0.0.1:" + server.httpPort() + "/");
        return server;
    }
}
