package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a call that only reports success: {"error": false, ...}.
 */
public class ModelErrorMsg {

    @SerializedName("error")
    private Boolean error;

    public Boolean getError() {
        return error;
    }
}
