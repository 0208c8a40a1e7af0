package com.app.quba;

import com.app.quba.httptool.ServerSettingInterceptor;

import stubserver.StubServer;

/** Starts the stand-in server once and points the app's server setting at it. */
public final class StandIn {

    private static StubServer server;

    /**
     * One server on a free port (0) for all tests; the property is set again on every call.
     */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(ServerSettingInterceptor.KEY_SERVER, server.url());
        return server;
    }
}
