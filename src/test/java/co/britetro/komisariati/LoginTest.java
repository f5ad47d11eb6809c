/*
 * Tests the device login the application runs from onCreate, which posts the device id, model and
 * Firebase token to /authenticate and saves the returned token and user fields. Each test calls
 * app.onCreate() again by hand to rerun that login against the primed server, then reads the
 * recorded request and the saved values. Refused or empty replies must leave the saved data as it
 * was, and with no connection no request may be sent.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import co.britetro.komisariati.service.MyFirebaseInstanceIDService;

import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {
    /**
     * The application is cast to its own class so each test can call onCreate again.
     */
    private final KomisariatiApplication app = (KomisariatiApplication) RuntimeEnvironment.getApplication();

    @Test
    public void deviceLoginSavesTokenAndUser() throws Exception {
        // The saved token is emptied so the wait below ends only once the login reply has been
        // saved.
        saveData.saveUserToken("");
        // ANDROID_ID is the value sent as mobile_uuid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        answer("/authenticate", "{\"error\":false,\"token\":\"t-9\",\"user_id\":{\"id\":7,\"mobile_uuid\":\"device-1\",\"firebase_id\":\"fb\"}}");
        app.onCreate();
        RecordedRequest login = request("/authenticate");
        // The expected form body uses the same Firebase token the app fetched, so the test reads
        // it from FirebaseMessaging rather than writing it out.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals("mobile_uuid=device-1&model=android&firebase_id=" + token, login.getBody().readUtf8());
        Waits.idleUntil(() -> !saveData.getUserToken().isEmpty(), 5000);
        assertEquals("t-9", saveData.getUserToken());
        // user_id.id is saved as the string "7" and can be read through both getUserID and
        // getUserId.
        assertEquals("7", saveData.getUserID());
        assertEquals("7", saveData.getUserId());
        assertEquals("device-1", saveData.getUserMobileId());
        assertEquals("fb", saveData.getUserFirebaseId());
    }

    @Test
    public void deviceLogsInWithAnEmptyFirebaseTokenWhenItsRequestFails() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        // an event without a token leaves none, so token requests fail
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // With the token request failing, login still goes ahead and sends firebase_id with an
        // empty value.
        app.onCreate();
        assertEquals("mobile_uuid=device-2&model=android&firebase_id=", request("/authenticate").getBody().readUtf8());
        // Delivering an event with a token afterwards leaves a token in place again.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "fb-2")).create().startCommand(0, 1);
    }

    @Test
    public void refusedOrEmptyLoginSavesNothing() throws Exception {
        // error true is refused even though the body carries a token and a user id; a reply with
        // no body is refused too.
        answer("/authenticate", "{\"error\":true,\"token\":\"t-9\",\"user_id\":{\"id\":7}}");
        app.onCreate();
        request("/authenticate");
        answerNoBody("/authenticate");
        app.onCreate();
        request("/authenticate");
        // Both replies get 300 ms to be handled before the test checks that the token is still the
        // earlier token-1 and no user id was saved.
        Waits.idleUntil(() -> false, 300);
        assertEquals("token-1", saveData.getUserToken());
        assertEquals("", saveData.getUserID());
    }

    @Test
    public void noConnectionSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.onCreate();
        Waits.idleUntil(() -> false, 300);
        // The app reports the missing connection with a toast, and the server must have received
        // no request at all.
        assertEquals("No connection/Nuk ka internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
