/*
 * Gson target for one report item; each field is filled from the JSON key in its SerializedName
 * and stays null when that key is absent.
 */
package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * One report: {"id", "category", "city", "description", "status" (processing, yes or no),
 * "created_at", "comment_image" (the URL of its photo, or null)}.
 */
public class ModelAllRaportsData {

    /**
     * Integer rather than int, so a missing id reads as null instead of 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("category")
    private String category;
    @SerializedName("city")
    private String city;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private String status;
    /**
     * Read from created_at and kept as the server's text; nothing here parses it as a date.
     */
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Kept as the raw string; callers have to handle null for a report without a photo.
     */
    @SerializedName("comment_image")
    private String comment_image;

    public Integer getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getComment_image() {
        return comment_image;
    }
}
