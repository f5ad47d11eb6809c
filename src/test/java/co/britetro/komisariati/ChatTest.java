package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.util.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ServerTest {
    private static final String HELLO = "{\"created_at\":\"2026-12-02 08:00:00\",\"message\":\"Hello, how can we help?\",\"reciever_id\":3}";

    private ChatActivity chatOfReport5() {
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        home.chatcClicked("5");
        Intent chat = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
    }

    @Test
    public void chatLoadsSendsAndTogglesDates() throws Exception {
        answer("/conversation/5", "{\"error\":false,\"data\":[" + HELLO + "]}");
        answer("/message/5", "{\"error\":false}");
        ChatActivity chat = chatOfReport5();
        RecyclerView messages = chat.findViewById(R.id.recycleview_messages);
        Waits.idleUntil(() -> messages.getAdapter() != null, 5000);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        View message = messages.getChildAt(0);
        assertEquals("Hello, how can we help?", ((TextView) message.findViewById(R.id.message_et)).getText().toString());
        TextView date = message.findViewById(R.id.txt_date);
        assertEquals(View.GONE, date.getVisibility());
        message.findViewById(R.id.message_info).performClick();
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals("2026-12-02 08:00:00", date.getText().toString());
        message.findViewById(R.id.message_info).performClick();
        assertEquals(View.GONE, date.getVisibility());

        EditText input = chat.findViewById(R.id.message_et_send);
        input.setText("   ");
        chat.findViewById(R.id.sendmessage_btn).performClick();
        input.setText("My neighbour is shouting again");
        chat.findViewById(R.id.sendmessage_btn).performClick();
        assertEquals("message=My%20neighbour%20is%20shouting%20again", request("/message/5").getBody().readUtf8());
        Waits.idleUntil(() -> input.getText().length() == 0, 5000);
        assertEquals("", input.getText().toString());
        chat.onBackPressed();
    }

    @Test
    public void chatAsksToRetryWhenTheServerRefusesOrFails() throws Exception {
        answer("/conversation/5", "{\"error\":true}");
        failConnection("/message/5");
        ChatActivity chat = chatOfReport5();
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Ju lutem provoni me vone...", ShadowToast.getTextOfLatestToast());
        EditText input = chat.findViewById(R.id.message_et_send);
        input.setText("Are you there?");
        ShadowToast.reset();
        chat.findViewById(R.id.sendmessage_btn).performClick();
        request("/message/5");
        Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals("Ju lutem provoni me vone...", ShadowToast.getTextOfLatestToast());
        assertEquals("Are you there?", input.getText().toString());
        chat.onBackPressed();
    }
}
