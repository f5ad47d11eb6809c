package co.britetro.komisariati;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits in real time for work of other threads (the splash's thread, network answers) while
 * running what they post to the main looper.
 */
final class Waits {

    static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; !condition.getAsBoolean() && waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
