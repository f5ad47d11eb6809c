/*
 * Collects a police report from a form and sends it to the server, then opens home on My reports
 * once the server accepts it. onCreate binds the form, fills the contact fields from SaveData and
 * wires the header buttons. The send button checks the description, saves the contact fields back
 * to SaveData and calls sendReport. Subclasses override sendReport to pick another API call but
 * reuse text, part, lastLocation and answer, so every variant shares the same check and the same
 * handling of the server's answer.
 */
package co.britetro.komisariati.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.britetro.komisariati.R;
import co.britetro.komisariati.model.ModelErrorMsg;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Report form of the categories without a photo: it sends the category_type extra and the form
 * with uploadReportNoImg. The other report screens extend it and send through their own call.
 * Once the server takes a report, home opens on My reports.
 */
public class Raport_Cat_NoPhoto extends AppCompatActivity {
    /**
     * The category_type extra from the starting intent, sent as the first field of every report by
     * this class and by the subclasses.
     */
    String category;
    /**
     * Per-device store that supplies the token and the contact fields and is written back before
     * each send.
     */
    SaveData saveData;
    TextView back;
    ImageView Options, HeadIcon;
    EditText description, additional, city, fshati, address, name, surname, telephone, email;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raport_form);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // With the action bar hidden and the window fullscreen, only the layout's own header with
        // its back, home and menu icons is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        saveData = new SaveData(this);
        category = getIntent().getStringExtra("category_type");

        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);
        back = findViewById(R.id.back_menu);
        description = findViewById(R.id.form_description);
        additional = findViewById(R.id.form_additional);
        city = findViewById(R.id.form_city);
        fshati = findViewById(R.id.form_fshati);
        address = findViewById(R.id.form_address);
        name = findViewById(R.id.form_name);
        surname = findViewById(R.id.form_surname);
        telephone = findViewById(R.id.form_telephone);
        email = findViewById(R.id.form_email);
        send = findViewById(R.id.form_send);

        // Prefilled from the last send, because the send button saves these four fields with
        // SaveToPhone before every request.
        name.setText(saveData.getUserName());
        surname.setText(saveData.getUserSurname());
        telephone.setText(saveData.getUserPhone());
        email.setText(saveData.getUserEmail());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome(0);
            }
        });
        Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmenu();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; the check runs on trimmed text, so a
                // description of spaces alone also stops the send.
                if (text(description).isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.empty_description), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved before the request, so the contact fields are kept for the next form even
                // when the send fails.
                saveData.SaveToPhone(text(name), text(surname), text(telephone), text(email));
                sendReport();
            }
        });
    }

    /**
     * Every field goes as a text/plain part in the order uploadReportNoImg declares them, with
     * latitude and longitude last.
     */
    void sendReport() {
        // Index 0 is the latitude and index 1 the longitude; both are empty strings when no
        // location is known.
        String[] location = lastLocation();
        AppConfig.createAPI_Token(saveData.getUserToken()).uploadReportNoImg(part(category), part(text(description)),
                part(text(city)), part(text(fshati)), part(text(address)), part(text(additional)), part(text(name)),
                part(text(surname)), part(text(telephone)), part(text(email)), part(location[0]), part(location[1]))
                .enqueue(answer());
    }

    /**
     * Trimmed field text, shared with the subclasses; for example "  Main St " becomes "Main St".
     */
    static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Wraps one string as a text/plain body so it can go as a multipart field.
     */
    static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Latitude and longitude of the last known location when a location permission is granted,
     * else two empty strings.
     */
    String[] lastLocation() {
        // Either permission is enough; without both, the lookup is skipped and two empty strings
        // are returned.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are asked, and the first with a cached fix wins: if gps has
            // none and network has one, the network fix is sent. No new fix is requested, so a
            // device with nothing cached sends empty strings.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())};
                }
            }
        }
        return new String[]{"", ""};
    }

    /**
     * error=false: the report is taken. An error, no body or a failure keep the form as it is.
     */
    Callback<ModelErrorMsg> answer() {
        // One callback for every variant, so each subclass's call also ends in reportSent or in
        // the same retry toast.
        return new Callback<ModelErrorMsg>() {
            @Override
            public void onResponse(Call<ModelErrorMsg> call, Response<ModelErrorMsg> response) {
                // Success needs a body with error=false; an HTTP error status has no parsed body
                // and falls to the retry toast, leaving the form filled for another try.
                if (response.body() != null && !response.body().getError()) {
                    reportSent();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelErrorMsg> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * The photo form overrides this to clear its saved photo path before this runs.
     */
    void reportSent() {
        Toast.makeText(getApplicationContext(), getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
        // Home is started before finish, so the user lands on My reports rather than on the screen
        // below this one.
        openHome(2);
        finish();
    }

    /**
     * Home on the given page: 0 the categories, 2 My reports.
     */
    void openHome(int page) {
        // CLEAR_TOP brings back an existing home and closes the screens above it; EXTRA_PAGE picks
        // the page, and EXIT goes along as with the menu screens.
        Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("EXIT", true);
        home.putExtra("EXTRA_PAGE", page);
        startActivity(home);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Each of the three known menu items opens its screen; any other item is consumed and nothing
     * opens.
     */
    public void showmenu() {
        PopupMenu popupMenu = new PopupMenu(this, Options);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                Class<?> screen;
                switch (menuItem.getItemId()) {
                    case R.id.my_notifications:
                        screen = My_notifications.class;
                        break;
                    case R.id.not_menu:
                        screen = Manage_Notifications.class;
                        break;
                    case R.id.lang_menu:
                        screen = Raport_Language.class;
                        break;
                    default:
                        return true;
                }
                Intent intent = new Intent(getApplicationContext(), screen);
                // Same flags as openHome, so an already open copy of the screen is reused and the
                // screens above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Back plays the same slide as the header's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
