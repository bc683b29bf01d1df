/*
 * Stand-in for the New Relic agent's HttpInstrumentation (a monitoring service that is not here):
 * passes the connection through unmeasured.
 */
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
