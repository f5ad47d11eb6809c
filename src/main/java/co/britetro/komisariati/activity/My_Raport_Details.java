/*
 * Shows one report whose fields arrive as intent extras: a category image, a status label, the
 * date, city, id, comment and a photo. The category key picks a drawable. The status value,
 * together with the locale stored in SaveData, picks an "en" or "sq" label. Glide loads the photo,
 * and when a URL exists, tapping it opens a full-screen viewer over a one-item list. Share sends
 * the Utils.GooglePlay string as plain text, and the header icons and the back control navigate
 * like the app's other screens.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.github.tntkhang.fullscreenimageview.library.FullScreenImageViewActivity;

import java.util.ArrayList;

public class My_Raport_Details extends AppCompatActivity {
    TextView back, share;
    TextView status;
    TextView date;
    TextView qytet, nr_raport, koment;
    String kategori, stat;
    ImageView Options;
    ImageView HeadIcon;
    ImageView Category;
    ImageView iv_my_raport_image;
    String imageURL;
    SaveData saveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__raport__details);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        saveData = new SaveData(this);
        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);
        iv_my_raport_image = findViewById(R.id.iv_my_raport_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back = findViewById(R.id.back_menu);
        share = findViewById(R.id.share);
        koment = findViewById(R.id.komenti);
        status = findViewById(R.id.status);
        date = findViewById(R.id.rep_date);
        qytet = findViewById(R.id.location);
        nr_raport = findViewById(R.id.description);
        Category = findViewById(R.id.cat_img);
        // Every displayed value comes from the launching intent's extras. Extra_Category and
        // Extra_Status must be present, because string methods are called on them directly.
        Bundle bundle = getIntent().getExtras();
        kategori = bundle.getString("Extra_Category");
        // Keys are compared without regard to case. An unknown key leaves the layout's default
        // image in place.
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

        // A label is set only when a known status ("processing", "yes" or "no") meets a locale of
        // "en" or "sq". Any other pairing, for example status "yes" with locale "de", matches no
        // branch and keeps the layout's text. The labels are literal strings rather than string
        // resources.
        stat = bundle.getString("Extra_Status");
        if (stat.equalsIgnoreCase("processing") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText("Verifying");
        } else if (stat.equalsIgnoreCase("processing") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText("Në verifikim");
        } else if (stat.equalsIgnoreCase("yes") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText("Solved");
        } else if (stat.equalsIgnoreCase("yes") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText("I zgjidhur");
        } else if (stat.equalsIgnoreCase("no") && saveData.getLocale().equalsIgnoreCase("en")) {
            status.setText("Not ascertained");
        } else if (stat.equalsIgnoreCase("no") && saveData.getLocale().equalsIgnoreCase("sq")) {
            status.setText("I pa konstatuar");
        }


        // These extras go straight into the views. A missing one gives null, which TextView shows
        // as empty text.
        date.setText(bundle.getString("Extra_Date"));
        qytet.setText(bundle.getString("Extra_City"));
        nr_raport.setText(bundle.getString("Extra_Id"));
        koment.setText(bundle.getString("Extra_Comment"));
        imageURL = bundle.getString("Extra_Image");
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(imageURL).placeholder(null).into(iv_my_raport_image);
        // The full-screen viewer takes a list of URI strings. This list holds at most the one
        // report image, so 0 is the only valid position.
        ArrayList<String> listUris = new ArrayList<>();
        if (imageURL != null) {
            Uri srcUri = Uri.parse(imageURL);
            listUris.add(srcUri.toString());
        }
        Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmenu();

            }

        });
        // Unlike the back control, this uses no custom transition and does not call finish().
        // CLEAR_TOP removes this screen only if a CategoryActivity is already below it in the
        // task.
        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("EXIT", true);
                startActivity(home);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_product(Utils.GooglePlay);
            }
        });
        // The viewer opens only for a non-null, non-empty URL. The lambda captures listUris, which
        // was filled once above.
        iv_my_raport_image.setOnClickListener(view -> {
            System.out.println("Test123 " + imageURL);
            if (imageURL != null && !imageURL.isEmpty())
                onImageClickAction(listUris, 0);
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    /**
     * The ArrayList travels as a Serializable extra, next to the starting index.
     */
    private void onImageClickAction(ArrayList<String> uris, int imagePosition) {
        Intent intent = new Intent(this, FullScreenImageViewActivity.class);
        intent.putExtra("URI_LIST_DATA", uris);
        intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", imagePosition);
        startActivity(intent);
    }

    /**
     * Uses the same menu as the other screens, but these branches call no
     * overridePendingTransition, so the default activity animation plays.
     */
    public void showmenu() {
        PopupMenu popupMenu = new PopupMenu(this, Options);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) { // Switch statement with cases


                    case R.id.not_menu:
                        Intent notification = new Intent(getApplicationContext(), Manage_Notifications.class);
                        notification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notification.putExtra("EXIT", true);
                        startActivity(notification);
                        return true;

                    case R.id.lang_menu:
                        Intent lang = new Intent(getApplicationContext(), Raport_Language.class);
                        lang.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        lang.putExtra("EXIT", true);
                        startActivity(lang);
                        return true;

                    case R.id.my_notifications:
                        Intent myNotifications = new Intent(getApplicationContext(), My_notifications.class);
                        myNotifications.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myNotifications.putExtra("EXIT", true);
                        startActivity(myNotifications);
                        return true;

                    default:
                        return true;
                }
            }
        });

        popupMenu.show();

    }

    /**
     * Wraps an ACTION_SEND intent in a chooser, so the user picks the target app each time. The
     * message is sent as EXTRA_TEXT with the MIME type text/plain.
     */
    public void share_product(String Message) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Message);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareto)));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, so the slide replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
