/*
 * Shows one report's details from the extras of the launching intent. Extra_Category picks the
 * header image, and Extra_Status with the locale saved in SaveData picks a status label; date,
 * city and id are shown as given. The header offers a popup menu to the language and notification
 * screens, a home icon back to CategoryActivity, and a share button that sends a fixed text
 * through the system chooser. Leaving by the back view or the system back key uses the same
 * slide-out animation.
 */
package co.britetro.komisariati.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.britetro.komisariati.R;
import co.britetro.komisariati.util.SaveData;
import co.britetro.komisariati.util.Utils;

public class Raport_Details extends AppCompatActivity {
    /**
     * Raw extras read in onCreate: stat is the report status code and kategori the category code.
     */
    String stat, kategori;
    TextView back, share, status, date, nr_raport, qytet;
    ImageView Category, Options, HeadIcon;
    SaveData saveData;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raport__details);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.hide();
        }

        // Used only for getLocale, which decides the language of the status label below.
        saveData = new SaveData(this);

        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back = findViewById(R.id.back_menu);
        share = findViewById(R.id.share);
        status = findViewById(R.id.status);
        date = findViewById(R.id.rep_date);
        qytet = findViewById(R.id.location);
        nr_raport = findViewById(R.id.description);
        Category = findViewById(R.id.cat_img);


        // Every value below comes from these extras, so the activity must be started with at least
        // Extra_Category and Extra_Status set.
        Bundle extras = getIntent().getExtras();
        kategori = extras.getString("Extra_Category");


        // Codes match the category_type values Raport_Cat sends, compared ignoring case; e.g.
        // "cat_ndertim_pa_leje" shows detail_ndertim. An unknown code leaves the image the layout
        // set.
        if (kategori.equalsIgnoreCase("cat_aksident_parkim")) {
            Category.setImageResource(R.drawable.detail_parkim);

        } else if (kategori.equalsIgnoreCase("cat_ndertim_pa_leje")) {
            Category.setImageResource(R.drawable.detail_ndertim);

        } else if (kategori.equalsIgnoreCase("cat_korrupsion")) {
            Category.setImageResource(R.drawable.detail_korrupsion);

        } else if (kategori.equalsIgnoreCase("cat_vjedhje")) {
            Category.setImageResource(R.drawable.detail_vjedhje);

        } else if (kategori.equalsIgnoreCase("cat_arme_dhune")) {
            Category.setImageResource(R.drawable.detail_dhune);

        } else if (kategori.equalsIgnoreCase("cat_ankese")) {
            Category.setImageResource(R.drawable.detail_ankese);

        } else if (kategori.equalsIgnoreCase("cat_krim_mjedisor")) {
            Category.setImageResource(R.drawable.new_icon_envirm);

        } else if (kategori.equalsIgnoreCase("cat_dhune_ne_familje")) {
            Category.setImageResource(R.drawable.dhunefamilje);

        }


        stat = extras.getString("Extra_Status");

        // The label depends on both status and locale: "yes" with locale "sq" gives " aprovuar",
        // and "no" with "en" gives " not approved". Any other status, or a locale other than "en"
        // or "sq", leaves the text the layout set.
        if (stat.equalsIgnoreCase("processing") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText(" processing");

        } else if (stat.equalsIgnoreCase("processing") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText(" në procesim");

        } else if (stat.equalsIgnoreCase("yes") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText(" approved");

        } else if (stat.equalsIgnoreCase("yes") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText(" aprovuar");

        } else if (stat.equalsIgnoreCase("no") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText(" not approved");

        } else if (stat.equalsIgnoreCase("no") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText(" nuk aprovohet");

        }
        date.setText(extras.getString("Extra_Date"));
        qytet.setText(extras.getString("Extra_City"));
        // Shows the report id from Extra_Id in the view held by nr_raport.
        nr_raport.setText(extras.getString("Extra_Id"));

        Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showmenu();

            }
        });

        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With FLAG_ACTIVITY_CLEAR_TOP, an existing CategoryActivity in the task is
                // reused, and every activity above it, this one included, is closed.
                Intent main = new Intent(getApplicationContext(), CategoryActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.putExtra("EXIT", true);
                startActivity(main);
            }

        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the Utils.GooglePlay string as plain text.
                share_product(Utils.GooglePlay);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    /**
     * Builds the menu anew each time, anchored on the Options icon; each of its three handled
     * items starts its screen with the same CLEAR_TOP flag and EXIT extra as the home icon.
     */
    public void showmenu() {
        PopupMenu popup = new PopupMenu(Raport_Details.this, Options);

        popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.lang_menu:

                        Intent language = new Intent(getApplicationContext(), Raport_Language.class);
                        language.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        language.putExtra("EXIT", true);
                        startActivity(language);

                        return true;
                    case R.id.my_notifications:

                        Intent notify = new Intent(getApplicationContext(), My_notifications.class);
                        notify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notify.putExtra("EXIT", true);
                        startActivity(notify);

                        return true;

                    case R.id.not_menu:

                        Intent my_not = new Intent(getApplicationContext(), Manage_Notifications.class);
                        my_not.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        my_not.putExtra("EXIT", true);
                        startActivity(my_not);

                        return true;

                    // Unknown ids are still reported as handled, so the click goes no further.
                    default:
                        return true;
                }
            }
        });

        popup.show();
    }


    /**
     * Sends the given string as EXTRA_TEXT unchanged; whatever the caller passes becomes the
     * shared text, whatever the parameter name says.
     */
    public void share_product(String appPackageName) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, appPackageName);
        // Wrapping the intent in a chooser makes the system ask for a target app on every share
        // instead of using a remembered default.
        startActivity(Intent.createChooser(share, getString(R.string.shareto)));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Reverses the opening slide, matching the back view's handler.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
