/*
 * Tests the Firebase services the manifest registers: incoming messages that become notifications,
 * and new tokens that are stored and broadcast. deliver() resolves the service through the package
 * manager, so a wrong manifest entry fails the test, then builds and starts the resolved class
 * with the event intent. push() turns key and value pairs into extras of a messaging event, and
 * opened() fires a notification's content intent to see which screen it starts. The home screen's
 * push dialog is found with HomeTest.pushDialog.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.service.MyFirebaseInstanceIDService;
import co.britetro.komisariati.service.MyFirebaseMessagingService;
import co.britetro.komisariati.util.PrefManager;
import co.britetro.komisariati.util.SaveData;

import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Starts the service that the manifest resolves for the intent's action, as the push service
     * does, and checks that it is the expected one.
     */
    private void deliver(Intent event, Class<? extends Service> expected) throws Exception {
        // Limiting the intent to this package makes resolution pick the app's own service for the
        // action.
        event.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        assertEquals(expected.getName(), info.serviceInfo.name);
        // The service is instantiated from the resolved class name, so the test runs whatever
        // class the manifest names for the action.
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), event)
                .create().startCommand(0, 1);
    }

    /**
     * Arguments come as key and value pairs: push("id", "5") puts the extra id with value "5".
     */
    private void push(String... data) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) {
            event.putExtra(data[i], data[i + 1]);
        }
        deliver(event, MyFirebaseMessagingService.class);
    }

    /**
     * Every notification must use channel my_channel_01; sending its content intent starts an
     * activity that the application's shadow records.
     */
    private Intent opened(Notification notification) throws Exception {
        assertEquals("my_channel_01", notification.getChannelId());
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushWithAnIdOpensItsChatAndGoesAfterFiveMinutes() throws Exception {
        // With an id, the notification shows the title and body and opens ChatActivity for that
        // report.
        push("title", "Report 5", "body", "New message from the police", "id", "5");
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Report 5", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New message from the police", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent chat = opened(notification);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5", chat.getStringExtra("raport_id_clicked"));

        // After five minutes of idling on the main looper, the notification has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pushWithoutAnIdOpensHomeWithItsDialog() throws Exception {
        // Without an id the notification opens the home screen, whose intent carries the title and
        // body into the push dialog.
        push("title", "Holiday hours", "body", "Stations stay open");
        Intent home = opened(shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(CategoryActivity.class.getName(), home.getComponent().getClassName());
        // The first-launch flag is cleared so no privacy dialog shows alongside the push dialog.
        new PrefManager(app).setFirstTimeLaunch(false);
        Robolectric.buildActivity(CategoryActivity.class, home).setup();
        Dialog dialog = HomeTest.pushDialog();
        assertEquals("Holiday hours", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Stations stay open", ((TextView) dialog.findViewById(R.id.questionTxt)).getText().toString());
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOffOrTheDataIsEmpty() throws Exception {
        // An empty message posts nothing, and after notifications are turned off in SaveData, a
        // full message posts nothing either.
        push();
        new SaveData(app).setShowNotification(false);
        push("title", "Report 5", "body", "New message", "id", "5");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void newTokenIsStoredAndBroadcast() throws Exception {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("registrationComplete"));
        // The expected token differs from the current one, so a stored match can only come from
        // the event below.
        String token = FirebaseMessaging.getInstance().getToken().getResult() + "-new";
        // an event without a token leaves none, so the service's token request fails
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"), MyFirebaseInstanceIDService.class);
        // With the token request failing, nothing is stored under regId in ah_firebase and no
        // registrationComplete broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertEquals(0, received.size());

        Intent newToken = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", token);
        // An event carrying a token stores it under regId and sends exactly one
        // registrationComplete local broadcast.
        deliver(newToken, MyFirebaseInstanceIDService.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        assertEquals(1, received.size());
    }
}
