// Stand-in for Firebase's RemoteMessage: a push message and its notification's body. A message
// without a body carries only data and has no notification.
package com.google.firebase.messaging;

public final class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String body) {
        this.notification = body == null ? null : new Notification(body);
    }

    /** The message's notification, or null for a data message. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {

        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
