// Stand-in for Firebase's RemoteMessage: a push message and its notification's body.
package com.google.firebase.messaging;

public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String body) {
        this.notification = new Notification(body);
    }

    /** The message's notification. */
    public Notification a() {
        return notification;
    }

    public static final class Notification {

        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        /** The notification's body. */
        public String a() {
            return body;
        }
    }
}
