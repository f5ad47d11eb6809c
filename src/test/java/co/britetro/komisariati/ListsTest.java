/*
 * Checks the list screens that load from the test server: all reports and my reports on the home
 * tabs, news, and the user's notifications. Each test primes a path with a JSON reply through the
 * base class, opens the screen, and waits in filled() until the adapter holds the expected number
 * of rows. filled() then measures and lays out the RecyclerView so its rows exist as child views
 * that can be read and clicked. Row clicks are followed into detail screens by building the
 * started intent into a new activity, and error bodies, missing bodies and failed connections are
 * checked for the retry toast or the empty state.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.activity.My_Raport_Details;
import co.britetro.komisariati.activity.My_notifications;
import co.britetro.komisariati.activity.Raport_Details;
import co.britetro.komisariati.activity.Raport_News_Details;
import co.britetro.komisariati.util.PrefManager;

import com.github.tntkhang.fullscreenimageview.library.FullScreenImageViewActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {
    /**
     * Two reports in a fixed order, so child 0 is report 12 and child 1 is report 11. Report 12 is
     * in the domestic violence category with status processing and no comment image; report 11 has
     * status yes, a description and a comment image URL on a local port.
     */
    private static final String REPORTS = "{\"error\":false,\"data\":["
            + "{\"id\":12,\"category\":\"cat_dhune_ne_familje\",\"city\":\"Berat\",\"status\":\"processing\",\"created_at\":\"2026-12-01 10:00:00\",\"comment_image\":null},"
            + "{\"id\":11,\"category\":\"cat_vjedhje\",\"city\":\"Durrës\",\"description\":\"Bicycle stolen\",\"status\":\"yes\",\"created_at\":\"2026-11-20 09:30:00\",\"comment_image\":\"http://127.0.0.1:9/uploads/1.jpg\"}]}";

    /**
     * Clears the first-launch flag so no privacy dialog shows, then switches to the given tab; tab
     * 1 is all reports, 2 my reports and 3 news, and callers then wait for that page's data.
     */
    private CategoryActivity homeOnTab(int tab) {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        return home;
    }

    /**
     * Idles for up to 5000 ms until the adapter exists and holds exactly the given number of rows,
     * then asserts the count so a timeout fails with a clear message.
     */
    private static RecyclerView filled(Activity activity, int list, int rows) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(list);
        Waits.idleUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == rows, 5000);
        assertEquals(rows, recycler.getAdapter().getItemCount());
        // Without this measure and layout at 1000 by 2000 the RecyclerView creates no child views,
        // and getChildAt would return null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int imageOf(View row, int id) {
        // getCreatedFromResId gives the drawable resource the image was set from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void allReportsShowStatusAndOpenDetails() throws Exception {
        answer("/get_all_raports", REPORTS);
        CategoryActivity home = homeOnTab(1);
        // Child 1 is report 11, the second entry in REPORTS.
        View row = filled(home, R.id.my_recycler_view, 2).getChildAt(1);
        // The list request carries the token already saved for the test as a Bearer header.
        assertEquals("Bearer token-1", request("/get_all_raports").getHeader("Authorization"));
        assertEquals("11", text(row, R.id.nr_raportimi));
        assertEquals("Durrës", text(row, R.id.vendodhja));
        // Status yes maps to the yes_new icon and the theft category to new_icon_4, while the chat
        // icon stays hidden for this report.
        assertEquals(R.drawable.yes_new, imageOf(row, R.id.status));
        assertEquals(R.drawable.new_icon_4, imageOf(row, R.id.imageCat));
        assertEquals(View.GONE, row.findViewById(R.id.chatIv).getVisibility());

        // A long press toasts the status in words, yes reading as Approved; a plain click starts
        // Raport_Details, which shows the report id, the status text and the creation time from
        // the intent.
        row.performLongClick();
        assertEquals("Status: Approved", ShadowToast.getTextOfLatestToast());
        row.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(Raport_Details.class.getName(), details.getComponent().getClassName());
        Raport_Details screen = Robolectric.buildActivity(Raport_Details.class, details).setup().get();
        assertEquals("11", ((TextView) screen.findViewById(R.id.description)).getText().toString());
        // The status text starts with a space, so the exact string, space included, is compared.
        assertEquals(" approved", ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertEquals("2026-11-20 09:30:00", ((TextView) screen.findViewById(R.id.rep_date)).getText().toString());
    }

    @Test
    public void allReportsAskToRetryOnErrorNoBodyOrFailure() throws Exception {
        // A body with error true counts as a failure and toasts retry_later.
        answer("/get_all_raports", "{\"error\":true}");
        CategoryActivity home = homeOnTab(1);
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(home.getString(R.string.retry_later), ShadowToast.getTextOfLatestToast());
        // The same toast is expected for a reply without a body and for a failed connection; the
        // toast is reset before each new home so the wait only ends on a fresh one.
        for (Runnable answer : new Runnable[]{() -> answerNoBody("/get_all_raports"), () -> failConnection("/get_all_raports")}) {
            answer.run();
            ShadowToast.reset();
            Robolectric.buildActivity(CategoryActivity.class).setup();
            Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
            assertEquals(home.getString(R.string.retry_later), ShadowToast.getTextOfLatestToast());
        }
        // the refusal comes after the user has left home
        answers.put("/get_all_raports", new MockResponse().setBody("{\"error\":true}").setBodyDelay(1, TimeUnit.SECONDS));
        // The activity is destroyed before the reply, delayed by one second, arrives; the test
        // passes as long as handling that late refusal throws nothing.
        Robolectric.buildActivity(CategoryActivity.class).setup().pause().stop().destroy();
        // A condition that never holds makes the wait run its full 2000 ms, longer than the
        // one-second body delay.
        Waits.idleUntil(() -> false, 2000);
    }

    @Test
    public void myReportsOfferChatOnlyForDomesticViolenceAndShowTheImage() throws Exception {
        answer("/get_raports_by_user", REPORTS);
        CategoryActivity home = homeOnTab(2);
        RecyclerView list = filled(home, R.id.my_list_recycler_view, 2);
        // With rows present, the no_file empty state stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.no_file).getVisibility());
        // Only report 12, in the domestic violence category, shows the chat icon, and clicking it
        // starts ChatActivity with the report id passed as the string "12".
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.chatIv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.chatIv).getVisibility());
        list.getChildAt(0).findViewById(R.id.chatIv).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("12", chat.getStringExtra("raport_id_clicked"));

        // Report 11 opens My_Raport_Details, where status yes reads Solved rather than the
        // Approved toasted on the all-reports list, and the description fills the comment field.
        list.getChildAt(1).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(My_Raport_Details.class.getName(), details.getComponent().getClassName());
        My_Raport_Details screen = Robolectric.buildActivity(My_Raport_Details.class, details).setup().get();
        assertEquals("Solved", ((TextView) screen.findViewById(R.id.status)).getText().toString());
        assertEquals("Bicycle stolen", ((TextView) screen.findViewById(R.id.komenti)).getText().toString());
        // Tapping the image starts the full-screen viewer with the comment_image URL as the first
        // entry of its URI list; building the viewer from that intent checks that it can start
        // with it.
        screen.findViewById(R.id.iv_my_raport_image).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<?> uris = (ArrayList<?>) viewer.getSerializableExtra("URI_LIST_DATA");
        assertEquals("http://127.0.0.1:9/uploads/1.jpg", uris.get(0));
        Robolectric.buildActivity(FullScreenImageViewActivity.class, viewer).setup();
    }

    @Test
    public void myReportsShowTheEmptyStateWithNoReportsOnErrorOrNoBody() throws Exception {
        // what the server replacement answers a signed-in user with no reports
        answer("/get_raports_by_user", "{\"error\":false}");
        // none, home and again are three separate home activities, each built after the path is
        // primed with a new reply.
        CategoryActivity none = homeOnTab(2);
        // With error false and no data the empty state shows, and the adapter is set but holds no
        // rows.
        Waits.idleUntil(() -> none.findViewById(R.id.no_file).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_file).getVisibility());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.my_list_recycler_view)).getAdapter().getItemCount());

        // A body with error true shows the empty state as well.
        answer("/get_raports_by_user", "{\"error\":true}");
        CategoryActivity home = homeOnTab(2);
        Waits.idleUntil(() -> home.findViewById(R.id.no_file).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_file).getVisibility());

        // A reply without a body also shows the empty state, but no adapter is set at all, so
        // getAdapter returns null.
        answerNoBody("/get_raports_by_user");
        CategoryActivity again = homeOnTab(2);
        Waits.idleUntil(() -> again.findViewById(R.id.no_file).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_file).getVisibility());
        assertNull(((RecyclerView) again.findViewById(R.id.my_list_recycler_view)).getAdapter());
    }

    @Test
    public void newsOpenTheirDetails() throws Exception {
        // The news body is HTML; the detail screen renders it, so the tags are dropped from the
        // shown text.
        answer("/get_news", "{\"error\":false,\"data\":[{\"title\":\"Road closed\",\"body\":\"<p>Use the <b>bypass</b>.</p>\",\"image\":\"road.jpg\",\"created_at\":\"2026-12-10\"}]}");
        CategoryActivity home = homeOnTab(3);
        View row = filled(home, R.id.my_list_recycler_view, 1).getChildAt(0);
        assertEquals("Road closed", text(row, R.id.news_title));
        // Dates carry a "Data: " prefix both in the row and on the detail screen.
        assertEquals("Data: 2026-12-10", text(row, R.id.news_date));
        row.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        // The image name is passed unchanged in the news_image extra.
        assertEquals("road.jpg", details.getStringExtra("news_image"));
        Raport_News_Details screen = Robolectric.buildActivity(Raport_News_Details.class, details).setup().get();
        assertEquals("Road closed", ((TextView) screen.findViewById(R.id.news_title)).getText().toString());
        assertEquals("Data: 2026-12-10", ((TextView) screen.findViewById(R.id.news_date)).getText().toString());
        // trim is needed because rendering the paragraph adds whitespace around its text.
        assertEquals("Use the bypass.", ((TextView) screen.findViewById(R.id.news_descripton)).getText().toString().trim());
    }

    @Test
    public void myNotificationsShowTitleAndBodyOnTap() throws Exception {
        answer("/notifications", "{\"error\":false,\"data\":[{\"title\":\"Welcome\",\"body\":\"Thanks for reporting\",\"created_at\":\"2026-12-01\"}]}");
        // My_notifications loads its list by itself, without going through the home screen.
        My_notifications screen = Robolectric.buildActivity(My_notifications.class).setup().get();
        View row = filled(screen, R.id.recycle_notif, 1).getChildAt(0);
        assertEquals("Data: 2026-12-01", text(row, R.id.txt_notif_created_at));
        // Clicking the row's card view opens an alert dialog whose title and message are the
        // notification's title and body.
        row.findViewById(R.id.card_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(dialog).getTitle().toString());
        assertEquals("Thanks for reporting", shadowOf(dialog).getMessage().toString());

        // An error body on this screen toasts a message that is checked against the literal text.
        answer("/notifications", "{\"error\":true}");
        ShadowToast.reset();
        Robolectric.buildActivity(My_notifications.class).setup();
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Ju lutem provoni me vone..", ShadowToast.getTextOfLatestToast());
    }
}
