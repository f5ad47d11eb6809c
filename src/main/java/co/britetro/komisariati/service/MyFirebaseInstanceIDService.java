/*
 * Keeps the device's messaging registration token in shared preferences and tells the app when it
 * has one. When the messaging service reports a new token, the class asks FirebaseMessaging for
 * the current token. On success it stores it under "regId" in the "ah_firebase" preferences, then
 * calls sendRegistrationToServer, then sends a local "registrationComplete" broadcast. That order
 * lets any receiver of the broadcast read the stored token at once.
 */
package co.britetro.komisariati.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    /**
     * The messaging service hands a new token here.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        // The token argument is not used; the current token is fetched again, so both paths share
        // the same store and broadcast steps.
        onTokenRefresh();
    }

    public void onTokenRefresh() {


                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // On failure nothing is stored and no broadcast is sent, so the
                                // stored token stays as it was.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                String refreshedToken = task.getResult();
                                storeRegIdInPref(refreshedToken);

                    sendRegistrationToServer(refreshedToken);

                    // Notify UI that registration has completed
                    Intent registrationComplete = new Intent("registrationComplete");
                    // The broadcast stays inside this app, so only receivers registered through
                    // LocalBroadcastManager for this action get it.
                    LocalBroadcastManager.getInstance(MyFirebaseInstanceIDService.this)
                            .sendBroadcast(registrationComplete);

                            }
                        });



    }
    private void sendRegistrationToServer(String refreshedToken) {
        Log.e(TAG, "sendRegistrationToServer: token received");
    }
    /**
     * The file is private to the app. commit writes synchronously, so the value is saved before the
     * broadcast that follows.
     */
    private void storeRegIdInPref(String refreshedToken) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", refreshedToken);
        editor.commit();
    }
}
