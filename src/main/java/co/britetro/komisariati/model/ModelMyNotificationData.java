/*
 * Gson target for one notification; its three string fields come from the named keys and stay null
 * when a key is absent.
 */
package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification: {"title", "body", "created_at"}.
 */
public class ModelMyNotificationData {

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    /**
     * Read from created_at as text; nothing here parses it as a date.
     */
    @SerializedName("created_at")
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
