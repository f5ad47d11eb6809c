/*
 * Builds single screens with Robolectric and checks what each does on setup or after one click.
 * The splash applies the saved locale and opens home. The language and notification pickers save
 * their choice and show it again on the next visit. The three detail screens share the store link,
 * and MainActivity shows the app name. State passes through SaveData preferences and the
 * FirebaseMessaging topic set, and where a test checks that a choice lasts it builds the screen a
 * second time.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.Manage_Notifications;
import co.britetro.komisariati.activity.My_Raport_Details;
import co.britetro.komisariati.activity.Raport_Details;
import co.britetro.komisariati.activity.Raport_Language;
import co.britetro.komisariati.activity.Raport_News_Details;
import co.britetro.komisariati.util.SaveData;
import co.britetro.komisariati.util.Utils;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Preferences written through this store before a screen is built are what that screen finds
     * at setup; Robolectric resets preferences between tests, so nothing carries from one test to
     * the next.
     */
    private final SaveData saveData = new SaveData(RuntimeEnvironment.getApplication());

    /**
     * Reads the first locale of the activity's own resources, so it shows the language the screen
     * applied to itself, not the saved value.
     */
    private static String language(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void splashAppliesTheSavedLanguageThenOpensHome() throws InterruptedException {
        // Saved before the splash is built so that its setup (create, start, resume) already sees
        // "sq".
        saveData.set_locale("sq");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("sq", language(splash));
        // The splash opens home from its own work rather than at setup, so the test polls for up
        // to 10 s while Waits keeps running what is posted to the main looper.
        Waits.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(84, ((ProgressBar) splash.findViewById(R.id.prgLoading)).getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void languageIsSavedAppliedAndShown() {
        Raport_Language picker = Robolectric.buildActivity(Raport_Language.class).setup().get();
        // One click does four things, each checked below: it saves "sq", applies it to the picker,
        // starts home and finishes the picker.
        picker.findViewById(R.id.shqip).performClick();
        assertEquals("sq", saveData.getLocale());
        assertEquals("sq", language(picker));
        assertEquals(CategoryActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // A fresh picker preselects its radio button from the saved locale, which proves the first
        // click was stored and not just applied.
        Raport_Language again = Robolectric.buildActivity(Raport_Language.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.shqip)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.anglisht)).isChecked());
        // It is the eng view, not the anglisht radio button checked above, whose click switches
        // the saved locale back to "en".
        again.findViewById(R.id.eng).performClick();
        assertEquals("en", saveData.getLocale());
    }

    @Test
    public void notificationsTurnOffAndOnThroughTheGlobalTopic() {
        Manage_Notifications screen = Robolectric.buildActivity(Manage_Notifications.class).setup().get();
        // Unsubscribing drops the "global" topic and also writes the status "jo" and the show flag
        // false, so the in-app switch and the push subscription change together.
        screen.findViewById(R.id.unsubscribe).performClick();
        assertFalse(FirebaseMessaging.getInstance().isSubscribed("global"));
        assertEquals("jo", saveData.getNotificationStatus());
        assertFalse(saveData.getShowNotification());
        assertEquals(CategoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The second screen checks unsubscribe from the stored status, not from the topic set.
        Manage_Notifications again = Robolectric.buildActivity(Manage_Notifications.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.unsubscribe)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.subscribe)).isChecked());
        // yes_not reverses all three: the topic comes back, the status becomes "po" and the show
        // flag becomes true.
        again.findViewById(R.id.yes_not).performClick();
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("global"));
        assertEquals("po", saveData.getNotificationStatus());
        assertTrue(saveData.getShowNotification());
    }

    @Test
    public void detailScreensShareTheStoreLink() {
        // One intent carries the extras that all three detail screens read, so each screen builds
        // without missing data; the title and HTML body are for the news screen.
        Intent report = new Intent().putExtra("Extra_Category", "cat_vjedhje").putExtra("Extra_Status", "yes")
                .putExtra("news_title", "Title").putExtra("news_description", "<b>Body</b>");
        Class<?>[] screens = {Raport_Details.class, My_Raport_Details.class, Raport_News_Details.class};
        for (Class<?> screen : screens) {
            // buildActivity needs a Class of some Activity subtype, so the wildcard array element
            // is cast, and the warning that cast raises is silenced here.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) screen, new Intent(report).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
            activity.findViewById(R.id.share).performClick();
            // Share does not send directly: it opens a chooser whose EXTRA_INTENT is the
            // ACTION_SEND carrying Utils.GooglePlay as its text.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Utils.GooglePlay, share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout's root is the first child of android.R.id.content; the cast fails if that
        // root is not a TextView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
