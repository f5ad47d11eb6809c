/*
 * Drives the home screen, CategoryActivity, under Robolectric and checks its tabs, header text,
 * back-press confirmation, first-launch privacy dialog, overflow menu, push dialog, category
 * shortcuts and info page. Most tests go through home(), which marks the first launch as done
 * before building the activity so the privacy dialog stays out of the way, then drains the main
 * looper. After each click, a test either idles the main looper and reads the views, or takes the
 * next started activity from the activity's shadow to see where the click led. pushDialog is
 * static so other test classes can find the push dialog among all shown dialogs.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.Manage_Notifications;
import co.britetro.komisariati.activity.My_notifications;
import co.britetro.komisariati.activity.Raport_Cat_NoPhoto;
import co.britetro.komisariati.activity.Raport_Cat_NoPhoto_New;
import co.britetro.komisariati.activity.Raport_Cat_Photo;
import co.britetro.komisariati.activity.Raport_Cat_Photo_Accident;
import co.britetro.komisariati.activity.Raport_Language;
import co.britetro.komisariati.util.PrefManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clears the first-launch flag before the activity is created; without it, setup would show
     * the privacy dialog that privacyShowsOnFirstLaunchUntilAccepted exercises, and the dialog
     * would cover the screen under test.
     */
    private CategoryActivity home(Intent intent) {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so the screen is in its settled state
        // before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsShowIconsAndTheHeaderFollowsThePage() {
        CategoryActivity activity = home(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView header = activity.findViewById(R.id.info_txt);
        // Page 0 is the home page, so the header starts with the home title.
        assertEquals(activity.getString(R.string.head_home), header.getText().toString());
        // All five tabs carry an icon and no text label; a label on any tab would make getText
        // non-null and fail the loop.
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            assertNull(tabs.getTabAt(i).getText());
        }
        // Selecting tab 3 must move the pager to page 3 and switch the header to the news title;
        // the idle lets the page-change callbacks run before the checks.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.head_news), header.getText().toString());

        // The header icon sends the pager back from page 3 to page 0 and restores the home title.
        activity.findViewById(R.id.icon_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.head_home), header.getText().toString());
    }

    @Test
    public void extraPageOpensThatTab() {
        // EXTRA_PAGE set to 2 makes the activity open on page 2 instead of page 0, with the header
        // already showing the my-reports title.
        CategoryActivity activity = home(new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("EXTRA_PAGE", 2));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(activity.getString(R.string.head_my_reports), ((TextView) activity.findViewById(R.id.info_txt)).getText().toString());
    }

    @Test
    public void backAsksBeforeClosing() {
        CategoryActivity activity = home(null);
        // Back does not finish at once but asks first: the negative button dismisses the dialog
        // and leaves the activity running, and on a second back press the positive button finishes
        // it.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyShowsOnFirstLaunchUntilAccepted() {
        // Unlike home(), this test leaves the first-launch flag untouched, so the first build sees
        // a first launch.
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        CategoryActivity declined = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Declining the privacy dialog finishes the activity and keeps the first-launch flag set,
        // so the dialog comes back on the next start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertTrue(prefManager.isFirstTimeLaunch());

        // A second build shows the dialog again; accepting it clears the flag and starts the
        // runtime permission request checked below.
        CategoryActivity accepted = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefManager.isFirstTimeLaunch());
        // the one request that reaches the system's permission screen
        assertTrue(Arrays.asList(shadowOf(accepted).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)));

        // After the reset no earlier dialog is recorded, so a null latest dialog proves that the
        // third start, with the flag now cleared, shows no privacy dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(CategoryActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void optionsMenuOpensEachScreen() {
        CategoryActivity activity = home(null);
        // The order matches the popup's items: item i must start screens[i].
        Class<?>[] screens = {My_notifications.class, Manage_Notifications.class, Raport_Language.class};
        for (int i = 0; i < screens.length; i++) {
            // Each pass opens the popup again from the header icon, checks it still holds three
            // items, and calls its listener directly with item i rather than clicking a view.
            activity.findViewById(R.id.icon_header2).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(3, popup.getMenu().size());
            MenuItem item = popup.getMenu().getItem(i);
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushDialogShowsTitleAndBodyUntilOk() {
        // The three push extras make the activity show its own push dialog with the given title
        // and body.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("push_payment_request", true)
                .putExtra("push_payment_request_title", "Report 7")
                .putExtra("push_payment_request_body", "Your report was solved");
        // The flag is cleared by hand here because this test needs the controller to pause and
        // resume later, and home() returns only the activity.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, push).setup();
        Dialog dialog = pushDialog();
        assertEquals("Report 7", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Your report was solved", ((TextView) dialog.findViewById(R.id.questionTxt)).getText().toString());
        // deleteCv is the control that closes the push dialog.
        dialog.findViewById(R.id.deleteCv).performClick();
        assertFalse(dialog.isShowing());
        // Pausing and resuming must not show the dialog a second time: pushDialog fails on a
        // second match, and the one it finds must still be the dialog closed above.
        controller.pause().resume();
        assertEquals(dialog, pushDialog());
    }

    /**
     * The one push dialog shown (null when none is).
     */
    static Dialog pushDialog() {
        // Shown dialogs are scanned for the push layout's title view; assertNull(found) fails the
        // test when a second dialog matches, so every caller also checks the push dialog was shown
        // just once.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.titleTv) != null) {
                assertNull(found);
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void categoriesOpenTheirReportScreens() {
        CategoryActivity activity = home(null);
        // Each row pairs a category view id with the screen it must start and the category_type
        // extra it must pass; four rows use Raport_Cat_NoPhoto, two use Raport_Cat_NoPhoto_New,
        // and one each uses the photo and accident screens. The extra does not always match the
        // id's name, as the family and pollution rows show.
        Object[][] categories = {
                {R.id.cat_ankese, Raport_Cat_NoPhoto.class, "cat_ankese"},
                {R.id.cat_korrupsion, Raport_Cat_NoPhoto.class, "cat_korrupsion"},
                {R.id.cat_vjedhje, Raport_Cat_NoPhoto.class, "cat_vjedhje"},
                {R.id.cat_arme_dhune, Raport_Cat_NoPhoto.class, "cat_arme_dhune"},
                {R.id.cat_family, Raport_Cat_NoPhoto_New.class, "cat_dhune_ne_familje"},
                {R.id.cat_pollution, Raport_Cat_NoPhoto_New.class, "cat_krim_mjedisor"},
                {R.id.cat_ndertim, Raport_Cat_Photo.class, "cat_ndertim_pa_leje"},
                {R.id.cat_aksident_parkim, Raport_Cat_Photo_Accident.class, "cat_aksident_parkim"},
        };
        for (Object[] category : categories) {
            // The table is Object[], so the id is cast back to Integer and the screen to Class
            // before use.
            activity.findViewById((Integer) category[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) category[1]).getName(), started.getComponent().getClassName());
            assertEquals(category[2], started.getStringExtra("category_type"));
        }
    }

    @Test
    public void infoShowsVersionPrivacyAndDeveloperLink() {
        CategoryActivity activity = home(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        // Tab 4 is the info page; the idle lets the page switch finish before its views are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The version label is compared as shown, prefix included.
        assertEquals("Version 3.0.7", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        // content2 opens the privacy text in an alert dialog, and imageView3 opens the developer
        // site in a browser through ACTION_VIEW.
        activity.findViewById(R.id.content2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.findViewById(R.id.imageView3).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://app-developer.example/"), browser.getData());
    }
}
