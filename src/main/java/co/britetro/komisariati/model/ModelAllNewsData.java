package co.britetro.komisariati.model;

import com.google.gson.annotations.SerializedName;

/**
 * One news item: {"title", "body" (HTML), "image" (a file name under news_images/), "created_at"}.
 */
public class ModelAllNewsData {

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("image")
    private String image;
    @SerializedName("created_at")
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
