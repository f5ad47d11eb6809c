/*
 * Stores in its own private preferences file whether the app is launching for the first time.
 */
package co.britetro.komisariati.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-launch flag: true until setFirstTimeLaunch(false) is saved.
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        // The private file komisariati_launch holds only the flag, under is_first_time_launch.
        pref = context.getSharedPreferences("komisariati_launch", Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit writes at once, so the new value is on disk before the call returns and any later
        // read sees it.
        pref.edit().putBoolean("is_first_time_launch", isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install or cleared app data counts as a first launch.
        return pref.getBoolean("is_first_time_launch", true);
    }
}
