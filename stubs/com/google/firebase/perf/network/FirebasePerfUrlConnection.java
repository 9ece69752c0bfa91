// Stand-in for Firebase Performance's URLConnection instrumentation
// (com.google.firebase:firebase-perf): hands back the connection unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
