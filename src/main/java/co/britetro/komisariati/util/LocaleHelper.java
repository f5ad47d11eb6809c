package co.britetro.komisariati.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's language, kept in SaveData's "locale".
 */
public class LocaleHelper {

    public static String getLanguage(Context context) {
        return new SaveData(context).getLocale();
    }

    /**
     * Saves the language and applies it to the context's resources.
     */
    public static void setLocale(Context context, String language) {
        new SaveData(context).set_locale(language);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
