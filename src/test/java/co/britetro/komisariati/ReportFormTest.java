package co.britetro.komisariati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.activity.Raport_Cat_NoPhoto;
import co.britetro.komisariati.activity.Raport_Cat_NoPhoto_New;
import co.britetro.komisariati.activity.Raport_Cat_Photo_Accident;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportFormTest extends ServerTest {
    private static final String NO_IMAGE = "/create_new_raport_no_image";
    private static final String TAKEN = "{\"error\":false,\"message\":\"stored\"}";

    /**
     * The value of the multipart body's part of that name.
     */
    private static String part(String body, String name) {
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }

    private <T extends Activity> T form(Class<T> screen, String category) {
        saveData.SaveToPhone("Arta", "Hoxha", "0690000000", "arta@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("category_type", category);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(R.id.form_description)).setText("Bribe asked at the office");
        ((EditText) activity.findViewById(R.id.form_city)).setText("Tiranë");
        return activity;
    }

    private void assertHomeOnMyReports(Activity form) throws InterruptedException {
        Waits.idleUntil(form::isFinishing, 5000);
        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("EXTRA_PAGE", 0));
    }

    @Test
    public void reportIsSentWithItsCategoryThenMyReportsOpen() throws Exception {
        answer(NO_IMAGE, TAKEN);
        Raport_Cat_NoPhoto activity = form(Raport_Cat_NoPhoto.class, "cat_korrupsion");
        assertEquals("Arta", ((EditText) activity.findViewById(R.id.form_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.form_name)).setText("Besa");
        activity.findViewById(R.id.form_send).performClick();
        RecordedRequest sent = request(NO_IMAGE);
        String body = sent.getBody().readUtf8();
        assertEquals("Bearer token-1", sent.getHeader("Authorization"));
        assertEquals("cat_korrupsion", part(body, "category"));
        assertEquals("Bribe asked at the office", part(body, "description"));
        assertEquals("Tiranë", part(body, "city"));
        assertEquals("Besa", part(body, "name"));
        assertEquals("", part(body, "info_latt"));
        assertHomeOnMyReports(activity);
        assertEquals("Besa", saveData.getUserName());
    }

    @Test
    public void emptyDescriptionIsNotSent() throws Exception {
        Raport_Cat_NoPhoto activity = form(Raport_Cat_NoPhoto.class, "cat_ankese");
        ((EditText) activity.findViewById(R.id.form_description)).setText("  ");
        activity.findViewById(R.id.form_send).performClick();
        Waits.idleUntil(() -> false, 300);
        assertEquals(activity.getString(R.string.empty_description), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedUnansweredOrFailedReportStaysInTheForm() throws Exception {
        Raport_Cat_NoPhoto activity = form(Raport_Cat_NoPhoto.class, "cat_vjedhje");
        for (Runnable answer : new Runnable[]{() -> answer(NO_IMAGE, "{\"error\":true}"),
                () -> answerNoBody(NO_IMAGE), () -> failConnection(NO_IMAGE)}) {
            answer.run();
            ShadowToast.reset();
            activity.findViewById(R.id.form_send).performClick();
            Waits.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
            assertEquals(activity.getString(R.string.retry_later), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        assertEquals("Bribe asked at the office", ((EditText) activity.findViewById(R.id.form_description)).getText().toString());
    }

    @Test
    public void suspectAndVictimGoWithCreateRaport() throws Exception {
        answer("/create_new_raport_env", TAKEN);
        Raport_Cat_NoPhoto_New activity = form(Raport_Cat_NoPhoto_New.class, "cat_dhune_ne_familje");
        ((EditText) activity.findViewById(R.id.form_suspect)).setText("Neighbour");
        ((EditText) activity.findViewById(R.id.form_victim)).setText("Child");
        activity.findViewById(R.id.form_send).performClick();
        String body = request("/create_new_raport_env").getBody().readUtf8();
        assertTrue(body.startsWith("category=cat_dhune_ne_familje&description=Bribe%20asked%20at%20the%20office&"));
        assertTrue(body.contains("&suspect=Neighbour&victim=Child"));
        assertFalse(body.contains("file"));
        assertHomeOnMyReports(activity);
    }

    @Test
    public void pickedPhotoIsKeptAndSentAsAFile() throws Exception {
        answer(NO_IMAGE, TAKEN);
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        Raport_Cat_Photo_Accident activity = form(Raport_Cat_Photo_Accident.class, "cat_aksident_parkim");
        activity.findViewById(R.id.form_pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String copy = saveData.get_imgPath1_photo_accident();
        assertTrue(new File(copy).isFile());
        assertEquals("", saveData.get_imgPath1_photo());

        activity.findViewById(R.id.form_send).performClick();
        String body = request(NO_IMAGE).getBody().readUtf8();
        assertEquals("\u0001\u0002\u0003\u0004", part(body, "file\"; filename=\"" + new File(copy).getName()));
        assertHomeOnMyReports(activity);
        assertEquals("", saveData.get_imgPath1_photo_accident());
    }
}
