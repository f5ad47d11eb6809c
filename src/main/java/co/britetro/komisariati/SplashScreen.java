/*
 * Splash screen shown at launch. It applies the saved language before inflating its full-screen
 * layout. A background thread then advances the progress bar for about four seconds and opens
 * CategoryActivity. Leaving the splash early finishes it in onPause, and the worker then skips the
 * navigation. doExitApp offers a blocking dialog for a connection error that closes the screen.
 */
package co.britetro.komisariati;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.util.SaveData;

import java.util.Locale;

public class SplashScreen extends AppCompatActivity {

    ProgressBar prgLoading;
    TextView SplashTitle;
    int progress = 0;
    int PrivacyStatus;
    Typeface tf;
    private static String KEY_SUCCES = "succes";

    private static  final String TAG=SplashScreen.class.getSimpleName();
    private static String KEY_RESULTS = "results";
    private static String KEY_MSG = "msg";
    ProgressDialog myProgressDialog;
    String error1,error2;
    SaveData save;
    SaveData saveData;
    private String android_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        saveData = new SaveData(this);
        saveData.getLocale();
        // Only a saved code equal to "sq", ignoring case, selects that locale; any other saved
        // value falls back to "en".
        if (saveData.getLocale().equalsIgnoreCase("sq")) {
            setAppLocale("sq");
        }else{
            setAppLocale("en");

        }

        // The locale is set before super.onCreate and setContentView, so the inflated layout's
        // strings resolve in the chosen language.
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_screen);

        prgLoading = findViewById(R.id.prgLoading);
        SplashTitle = findViewById(R.id.splash_title);

        prgLoading.setProgress(progress);
        SplashTitle.setTypeface(tf);
        SplashTitle.setTextSize(30);

        // The countdown runs off the main thread, so the UI keeps drawing while the loop sleeps.
        new Thread(new Runnable() {
            public void run() {
                doWork();

            }
        }).start();
    }

    private void doWork() {

        // i takes the values 0, 28, 56 and 84, giving four one-second sleeps of about four seconds
        // in all, and the bar tops out at 84, not 100.
        for (int i = 0; i<100; i+=28 ) {
            // An interrupted sleep only prints its stack trace, and the loop goes on to the next
            // step.
            try {
                Thread.sleep(1000);
                prgLoading.setProgress(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Navigation is started from the worker thread once the loop ends, unless the user left
        // the splash meanwhile (onPause finishes it), so the app stays in the background.
        if (isFinishing()) {
            return;
        }
        go_mainmenu();
        finish();

    }


    /**
     * Changes the locale of the app's shared Resources configuration in place. API 17 and later
     * use setLocale, while older versions assign the locale field directly.
     */
    private void setAppLocale(String localeCode){
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(new Locale(localeCode.toLowerCase()));
        }else{
            conf.locale = new Locale(localeCode.toLowerCase());
        }
        res.updateConfiguration(conf,dm);
    }

    /**
     * Pressing Home or any other pause ends the splash for good rather than letting its countdown
     * resume later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }


    /**
     * The target is started with FLAG_ACTIVITY_CLEAR_TOP and an EXIT extra set to true.
     */
    public void go_mainmenu() {
        Intent main = new Intent().setClass(SplashScreen.this, CategoryActivity.class);
        // Close all views before launching Categories
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("EXIT", true);
        startActivity(main);

        // The open_main animation serves as both the enter and the exit transition.
        overridePendingTransition(R.anim.open_main, R.anim.open_main);

        // Close SplashScreen Activity
        finish();
    }
    //Do exit the app...
    public  void doExitApp(){


        // The dialog cannot be dismissed with back or an outside tap, so its button, which
        // finishes this activity, is the only way out.
        AlertDialog.Builder builder3 = new AlertDialog.Builder(SplashScreen.this);
        builder3.setMessage(this.getString(R.string.err_connection))
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.dialog_mbyll), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (getIntent().getBooleanExtra("EXIT", false)) {
                            finish();
                        } else {
                            finish();
                        }
                    }
                });

        AlertDialog alert = builder3.create();
        alert.show();
    }

}
