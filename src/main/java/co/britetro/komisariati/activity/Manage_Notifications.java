/*
 * Lets the user turn push notifications on or off. The status string saved in SaveData decides
 * which radio button starts checked: "po" checks the subscribe button and "jo" checks the
 * unsubscribe one. Each radio button and its matching image call yes_notifications or
 * no_notifications. Those methods change the Firebase subscription to the "global" topic, store
 * both preferences, and then return to CategoryActivity and close this screen. The header icons
 * open the shared popup menu or go home, and the back control finishes this screen with a slide
 * animation.
 */
package co.britetro.komisariati.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import co.britetro.komisariati.R;
import co.britetro.komisariati.util.SaveData;

import com.google.firebase.messaging.FirebaseMessaging;

public class Manage_Notifications extends AppCompatActivity {

    TextView back;
    RadioButton notifications;
    RadioButton no_notifications;
    ImageView Options;
    ImageView HeadIcon;
    ImageView yes_not;
    ImageView no_not;

    SaveData saveData;
    String notificationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__notifications);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        saveData = new SaveData(getApplicationContext());
        // Read once here, before the views are wired. It must not be null, because contentEquals
        // is called on it below.
        notificationStatus = saveData.getNotificationStatus();
        back = findViewById(R.id.kthehu);
        notifications = findViewById(R.id.subscribe);
        no_notifications = findViewById(R.id.unsubscribe);
        yes_not = findViewById(R.id.yes_not);
        no_not = findViewById(R.id.no_not);
        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);

        // Only the two values that the toggle methods write are recognised. Any other status
        // leaves both buttons in the state the layout gives them.
        if (notificationStatus.contentEquals("po")) {
            no_notifications.setChecked(false);
            notifications.setChecked(true);
        }

        if (notificationStatus.contentEquals("jo")) {
            no_notifications.setChecked(true);
            notifications.setChecked(false);
        }


        // The images and the radio buttons form two pairs that share a handler, so tapping either
        // member of a pair has the same effect. No confirmation is asked.
        yes_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_notifications();
            }
        });
        no_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_notifications();
            }
        });
        // A radio button click acts at once: nothing waits for a save step, and the activity
        // closes right after.
        notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_notifications();
            }
        });
        no_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_notifications();
            }
        });


        // overridePendingTransition has to follow finish() directly to replace the default exit
        // animation. The left slide marks a backward move.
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

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing CategoryActivity forward and finishes every
        // activity above it in the task. setFlags replaces any flags already on the intent.
        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.putExtra("EXIT", true);
                startActivity(home);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }


    /**
     * Builds a new PopupMenu, anchored to the options icon, on every tap. Each known item starts
     * its screen with CLEAR_TOP, the EXIT extra and a forward slide. An unknown id still returns
     * true, so the click counts as handled.
     */
    public void showmenu() {
        PopupMenu popupMenu = new PopupMenu(this, Options);
        popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Choosing this item from this screen relaunches Manage_Notifications. With
                    // CLEAR_TOP and no single-top flag, the running instance is finished and a new
                    // one is created.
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
                        return true;

                }
            }
        });

        popupMenu.show();

    }

    /**
     * The topic change is requested first, and then both SaveData values are written. The next
     * visit to this screen therefore reads "jo" and checks the unsubscribe button. The returned
     * Firebase task is not awaited, so the saved values change even before the unsubscribe
     * completes.
     */
    private void no_notifications() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global");
        saveData.setShowNotification(false);
        saveData.setNotificationStatus("jo");
        Toast.makeText(getApplicationContext(), getString(R.string.toast_no_notification), Toast.LENGTH_SHORT).show();
        Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("EXIT", true);
        startActivity(home);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Does the same as no_notifications but in the other direction: it subscribes to the same
     * topic, stores true and "po", and leaves for CategoryActivity. Repeated taps repeat the
     * subscribe and write the same values again.
     */
    private void yes_notifications() {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        saveData.setShowNotification(true);
        saveData.setNotificationStatus("po");
        Toast.makeText(getApplicationContext(), getString(R.string.toast_notification), Toast.LENGTH_SHORT).show();
        Intent home = new Intent(getApplicationContext(), CategoryActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.putExtra("EXIT", true);
        startActivity(home);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first, so the transition override that
        // follows applies to that exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
