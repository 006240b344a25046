/*
 * Drives the app's Firebase services as the platform would: each event intent is resolved through
 * the manifest to its service class, which is created and given one start command. One test checks
 * the notification posted for push messages, the other the log line written on a token refresh.
 */
package com.bradalix.wpiphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the service that the manifest registers for this event, as the host does. */
    private void deliver(Intent event) throws ClassNotFoundException {
        // Limits resolution to this app, so the service found is the one its manifest registers
        // for the action.
        event.setPackage(context.getPackageName());
        String name = context.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // Builds the resolved class as a Service with the event as its intent, creates it and
        // delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().startCommand(0, 1);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheSplash() throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(FirebaseMessagingService.EXTRA_BODY, "First"));
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(FirebaseMessagingService.EXTRA_BODY, "New wallpapers"));
        // A data message has no notification part: it posts nothing.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT"));

        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two messages with a body but a single notification, and it holds the second text, so the
        // later post replaces the earlier one instead of adding a second.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("New wallpapers", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("HD Nature Wallpapers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent is a PendingIntent; its shadow gives back the intent it was made
        // from, which must open Splash.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void tokenRefreshIsLogged() throws Exception {
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals("Refreshed token received", ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }
}
