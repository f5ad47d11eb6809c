/*
 * Gson target for one chat message, filled from the keys in its SerializedName annotations; a
 * missing key leaves its field null.
 */
package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message: {"created_at", "message", "reciever_id"}.
 */
public class ModelConversationData {

    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("message")
    private String message;
    /**
     * The key keeps the server's spelling reciever_id; changing it would stop Gson from filling
     * this field.
     */
    @SerializedName("reciever_id")
    private Integer recieverId;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public Integer getRecieverId() {
        return recieverId;
    }
}
