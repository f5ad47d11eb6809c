/*
 * Lets the user switch the app between Albanian ("sq") and English ("en") with a flag image or a
 * radio button for each. A choice updates this activity's resource configuration, restarts
 * CategoryActivity, closes this screen, then stores the code with SaveData. The radio buttons are
 * first set from LocaleHelper in onCreate, then set again from SaveData in onPostResume, which
 * runs later and so wins when the two disagree.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.britetro.komisariati.R;
import co.britetro.komisariati.util.LocaleHelper;
import co.britetro.komisariati.util.SaveData;

import java.util.Locale;

public class Raport_Language extends AppCompatActivity {
    TextView back;
    ImageView alb, en;
    RadioButton shqip1, anglisht1;
    SaveData saveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raport__language);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        saveData = new SaveData(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back = findViewById(R.id.kthehu);

        alb = findViewById(R.id.alb);
        en = findViewById(R.id.eng);
        shqip1 = findViewById(R.id.shqip);
        anglisht1 = findViewById(R.id.anglisht);

        // A language's image and radio button do the same thing. setAppLocale calls finish, but
        // finish only schedules the close, so set_locale on the next line still runs.
        alb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppLocale("sq");
                saveData.set_locale("sq");

            }
        });

        shqip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppLocale("sq");
                saveData.set_locale("sq");
            }
        });

        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppLocale("en");
                saveData.set_locale("en");

            }
        });

        anglisht1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAppLocale("en");
                saveData.set_locale("en");
            }
        });

        // contentEquals is case-sensitive, so e.g. "EN" checks neither button here, unlike the
        // equalsIgnoreCase checks in onPostResume.
        String stat = LocaleHelper.getLanguage(getApplicationContext());
        if (stat.contentEquals("sq")) {
            anglisht1.setChecked(false);
            shqip1.setChecked(true);
        }

        if (stat.contentEquals("en")) {
            anglisht1.setChecked(true);
            shqip1.setChecked(false);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // SaveData decides the checked button once resumed, and writing back the same value only
        // re-saves it. A stored value other than "en" or "sq" leaves both buttons as they were.
        if (saveData.getLocale().equalsIgnoreCase("en")) {
            saveData.set_locale("en");
            anglisht1.setChecked(true);
            shqip1.setChecked(false);
        } else if (saveData.getLocale().equalsIgnoreCase("sq")) {
            saveData.set_locale("sq");
            shqip1.setChecked(true);
            anglisht1.setChecked(false);
        }

    }

    /**
     * Sets the locale on this activity's Resources and pushes it with updateConfiguration; API 17
     * and up use setLocale, older versions the locale field. The code is lower-cased first, so
     * "EN" becomes "en".
     */
    private void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(new Locale(localeCode.toLowerCase()));
        } else {
            config.locale = new Locale(localeCode.toLowerCase());
        }
        resources.updateConfiguration(config, dm);

        // CategoryActivity is started again with CLEAR_TOP, so any screens above an existing
        // instance are closed; this screen then finishes with a slide-back animation.
        Intent main = new Intent(getApplicationContext(), CategoryActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("EXIT", true);
        startActivity(main);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void change_to_albanian() {
        LocaleHelper.setLocale(getApplicationContext(), "sq");

        Intent activity_call = new Intent(getApplicationContext(), CategoryActivity.class);
        activity_call.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity_call.putExtra("EXIT", true);
        startActivity(activity_call);
        finish();
    }

    private void change_to_english() {
        LocaleHelper.setLocale(getApplicationContext(), "en");
        Intent activity_call = new Intent(getApplicationContext(), CategoryActivity.class);
        activity_call.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity_call.putExtra("EXIT", true);
        startActivity(activity_call);
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Same slide-back animation as the back view.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
