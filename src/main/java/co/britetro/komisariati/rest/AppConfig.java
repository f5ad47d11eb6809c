package co.britetro.komisariati.rest;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API. The server is API.BASE_URL unless the system property
 * "komisariati.base_url" names another one (such as the server replacement on this machine).
 * Answers arrive on the main thread, where the screens that get them update their views.
 */
public class AppConfig {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static API createAPI_No_Token() {
        return create(CLIENT);
    }

    /**
     * Every call of this API carries "Authorization: Bearer token".
     */
    public static API createAPI_Token(final String token) {
        return create(CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build()))
                .build());
    }

    private static API create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("komisariati.base_url", API.BASE_URL))
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(API.class);
    }
}
