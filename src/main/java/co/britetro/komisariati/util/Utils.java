package co.britetro.komisariati.util;

/**
 * Texts the screens share.
 */
public class Utils {

    /**
     * What the share buttons send: the app's store link.
     */
    public static final String GooglePlay = "https://play.google.com/store/apps/details?id=co.britetro.komisariati";
}
