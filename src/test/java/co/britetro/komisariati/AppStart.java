/*
 * Runs the app's real start path under Robolectric against the server named by
 * komisariati.base_url and records what comes out. It waits for the application's own login to
 * store a token, runs SplashScreen until it starts its next screen, and builds CategoryActivity
 * from that intent. It then draws the window into a PNG and prints every visible text, dialogs
 * included. Nothing is asserted; the output is for a person to read.
 */
package co.britetro.komisariati;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.britetro.komisariati.activity.CategoryActivity;
import co.britetro.komisariati.util.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, as Android starts it (not one of the tests): Robolectric
 * creates KomisariatiApplication, which logs in; SplashScreen runs and opens CategoryActivity,
 * whose screen is saved to target/start/home.png and whose visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        SaveData saveData = new SaveData(RuntimeEnvironment.getApplication());
        System.out.println("Server: " + System.getProperty("komisariati.base_url"));
        // The test does not log in itself; it only waits, up to the 10000 limit, until SaveData
        // holds a non-empty token.
        Waits.idleUntil(() -> !saveData.getUserToken().isEmpty(), 10000);
        System.out.println("Logged in: user " + saveData.getUserID() + ", token " + saveData.getUserToken());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peek leaves the intent in place; getNextStartedActivity below then takes it.
        Waits.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getClassName());

        // Built from the splash's own intent, so any extras it set reach the home screen.
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        // The condition is never true, so this just lets the looper run for the full 3000 span,
        // giving the home screen time for its server answers before the drawing.
        Waits.idleUntil(() -> false, 3000);
        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window of the configured
        // screen is drawn.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/home.png");
        // Creates target/start if needed, so the output stream can open.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Texts on the screen:");
        printTexts(screen);
        // A dialog has its own window, so its texts are not under the activity's decor view and
        // are walked apart.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }


    /**
     * Depth-first walk in which a hidden view skips its whole subtree and a TextView with empty
     * text prints nothing; buttons and edit fields are TextViews too, so their texts are printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
