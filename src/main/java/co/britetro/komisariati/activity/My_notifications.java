/*
 * Lists the user's notifications fetched from the server. onCreate wires the header controls,
 * attaches an adapter over an empty list, and calls getNotifications. That method shows a progress
 * dialog and enqueues a Retrofit call on an API client built from the stored user token. A
 * response with a body and no error flag replaces the adapter with one over the returned data and
 * sets the layout manager. A null body, an error flag or a failed call shows a short toast
 * instead. The adapter receives this activity as its NotificationClickInterface, and
 * notificationInfo shows a tapped item's title and body in a dialog.
 */
package co.britetro.komisariati.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.Interfaces.NotificationClickInterface;
import co.britetro.komisariati.R;
import co.britetro.komisariati.adapter.AdapterMyNotifications;
import co.britetro.komisariati.model.ModelMyNotification;
import co.britetro.komisariati.model.ModelMyNotificationData;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_notifications extends AppCompatActivity implements NotificationClickInterface {

    TextView back;
    RecyclerView recycle_notif;
    ImageView Options;
    ImageView HeadIcon;

    SaveData saveData;
    ProgressDialog dialog;
    AdapterMyNotifications adapter;
    Gson gson;
    /**
     * Only backs the placeholder adapter set in onCreate. Fetched data goes into a new adapter
     * instead of this list, so it stays empty.
     */
    private List<ModelMyNotificationData> feedItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notifications);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        back = findViewById(R.id.kthehu);
        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);
        recycle_notif = findViewById(R.id.recycle_notif);
        saveData = new SaveData(getApplicationContext());
        gson = new GsonBuilder().create();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmenu();
            }
        });

        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("EXIT", true);
                startActivity(home);
            }
        });

        // The adapter is attached right away, but no layout manager exists until a successful
        // response, so no rows are laid out before then.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recycle_notif.setItemAnimator(itemAnimator);
        adapter = new AdapterMyNotifications(this, feedItemList);
        recycle_notif.setAdapter(adapter);

        getNotifications();
    }

    /**
     * Uses the same popup as the other screens. Choosing this screen's own item restarts the
     * activity through CLEAR_TOP, and the new instance fetches the list again in onCreate.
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
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;
                    case R.id.lang_menu:
                        Intent lang = new Intent(getApplicationContext(), Raport_Language.class);
                        lang.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        lang.putExtra("EXIT", true);
                        startActivity(lang);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;

                    case R.id.my_notifications:
                        Intent myNotifications = new Intent(getApplicationContext(), My_notifications.class);
                        myNotifications.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        myNotifications.putExtra("EXIT", true);
                        startActivity(myNotifications);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        return true;

                    default:
                        // Do nothing
                        return true;

                }
            }
        });

        popupMenu.show();

    }

    /**
     * loading() must run before enqueue, because both callbacks dismiss the dialog field that it
     * assigns. On Android, Retrofit delivers enqueue callbacks on the main thread, so the
     * callbacks can update views directly.
     */
    public void getNotifications() {
        loading();
        final Call<ModelMyNotification> myNotifications = AppConfig.createAPI_Token(saveData.getUserToken()).getMyNotifications();
        myNotifications.enqueue(new Callback<ModelMyNotification>() {
            @Override
            public void onResponse(@NonNull Call<ModelMyNotification> call, @NonNull Response<ModelMyNotification> response) {
                dialog.dismiss();
                // Gson turns a null body into the text "null". This test therefore catches
                // responses without a body, which Retrofit returns for non-2xx status codes.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // The body's error flag reports a failure even when the HTTP response itself
                    // succeeded.
                    if (!response.body().getError()) {
                        // A new adapter is built on each success instead of updating feedItemList.
                        // The list shown is whatever getData returns.
                        adapter = new AdapterMyNotifications(My_notifications.this, response.body().getData());
                        recycle_notif.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recycle_notif.setAdapter(adapter);
                    } else {
                        Toast.makeText(My_notifications.this, "Ju lutem provoni me vone..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(My_notifications.this, "Ju lutem provoni me vone..", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ModelMyNotification> call, @NonNull Throwable t) {
                // Covers network errors and failures to convert the response. The dialog is
                // dismissed on this path as well.
                Toast.makeText(My_notifications.this, "Ju lutem provoni me vone..", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Creates a new dialog on every call and stores it in the field, overwriting any earlier
     * reference. The title and message are fixed English text.
     */
    public void loading() {
        dialog = new ProgressDialog(this, R.style.DarkTheme);
        dialog.setTitle("Loading");
        dialog.setMessage("Please wait!");
        dialog.show();

    }

    @Override
    public void notificationInfo(ModelMyNotificationData data) {
        new AlertDialog.Builder(this)
                .setTitle(data.getTitle())
                .setMessage(data.getBody())
                .setNegativeButton(getString(R.string.close), null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, so the slide applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
