/*
 * Declares the Retrofit endpoints the app calls on its report server: device authentication,
 * listing reports, news and notifications, reading and sending conversation messages, and creating
 * reports. Each method returns an unexecuted Call, so the caller decides whether to run it
 * synchronously or enqueue it. The response body is turned into the named model type by whatever
 * converter the Retrofit instance is built with. Form-encoded methods send plain text fields,
 * while multipart methods send RequestBody parts and, where declared, file parts.
 */
package co.britetro.komisariati.rest;

import co.britetro.komisariati.model.ModelAllNews;
import co.britetro.komisariati.model.ModelAllRaports;
import co.britetro.komisariati.model.ModelAuth;
import co.britetro.komisariati.model.ModelConversation;
import co.britetro.komisariati.model.ModelErrorMessage;
import co.britetro.komisariati.model.ModelErrorMsg;
import co.britetro.komisariati.model.ModelMyNotification;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface API {

    /**
     * Ends with a slash, which Retrofit requires of a base URL, so relative paths such as
     * "authenticate" are appended after it rather than replacing its last segment.
     */
    String BASE_URL = "https://rest.reports.example/";
    String BASE_IMAGE_URL="https://rest.reports.example/news_images/";

    /**
     * Sends the three device values as a form-encoded body; Retrofit leaves a null argument out of
     * the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("authenticate")
    Call<ModelAuth> authUser(
            @Field("mobile_uuid") String mobile_uuid,
            @Field("model") String model,
            @Field("firebase_id") String firebase_id
            );

    @GET("get_raports_by_user")
    Call<ModelAllRaports> getAllRaportsByUser();


    @GET("notifications")
    Call<ModelMyNotification> getMyNotifications();



    @GET("get_all_raports")
    Call<ModelAllRaports> getAllRaports();

    @Multipart
    @POST("multiupload.php")
    Call<ModelErrorMsg> uploadMulFile(@Part MultipartBody.Part file1,
                                              @Part MultipartBody.Part file2);


    @GET("get_news")
    Call<ModelAllNews> getNews();

    /**
     * The array passed for file[] is sent as one file[] pair per element, in array order, so the
     * server receives them as a list.
     */
    @FormUrlEncoded
    @POST("create_new_raport_env")
    Call<ModelErrorMsg> createRaport(@Field("category") String category,
                                     @Field("description") String description,
                                     @Field("additional_information3") String additional_information,
                                     @Field("city") String city,
                                     @Field("fshati") String fshati,
                                     @Field("address") String address,
                                     @Field("name") String name,
                                     @Field("surname") String surname,
                                     @Field("telephone") String telephone,
                                     @Field("email") String email,
                                     @Field("info_latt") String info_latt,
                                     @Field("info_long") String info_longt,
                                     @Field("suspect") String suspect,
                                     @Field("victim") String victim,
                                     @Field("file[]") String[] file);

    /**
     * The id replaces {id} in the path and is URL-encoded, so it always forms a single path
     * segment.
     */
    @GET("conversation/{id}")
    Call<ModelConversation> chat_messages (@Path("id") String chat_id);

    /**
     * The report id goes into the path and the text into one form field, so the same message body
     * can target any report.
     */
    @FormUrlEncoded
    @POST("message/{id}")
    Call<ModelErrorMessage> sendmessage(@Path("id") String report_id, @Field("message") String message);

    /**
     * Each text value must be wrapped in a RequestBody, whose media type is sent as that part's
     * content type; the file part carries its own form name.
     */
    @Multipart
    @POST("create_new_raport_no_image")
    Call<ModelErrorMsg> uploadReport(
            @Part("category") RequestBody category_id,
            @Part("description") RequestBody qytet ,
            @Part("city") RequestBody city,
            @Part("fshati") RequestBody fshati,
            @Part("address") RequestBody address,
            @Part("additional_information1") RequestBody text,
            @Part("name") RequestBody emri,
            @Part("surname") RequestBody surname,
            @Part("telephone") RequestBody telephone,
            @Part("email") RequestBody email,
            @Part("info_latt") RequestBody latt,
            @Part("info_long") RequestBody longt,
            @Part MultipartBody.Part file);


    /**
     * Same endpoint and text parts as uploadReport, without the file part.
     */
    @Multipart
    @POST("create_new_raport_no_image")
    Call<ModelErrorMsg> uploadReportNoImg(
            @Part("category") RequestBody category_id,
            @Part("description") RequestBody qytet ,
            @Part("city") RequestBody city,
            @Part("fshati") RequestBody fshati,
            @Part("address") RequestBody address,
            @Part("additional_information1") RequestBody text,
            @Part("name") RequestBody emri,
            @Part("surname") RequestBody surname,
            @Part("telephone") RequestBody telephone,
            @Part("email") RequestBody email,
            @Part("info_latt") RequestBody latt,
            @Part("info_long") RequestBody longt);


}
