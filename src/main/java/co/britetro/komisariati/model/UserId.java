/*
 * Gson target for the user_id object inside the authenticate answer, reached through
 * ModelAuth.getUserId.
 */
package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in device's user, as authenticate answers it under "user_id".
 */
public class UserId {

    /**
     * Integer, so an absent id reads as null rather than 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("mobile_uuid")
    private String mobileUuid;
    @SerializedName("firebase_id")
    private String firebaseId;

    public Integer getId() {
        return id;
    }

    public String getMobileUuid() {
        return mobileUuid;
    }

    public String getFirebaseId() {
        return firebaseId;
    }
}
