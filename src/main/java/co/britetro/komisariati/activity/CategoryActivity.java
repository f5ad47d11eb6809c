/*
 * Hosts the main screen: a ViewPager of five fragments under a TabLayout of icon-only tabs, with a
 * header text that follows the selected page. onCreate builds the pager, tabs and listeners, and
 * opens at the page passed in EXTRA_PAGE, or the first page when there are no extras. On first
 * launch a privacy dialog comes first, and accepting it leads to the runtime permission request.
 * The header popup menu and the chatClicked callback open other activities. On each resume, an
 * intent carrying a payment push shows a one-button dialog until its OK is pressed, and back asks
 * for confirmation before finishing.
 */
package co.britetro.komisariati.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import co.britetro.komisariati.Interfaces.ChatClickedInterface;
import co.britetro.komisariati.R;
import co.britetro.komisariati.util.PrefManager;
import co.britetro.komisariati.util.ReaderViewPagerTransformer;
import co.britetro.komisariati.util.SaveData;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity implements ChatClickedInterface {
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    ImageView HeadIcon , Options;
    int positionR;
    Bundle bundle;
    SaveData saveData;
    String pushTitle , pushBody;
    /**
     * Holds the latest push dialog so onResume can tell whether one is already on screen and avoid
     * stacking a second.
     */
    AlertDialog finalAlertDialog;
    /**
     * Set only by the push dialog's OK button; once true, onResume no longer shows that dialog for
     * this activity instance.
     */
    Boolean done = false;
    private static final int STORAGE_PERMISSION_CODE = 123;
    ReaderViewPagerTransformer effect;
    private View parent_view;
    private Window window;
    private static final String TAG = CategoryActivity.class.getSimpleName();
    /**
     * Static so the static PageListener can reach it; onCreate assigns it before anything can
     * select a page.
     */
    static TextView headtext;
    private PrefManager prefManager;
    /**
     * Index i holds the icon for tab i, which shows the fragment added i-th in setupViewPager.
     * This array, the fragment list and PageListener's branches must all keep five entries in the
     * same order.
     */
    private int[] tabIcons = {
            R.drawable.header_logo,
            R.drawable.foot_reports,
            R.drawable.foot_myraport,
            R.drawable.foot_new_new2,
            R.drawable.foot_info,
    };
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private TextView txtRegId, txtMessage;
    int PrivacyStatus;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SharedPreferences permissionStatus;
    int pozicioni;
    /**
     * All entries go in one runtime request, and their results come back in this order in
     * grantResults.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    private boolean sentToSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        parent_view = findViewById(android.R.id.content);
        Options = findViewById(R.id.icon_header2);
        HeadIcon = findViewById(R.id.icon_header);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        saveData = new SaveData(this);
        prefManager = new PrefManager(this);
        // The flag is cleared only by the privacy dialog's positive button, so refusing or
        // dismissing the dialog brings it back at the next start.
        if (prefManager.isFirstTimeLaunch()) {
            checkPrivacy();
        }
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        viewPager = findViewById(R.id.viewpager);
        // Order matters here: the adapter must be set before setupWithViewPager, which builds one
        // tab per page from it, and setupTabIcons needs those five tabs to exist.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff5bc0de"));
        setupTabIcons();
        // The listener keeps the header text in step with the page, whether the page is reached by
        // a swipe, a tab tap or setCurrentItem.
        PageListener pageListener = new PageListener();
        viewPager.setOnPageChangeListener(pageListener);
        // The transformer is applied to each page as it scrolls; false keeps the normal drawing
        // order of pages.
        effect = new ReaderViewPagerTransformer("ZOOM");
        viewPager.setPageTransformer(false, effect);
        // Assigned before the setCurrentItem calls below, because a nonzero start page fires
        // onPageSelected, which writes to headtext.
        headtext = findViewById(R.id.info_txt);

        // getInt yields 0 when EXTRA_PAGE is absent, so an intent with extras but no page also
        // opens page 0. For example, EXTRA_PAGE = 2 opens Raport_My_List and, through
        // PageListener, the my-reports header.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            positionR = bundle.getInt("EXTRA_PAGE");
            viewPager.setCurrentItem(positionR);
        } else {
            positionR = 0;
            viewPager.setCurrentItem(positionR);
        }
        // The logo always returns to the first page.
        HeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });

        Options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(CategoryActivity.this, Options);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                // Each known entry opens its screen with CLEAR_TOP and an EXIT extra, sliding in
                // from the right. Any other id is still reported as handled.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.my_notifications:
                                Intent intent = new Intent(getApplicationContext(), My_notifications.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("EXIT", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;
                            case R.id.not_menu:
                                Intent intent1 = new Intent(getApplicationContext(), Manage_Notifications.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent1.putExtra("EXIT", true);
                                startActivity(intent1);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;
                            case R.id.lang_menu:
                                Intent intent2 = new Intent(getApplicationContext(), Raport_Language.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent2.putExtra("EXIT", true);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;

                            default:
                                return true;
                        }
                    }
                });
                popupMenu.show();

            }
        });
    }

    /**
     * Runs only on first launch. Accepting clears the first-launch flag and moves on to the
     * permission request. Refusing finishes this activity and leaves the flag set.
     */
    private void checkPrivacy() {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(CategoryActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_privacy, null);
        builder1.setView(view).setPositiveButton(R.string.dialog_po, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefManager.setFirstTimeLaunch(false);
                        dialog.cancel();
                        requestStoragePermission();
                    }
                })
                .setNegativeButton(R.string.dialog_jo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        android.app.AlertDialog alertDialog = builder1.create();
        alertDialog.show();
    }

    /**
     * Called through ChatClickedInterface with the chosen report's id. ChatActivity reads it back
     * under raport_id_clicked to load and poll that thread.
     */
    @Override
    public void chatClicked(
            String raportId
    ) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("come_from_adapter", true);
        intent.putExtra("raport_id_clicked", raportId);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * getTabAt returns null for a missing index, so this depends on the five tabs made by
     * setupWithViewPager; with fewer pages it throws.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);

    }

    /**
     * The add order fixes each fragment's position, which tabIcons and PageListener index by. The
     * title strings are stored but never shown, because getPageTitle returns null.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(new Raport_Cat(), "ONE");
        adapter.addFrag(new Raport_List(), "TWO");
        adapter.addFrag(new Raport_My_List(), "THREE");
        adapter.addFrag(new Raport_News(), "FOUR");
        adapter.addFrag(new Raport_Info(), "FIVE");

        viewPager.setAdapter(adapter);
    }

    /**
     * The dialog can't be cancelled, so the user must choose. Yes finishes the activity; No only
     * closes the dialog.
     */
    public void doExitApp() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CategoryActivity.this);
        builder.setMessage(getString(R.string.check_before_close)).setCancelable(false).setPositiveButton(getString(R.string.close_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (getIntent().getBooleanExtra("EXIT", false)) {
                    finish();
                } else {
                    finish();
                }
            }

        })
                .setNegativeButton(getString(R.string.close_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.app.AlertDialog exitDialog = builder.create();
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        doExitApp();
    }

    /**
     * Replaces whatever is in fragment_container with a new Raport_Cat under the tag Kategorite.
     * commit only queues the transaction, which runs after the current main-thread work.
     */
    public void frHome() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new Raport_Cat(), "Kategorite");
        ft.commit();
    }

    /**
     * Keeps two parallel lists filled together by addFrag. getCount follows the fragment list, so
     * there is one page per added fragment.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returning null leaves the tabs without text, so only the icons from setupTabIcons
            // label them.
            return null;
        }
    }

    /**
     * A static nested class, so it reaches only static state: TAG and headtext.
     */
    private static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        private int currentPage;

        @Override
        public void onPageSelected(int position) {
            Log.i(TAG, "page selected " + position);
            currentPage = position;

            // Maps each page index to its header string. An index above 4 leaves the text as it
            // was.
            if (currentPage == 0) {
                headtext.setText(R.string.head_home);
            } else if (currentPage == 1) {
                headtext.setText(R.string.head_reports);
            } else if (currentPage == 2) {
                headtext.setText(R.string.head_my_reports);
            } else if (currentPage == 3) {
                headtext.setText(R.string.head_news);
            } else if (currentPage == 4) {
                headtext.setText(R.string.head_info);
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This re-runs on every resume until OK sets done, unless the dialog still shows. Closing
        // the dialog with back does not set done, so it appears again on the next resume.
        if (!done && (finalAlertDialog == null || !finalAlertDialog.isShowing())) {
            manageNotifications();
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * If CAMERA is already granted, this returns at once and requests nothing else. All
     * of permissionsRequired go in one request, since a request made while another is showing is
     * refused; it is answered under STORAGE_PERMISSION_CODE, READ_EXTERNAL_STORAGE first.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
            return;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {

            ActivityCompat.requestPermissions(this, permissionsRequired, STORAGE_PERMISSION_CODE);
        } else {

            ActivityCompat.requestPermissions(this, permissionsRequired, STORAGE_PERMISSION_CODE);

        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }
    }


    /**
     * Reads the launching intent's extras on every call. getBoolean gives false when the key is
     * missing, so only intents marked push_payment_request show the dialog. Their title and body
     * are first copied into fields for showPushDialog.
     */
    public void manageNotifications() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("push_payment_request")) {
                pushTitle = bundle.getString("push_payment_request_title");
                pushBody = bundle.getString("push_payment_request_body");
                System.out.println("Push id controler "+pushTitle+" "+pushBody);
                showPushDialog();
            }
        }

    }
    /**
     * Must follow manageNotifications, which fills pushTitle and pushBody.
     */
    public void showPushDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View itemView = getLayoutInflater().inflate(R.layout.notification_dialog, null);
        builder.setView(itemView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // A transparent background lets the card layout's own shape show. The window wraps its
        // content in both width and height.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();

        // Views are looked up in the inflated layout after show(). The layout has two cards: here
        // the cancel card is hidden, and the deleteCv card, recoloured, is the single OK button.
        CardView deleteAddCv = itemView.findViewById(R.id.deleteCv);
        CardView cancelAddCv = itemView.findViewById(R.id.cancelCv);
        TextView questionTXT = itemView.findViewById(R.id.questionTxt);
        TextView questionTXTBtn = itemView.findViewById(R.id.btn_ok);
        TextView titleTXT = itemView.findViewById(R.id.titleTv);
        titleTXT.setVisibility(View.VISIBLE);

        finalAlertDialog = alertDialog;

        cancelAddCv.setVisibility(View.GONE);

        titleTXT.setText(pushTitle);
        questionTXT.setText(pushBody);
        questionTXTBtn.setText("Ok");
        questionTXTBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        deleteAddCv.setCardBackgroundColor(ContextCompat.getColor(this, R.color.new_main_bg2));

        // This button is the only path that sets done. setCanceledOnTouchOutside(false) rules out
        // taps outside the dialog as another way to close it.
        deleteAddCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finalAlertDialog.dismiss();
                done = true;
            }
        });

    }
}
