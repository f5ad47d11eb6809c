package co.britetro.komisariati.Interfaces;

/**
 * Callback that reports a clicked chat by its report id.
 */
public interface ChatClickedInterface {
    void chatClicked(String raportId);

}
