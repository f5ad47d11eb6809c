package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list answer of the server: {"error": false, "data": [ ... ]}.
 */
public class ModelList<T> extends ModelErrorMsg {

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
