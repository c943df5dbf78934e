package kr.norvirel.boozaridea;

import standin.server.StandInServer;

/** Starts the stand-in server once for the whole run, on the port of the app's HOST setting. */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    public static synchronized StandInServer start() {
        if (server == null) server = StandInServer.start(18080);
        return server;
    }

    /** A server with only the seed data, for a test that must not see what earlier tests changed. */
    public static synchronized StandInServer fresh() {
        stop();
        return start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
