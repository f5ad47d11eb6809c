package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to authenticate: {"error": false, "token": "...", "user_id": {"id", "mobile_uuid",
 * "firebase_id"}}.
 */
public class ModelAuth extends ModelErrorMsg {

    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private UserId userId;

    public String getToken() {
        return token;
    }

    public UserId getUserId() {
        return userId;
    }
}
