/*
 * Turns each incoming data message into a system notification, but only when the user's stored
 * setting allows it and the data map is not empty. The "title", "body" and "id" entries drive
 * everything: a non-empty id makes the notification open the chat screen with that id, otherwise
 * it opens the category screen. Each target is built two ways, as a channel-based notification
 * from Android O on and with the compat builder below it. Every notification shown gets a random
 * id, and a task posted on the handler cancels it five minutes later. Title, body and id are kept
 * in instance fields that each message overwrites.
 */
package co.britetro.komisariati.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.britetro.komisariati.R;
import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.ChatActivity;
import co.britetro.komisariati.util.NotificationUtils;
import co.britetro.komisariati.util.SaveData;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.security.SecureRandom;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;
    /**
     * Created along with the service on the main thread, so the delayed cancel tasks below run on
     * the main looper.
     */
    Handler handler = new Handler();
    SaveData saveData;
    Boolean showNotification;
    Bundle bundle;
    /**
     * Shared by every message this instance handles; each call overwrites them, and a key missing
     * from the data leaves null.
     */
    String pushTitle = "" , pushBody = "";
    String message_ID;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Rebuilt for each message so the notification setting is read fresh every time.
        saveData=new SaveData(getApplicationContext());
        System.out.println("controll push structure "+message.getData());
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                pushTitle=message.getData().get("title");
                pushBody=message.getData().get("body");
                // An absent "id" key gives null, which sends the message to the category branch
                // below.
                message_ID= message.getData().get("id");

            Log.e(TAG, "IDD: "+message_ID);
        showNotification = saveData.getShowNotification();
            System.out.println("STatusss"+saveData.getShowNotification());
        // Needs both a true stored setting and a non-empty data map; otherwise the message is
        // dropped without a notification.
        if (showNotification && !message.getData().isEmpty()) {
        // Messages with a report id open the chat, the others open the category list
        if (message_ID!=null && !message_ID.isEmpty()) {

            // From Android O a notification must name a channel, so this path creates one before
            // posting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                // The report id goes to ChatActivity under this key, along with a flag and the
                // title and body.
                intent.putExtra("raport_id_clicked", message_ID);
                intent.putExtra("push_payment_request",true);
                intent.putExtra("push_payment_request_title",pushTitle);
                intent.putExtra("push_payment_request_body",pushBody);
                // NEW_TASK lets an activity start from a service context; CLEAR_TOP closes any
                // activities above an existing instance in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Random rand = new Random();
                // Pending intents that differ only in extras count as the same, so a random
                // request code from 1 to 200 keeps them apart; FLAG_CANCEL_CURRENT cancels a
                // matching earlier one and replaces it.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), rand.nextInt(200) + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                String channelId = "my_channel_01";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                    // Creating a channel that already exists with this id only updates its name,
                    // so repeating it on every message does not reset the user's channel settings.
                    NotificationChannel mChannel = new NotificationChannel(
                            channelId, appName, importance);
                    // Title and body are parsed as HTML, so markup in the push shows as styled
                    // text.
                    Notification notification = new Notification.Builder(MyFirebaseMessagingService.this).setContentTitle(Html.fromHtml(message.getData().get("title"))).setContentText(Html.fromHtml(message.getData().get("body"))).setContentIntent(pendingIntent).setAutoCancel(true)
                            .setColorized(true)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.mipmap.ic_launcher))
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setChannelId(channelId)
                            .setSound(defaultSoundUri).build();
                    final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(mChannel);
                    // A fresh id from 1 to 2000 keeps earlier notifications on screen; posting
                    // under an id already in use would replace that notification.
                    int notification_id = new SecureRandom().nextInt(2000) + 1;
                    mNotificationManager.notify(notification_id, notification);


                    // Remove the notification after five minutes
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cancels by id only; if the user has already dismissed the
                            // notification, this does nothing.
                            mNotificationManager.cancel(notification_id);
                        }

                    }, 300000);
            }
            else {
		// Below Android O there are no channels, so priority, sound and vibration are set on the
		// builder itself.
		NotificationCompat.Builder builder;
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("raport_id_clicked", message_ID);
                    intent.putExtra("push_payment_request",true);
                    intent.putExtra("push_payment_request_title",pushTitle);
                    intent.putExtra("push_payment_request_body",pushBody);
                    // Unlike the Android O path, this intent gets the launcher action and category
                    // instead of the task flags.
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    Random rand = new Random();
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), rand.nextInt(200) + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    builder = new NotificationCompat.Builder(this);
                    builder.setContentTitle(Html.fromHtml(message.getData().get("title")));
                    // Here the body is sent as plain text, while the title is still parsed as
                    // HTML.
                    builder.setContentText(message.getData().get("body"));
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setAutoCancel(true);
                    builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    // Uses the notification sound looked up at the start of the method.
                    builder.setSound(defaultSoundUri);
                    // Pattern values: wait 500 ms, then vibrate for 1000 ms.
                    builder.setVibrate(new long[]{500, 1000});
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    Bitmap bm = BitmapFactory.decodeResource(this.getApplication().getResources(),R.mipmap.ic_launcher);
                    builder.setLargeIcon(bm);
                    builder.setContentIntent(pendingIntent);
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Same 1 to 2000 id range as the Android O path; the cancel task below uses
                    // this id.
                    int notification_id = new SecureRandom().nextInt(2000) + 1;
                    notificationManager.notify(notification_id, builder.build());


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notificationManager.cancel(notification_id);
                        }

                    }, 300000);

            }
        }
        else{
            // Same two builds as the chat branch, but a tap opens CategoryActivity and the intent
            // carries no report id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                intent.putExtra("push_payment_request",true);
                intent.putExtra("push_payment_request_title",pushTitle);
                intent.putExtra("push_payment_request_body",pushBody);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Random rand = new Random();
                // Same random request code and cancel-current rule as in the chat branch.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), rand.nextInt(200) + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                String channelId = "my_channel_01";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                    NotificationChannel mChannel = new NotificationChannel(
                            channelId, appName, importance);
                    Notification notification = new Notification.Builder(MyFirebaseMessagingService.this).setContentTitle(Html.fromHtml(message.getData().get("title"))).setContentText(Html.fromHtml(message.getData().get("body"))).setContentIntent(pendingIntent).setAutoCancel(true)
                            .setColorized(true)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.mipmap.ic_launcher))
                            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setChannelId(channelId)
                            .setSound(defaultSoundUri).build();
                    final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.createNotificationChannel(mChannel);
                    int notification_id = new SecureRandom().nextInt(2000) + 1;
                    mNotificationManager.notify(notification_id, notification);

                    // 300000 ms is the five-minute lifetime used in every branch.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mNotificationManager.cancel(notification_id);
                        }

                    }, 300000);

            } else {
		NotificationCompat.Builder builder;
                    Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                    intent.putExtra("push_payment_request",true);
                    intent.putExtra("push_payment_request_title",pushTitle);
                    intent.putExtra("push_payment_request_body",pushBody);
                    // As in the chat branch below Android O, the launcher action and category take
                    // the place of the task flags.
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    Random rand = new Random();
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), rand.nextInt(200) + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    builder = new NotificationCompat.Builder(this);
                    builder.setContentTitle(Html.fromHtml(message.getData().get("title")));
                    // The body is plain text here as well, as on the other path below Android O.
                    builder.setContentText(message.getData().get("body"));
                    builder.setPriority(Notification.PRIORITY_HIGH);
                    builder.setAutoCancel(true);
                    builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    builder.setSound(defaultSoundUri);
                    builder.setVibrate(new long[]{500, 1000});
                    builder.setSmallIcon(R.drawable.ic_launcher);
                    Bitmap bm = BitmapFactory.decodeResource(this.getApplication().getResources(),R.mipmap.ic_launcher);
                    builder.setLargeIcon(bm);
                    builder.setContentIntent(pendingIntent);
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    int notification_id = new SecureRandom().nextInt(2000) + 1;
                    notificationManager.notify(notification_id, builder.build());


                    // The posted task keeps the manager and id, so it can cancel this notification
                    // after the service has finished with the message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notificationManager.cancel(notification_id);
                        }

                    }, 300000);

            }
        }
        }
    }
}
