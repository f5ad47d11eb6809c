/*
 * Logs the device in when the process starts. If a network is connected, onCreate requests a
 * Firebase Messaging push token. Once that completes, it sends the Android ID, the platform
 * "android" and the token to authUser through an API instance that carries no session token. An
 * error-free reply has its session token, user ID and credentials stored through SaveData, while
 * an offline start only shows a toast.
 */
package co.britetro.komisariati;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import co.britetro.komisariati.model.ModelAuth;
import co.britetro.komisariati.rest.API;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KomisariatiApplication  extends Application {


    Gson gson;
    SaveData saveData;
    private static KomisariatiApplication sInstance;
    private RequestQueue mRequestQueue;
    ProgressDialog dialog;
    String firebaseToken = "";


    @Override
    public void onCreate() {
        super.onCreate();

        gson = new GsonBuilder()
                .create();
        saveData = new SaveData(getApplicationContext());

        if (isNetworkConnected()) {
            performApiLoginCall();
        } else {
            Toast.makeText(this, "No connection/Nuk ka internet", Toast.LENGTH_SHORT).show();
        }
    }





    private void performApiLoginCall() {
        final String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The try only guards starting the token request; anything thrown later inside the
        // listener or the Retrofit callback is not caught here.
        try{
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                // getResult throws if the token request failed; the device then logs in with an
                // empty Firebase token.
                firebaseToken = task.isSuccessful() ? task.getResult() : "";
                API api = AppConfig.createAPI_No_Token();

                System.out.println("Log in controler"+" " + android_id);

                api.authUser(android_id, "android", firebaseToken).enqueue(new Callback<ModelAuth>() {
                    @Override
                    public void onResponse(Call<ModelAuth> call, Response<ModelAuth> response) {

                        // Gson writes a null body as the text "null", so this skips replies
                        // without a parsed body, as Retrofit gives for non-2xx responses.
                        if (!gson.toJson(response.body()).equalsIgnoreCase("null"))
                        {

                            // When the error flag is false, the user ID is written twice: once
                            // alone, and again with the mobile UUID and Firebase ID.
                            if (response.body().getError() == false) {
                                saveData.saveUserToken(response.body().getToken());
                                saveData.set_userID(response.body().getUserId().getId().toString());
                                saveData.saveUserCredentials(response.body().getUserId().getId().toString(),response.body().getUserId().getMobileUuid(),response.body().getUserId().getFirebaseId());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ModelAuth> call, Throwable t) {

                    }
                });
            });

        }catch (Exception e){
            Log.e("ExceptionError",e.getMessage());
        }

    }

    /**
     * The device counts as offline when there is no active network at all or the active one is not
     * yet connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

}
