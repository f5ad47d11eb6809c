/*
 * Displays one news item whose title, date, HTML description and image file name arrive as intent
 * extras. onCreate hides the action bar, goes fullscreen, fills the views and loads the image with
 * Glide. It then attaches the header handlers: back closes the screen with a slide animation, and
 * the home icon jumps to CategoryActivity. The options icon opens a popup menu leading to language
 * and notification screens, and share sends the app's store link as plain text. The launching
 * intent must carry the extras bundle.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

public class Raport_News_Details extends AppCompatActivity {

    TextView nr_raport,back;
    String datenews,title,description,imageurl;
    TextView share;
    ImageView HeadIcon,NewsImage,Options;
    TextView NewsTitle,NewsDate,NewsDescription;
    SaveData saveData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        saveData = new SaveData(this);

        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);

        // FLAG_FULLSCREEN hides the status bar while this screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        back = findViewById(R.id.back_menu);
        share = findViewById(R.id.share);
        NewsImage = findViewById(R.id.news_image);
        NewsTitle = findViewById(R.id.news_title);
        NewsDate = findViewById(R.id.news_date);
        NewsDescription = findViewById(R.id.news_descripton);

        // getExtras returns null when the caller added no extras, and each key below reads null if
        // the caller did not set it.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("news_title");
        description = bundle.getString("news_description");
        imageurl = bundle.getString("news_image");
        datenews = bundle.getString("news_date");

        // Concatenating with "" turns a null title into the visible text "null" rather than an
        // empty field.
        NewsTitle.setText(title + "");
        NewsDate.setText("Data: " + datenews);

        // The URL is a fixed base path plus the file name from the extras. The placeholder shows
        // while the image loads, and fitCenter scales the image to fit inside the view without
        // changing its aspect ratio.
        Glide.with(this)
                .load("https://rest.news-portal.example/news_images/" + imageurl)
                .fitCenter()
                .placeholder(R.drawable.gif_loading)
                .into(NewsImage);

        // The one-argument Html.fromHtml is deprecated from API 24 (N), and FROM_HTML_MODE_LEGACY
        // keeps the same paragraph handling as the older call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            NewsDescription.setText(Html.fromHtml(description + "", Html.FROM_HTML_MODE_LEGACY));
        } else {
            NewsDescription.setText(Html.fromHtml(description + ""));
        }

        Options.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showmenu();
            }
        });

        HeadIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing CategoryActivity in the task is
                // brought forward and every activity above it is finished. The EXIT extra goes to
                // the target for it to read.
                Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                share_product(Utils.GooglePlay);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same slide pair is applied in onBackPressed, so the header button and the
                // system back button leave the screen with the same animation.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    public void showmenu() {
        // The popup is anchored to the options icon, so it opens next to that header button.
        PopupMenu popup = new PopupMenu(this, Options);
        popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.lang_menu:
                        // Each menu entry starts its screen with CLEAR_TOP and the EXIT extra, in
                        // the same way as the home icon.
                        Intent intent = new Intent(getApplicationContext(), Raport_Language.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                        return true;
                    case R.id.not_menu:
                        Intent intent2 = new Intent(getApplicationContext(), Manage_Notifications.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.putExtra("EXIT", true);
                        startActivity(intent2);
                        return true;
                    case R.id.my_notifications:
                        Intent intent3 = new Intent(getApplicationContext(), My_notifications.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent3.putExtra("EXIT", true);
                        startActivity(intent3);
                        return true;
                    // Unknown item ids are still reported as handled, so the menu just closes
                    // without doing anything.
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }

    /**
     * The link is the only text sent; the news title and description are not part of the shared
     * message.
     */
    public void share_product(String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        // createChooser shows the app picker every time, titled with the shareto string, instead
        // of reusing a default share target.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.shareto)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition is called right after the back handling so it applies to this
        // exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
