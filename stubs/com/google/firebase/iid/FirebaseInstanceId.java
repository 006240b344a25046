// Stand-in for Firebase instance id (no Google services here): the install's token is a random id
// made on first use and returned unchanged afterwards.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    /** The instance of this install. */
    public static FirebaseInstanceId a() {
        return instance;
    }

    /** This install's token. */
    public synchronized String c() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
