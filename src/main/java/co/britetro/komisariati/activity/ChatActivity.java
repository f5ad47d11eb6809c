/*
 * Shows the message thread of one report and lets the user post to it. The report id arrives in
 * the raport_id_clicked extra. From that id, onCreate loads the thread, wires the send button and
 * starts a Timer that refetches the thread every three seconds. Each successful fetch replaces the
 * displayed list with the server's copy, and a successful send clears the input and triggers a
 * fetch. The timer is cancelled on back, on the back_menu view and in onDestroy.
 */
package co.britetro.komisariati.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.britetro.komisariati.R;
import co.britetro.komisariati.adapter.AdapterChat;
import co.britetro.komisariati.model.ModelConversation;
import co.britetro.komisariati.model.ModelConversationData;
import co.britetro.komisariati.model.ModelErrorMessage;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {
    TextView back_menu;
    EditText message ;
    ImageView send_message;
    RecyclerView chat_recy;
    AdapterChat adapter;
    Gson gson;
    /**
     * Replaced as a whole by each successful fetch and never edited in place.
     */
    List<ModelConversationData> feed_item_list = new ArrayList<>();
    ProgressDialog dialog;
    SaveData saveData;
    String id;
    Window window;
    /**
     * Created once per activity. A cancelled Timer accepts no new tasks, so polling can't be
     * restarted on the same instance.
     */
    Timer timer = new Timer();
    Bundle extras;
    protected static final long TIME_DELAY = 5000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Bundle bundle = getIntent().getExtras();
        changeStatusBarColor();
        getSupportActionBar();
        if (bundle != null) {
            id = bundle.getString("id_thread");
        }
        gson = new GsonBuilder().create();
        saveData = new SaveData(this.getApplicationContext());
        send_message = findViewById(R.id.sendmessage_btn);
        message = findViewById(R.id.message_et_send);
        chat_recy = findViewById(R.id.recycleview_messages);
        chat_recy.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts item 0 at the bottom, next to the input, with later items above it.
        // This manager replaces the one-column grid set just above.
        linearLayoutManager.setReverseLayout(true);
        chat_recy.setLayoutManager(linearLayoutManager);
        chat_recy.setItemAnimator(new DefaultItemAnimator());
        // This adapter isn't attached here. The list stays empty until the first successful fetch
        // attaches one with swapAdapter.
        adapter = new AdapterChat(getApplicationContext(), feed_item_list, -1);
        chat_recy.setLayoutManager(linearLayoutManager);
        chat_recy.setItemAnimator(new DefaultItemAnimator());
        back_menu = findViewById(R.id.back_menu);
        // Stops polling before leaving, with the same reverse slide as the back button.
        back_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().trim().equalsIgnoreCase("")) {
                    send_message.setBackground(getResources().getDrawable(
                            R.drawable.ic_send_black_24dp));
                } else
                    send_message.setBackground(getResources().getDrawable(
                            R.drawable.ic_send_black_24dp));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Without extras, nothing loads, the send button gets no listener and no polling starts.
        extras = getIntent().getExtras();
        if (extras != null) {
            System.out.println("id controlllll  "+extras.getString("raport_id_clicked"));
            // This first load overlaps with the timer's first run, which also fires at once.
            getmessages(extras.getString("raport_id_clicked"));
           send_message.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Blank or whitespace-only input isn't sent. Otherwise the text goes as typed,
                   // untrimmed.
                   if (!message.getText().toString().trim().equalsIgnoreCase("")) {
                       sendmessage(extras.getString("raport_id_clicked"));
                   }
               }
           });
            setMessagesTimer();
        }
    }
    /**
     * Posts the text with the stored user token. Gson turns a null body into the string "null", so
     * the check catches responses without a body, such as HTTP errors, before getError is read. On
     * success the thread is refetched and the input cleared. On any failure a retry-later toast
     * shows and the text stays for another try.
     */
    private void sendmessage(String id) {
        AppConfig.createAPI_Token(saveData.getUserToken()).sendmessage(id, message.getText().toString()).enqueue(new Callback<ModelErrorMessage>() {

            @Override
            public void onResponse(Call<ModelErrorMessage> call, Response<ModelErrorMessage> response) {
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    if (!response.body().getError()) {
                       getmessages(id);
                        message.setText("");
                    } else {
                        Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ModelErrorMessage> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same null-body and error checks as sendmessage. Every failure path shows the same
     * toast, so while polling runs, each failed fetch adds a toast, one every three seconds.
     */
    private void getmessages(String id) {
        AppConfig.createAPI_Token(saveData.getUserToken()).chat_messages(id).enqueue(new Callback<ModelConversation>() {

            @Override
            public void onResponse(Call<ModelConversation> call, Response<ModelConversation> response) {
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {
                if (!response.body().getError()) {
                            // Every fetch replaces both the list and the adapter with the server's
                            // full list. swapAdapter keeps the rows on screen, so a poll leaves the
                            // scroll position where the user put it.
                            feed_item_list = response.body().getData();
                            adapter = new AdapterChat(getApplicationContext(), feed_item_list, -1);
                            chat_recy.swapAdapter(adapter, false);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onFailure(Call<ModelConversation> call, Throwable t) {
                Toast.makeText(ChatActivity.this, "Ju lutem provoni me vone...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    Handler handler = new Handler();
    Runnable updateTextRunnable = new Runnable() {
        @Override
        public void run() {
            getmessages(id);
            handler.postDelayed(this, TIME_DELAY);
        }
    };

    /**
     * The TimerTask runs on the Timer's own thread, so it hands each fetch to the main thread with
     * runOnUiThread. The first run is immediate, then one every 3000 ms: at 0 s, 3 s, 6 s and so
     * on.
     */
    private void setMessagesTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getmessages(extras.getString("raport_id_clicked"));
                    }
                });
            }
        };
        timer.schedule(task, 0, 3*1000);
    }
    /**
     * Cancelling the timer first stops further fetches. The slide animation mirrors the one
     * CategoryActivity uses to open this screen.
     */
    @Override
    public void onBackPressed() {
        timer.cancel();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Closing by the home option or recreating the activity doesn't pass through back, so the
     * polling stops here too.
     */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public void changeStatusBarColor() {
        window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.lightBlue));

    }

    /**
     * The home option finishes with the default transition; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ChatActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void loading() {
        dialog = new ProgressDialog(this, R.style.DarkTheme);
        dialog.setTitle("Loading");
        dialog.setMessage("Please wait!");
        dialog.show();
    }

}
