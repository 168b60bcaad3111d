package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's connection wrapper, which no registry here serves: it
 * measures nothing and hands the connection back.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
