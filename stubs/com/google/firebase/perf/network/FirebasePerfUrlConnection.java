// Stand-in for firebase-perf's FirebasePerfUrlConnection: returns the connection as is (no instrumentation).
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
