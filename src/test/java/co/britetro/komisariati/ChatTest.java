/*
 * Exercises ChatActivity for report 5 against the server of ServerTest, whose answers each test
 * sets by path before the screen opens. chatOfReport5 reaches the chat the way the app does,
 * through the home screen's chatClicked, and starts the intent home produced. The tests cover
 * loading and showing messages, the date toggle, sending, polling that keeps the scroll position
 * and stops once the chat is closed, and the retry toast on a refusal or a failure.
 */
package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTest {
    /**
     * One message in the conversation answer's shape, reused to build longer threads.
     */
    private static final String HELLO = "{\"created_at\":\"2026-12-02 08:00:00\",\"message\":\"Hello, how can we help?\",\"reciever_id\":3}";

    /**
     * The first-launch flag is cleared before home is built; the chat is then started from the
     * intent home recorded and taken through setup.
     */
    private ActivityController<ChatActivity> chatOfReport5() {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        home.chatClicked("5");
        Intent chat = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, chat).setup();
    }

    @Test
    public void chatLoadsSendsAndTogglesDates() throws Exception {
        answer("/conversation/5", "{\"error\":false,\"data\":[" + HELLO + "]}");
        answer("/message/5", "{\"error\":false}");
        ChatActivity chat = chatOfReport5().get();
        RecyclerView messages = chat.findViewById(R.id.recycleview_messages);
        // The adapter appears once the conversation answer has arrived.
        Waits.idleUntil(() -> messages.getAdapter() != null, 5000);
        // Robolectric does not lay the list out here, so measure and layout are forced before
        // child 0 is read.
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        View message = messages.getChildAt(0);
        assertEquals("Hello, how can we help?", ((TextView) message.findViewById(R.id.message_et)).getText().toString());
        TextView date = message.findViewById(R.id.txt_date);
        // The date starts hidden, and each click on message_info flips it; two clicks check both
        // directions.
        assertEquals(View.GONE, date.getVisibility());
        message.findViewById(R.id.message_info).performClick();
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals("2026-12-02 08:00:00", date.getText().toString());
        message.findViewById(R.id.message_info).performClick();
        assertEquals(View.GONE, date.getVisibility());

        EditText input = chat.findViewById(R.id.message_et_send);
        // A blank message is tried first; the body checked below is the second message's,
        // URL-encoded with %20 for each space, so the blank text is expected not to go out.
        input.setText("   ");
        chat.findViewById(R.id.sendmessage_btn).performClick();
        input.setText("My neighbour is shouting again");
        chat.findViewById(R.id.sendmessage_btn).performClick();
        assertEquals("message=My%20neighbour%20is%20shouting%20again", request("/message/5").getBody().readUtf8());
        // Waits for the field to clear after the server's error=false answer.
        Waits.idleUntil(() -> input.getText().length() == 0, 5000);
        assertEquals("", input.getText().toString());
        chat.onBackPressed();
    }

    @Test
    public void pollsKeepTheScrollAndStopWhenTheChatIsClosedByHome() throws Exception {
        // Thirty copies of HELLO, joined by commas, give a list longer than the 600-pixel
        // viewport.
        StringBuilder thread = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            thread.append(i == 0 ? "" : ",").append(HELLO);
        }
        answer("/conversation/5", "{\"error\":false,\"data\":[" + thread + "]}");
        ActivityController<ChatActivity> controller = chatOfReport5();
        RecyclerView messages = controller.get().findViewById(R.id.recycleview_messages);
        Waits.idleUntil(() -> messages.getAdapter() != null, 5000);
        messages.scrollToPosition(20);
        laidOut(messages);
        // The count so far; the next rise shows a poll after the first load.
        int polls = server.getRequestCount();
        Waits.idleUntil(() -> server.getRequestCount() > polls, 5000);
        // Extra time for the poll's answer to be applied before the position is read.
        Waits.idleUntil(() -> false, 300);
        laidOut(messages);
        // The reload must leave the list where it was scrolled, so position 20 is still the last
        // visible item.
        assertEquals(20, ((LinearLayoutManager) messages.getLayoutManager()).findLastVisibleItemPosition());

        // Leaves through the action bar's home item, then runs the lifecycle down to destroy.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        controller.pause().stop().destroy();
        int closed = server.getRequestCount();
        // No request may arrive in these 3500, so polling must have stopped when the chat closed.
        Waits.idleUntil(() -> false, 3500);
        assertEquals(closed, server.getRequestCount());
    }

    private static void laidOut(RecyclerView list) {
        // Exact 1000 by 600 specs give a fixed viewport, so the last visible position comes out
        // the same on each run.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 600);
    }

    @Test
    public void chatAsksToRetryWhenTheServerRefusesOrFails() throws Exception {
        // An error=true answer on load and a failed connection on send must each bring the retry
        // toast.
        answer("/conversation/5", "{\"error\":true}");
        failConnection("/message/5");
        ChatActivity chat = chatOfReport5().get();
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Ju lutem provoni me vone...", ShadowToast.getTextOfLatestToast());
        EditText input = chat.findViewById(R.id.message_et_send);
        input.setText("Are you there?");
        // Reset so the next check sees the send's toast and not the one from loading.
        ShadowToast.reset();
        chat.findViewById(R.id.sendmessage_btn).performClick();
        // Takes the send's request first, so the toast checked next is the one that follows it.
        request("/message/5");
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Ju lutem provoni me vone...", ShadowToast.getTextOfLatestToast());
        // The typed text stays in the field for another try.
        assertEquals("Are you there?", input.getText().toString());
        chat.onBackPressed();
    }
}
