package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

/**
 * Stand-in for the New Relic agent's HttpInstrumentation (a monitoring service that is not here):
 * passes the connection through unmeasured.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
