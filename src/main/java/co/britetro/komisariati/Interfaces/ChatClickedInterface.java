package co.britetro.komisariati.Interfaces;

/**
 * Callback that reports a clicked chat by its chatremoveID string.
 */
public interface ChatClickedInterface {
    void chatcClicked(String chatremoveID);

}
