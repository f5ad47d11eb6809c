/*
 * Stores and reads the app's user details, session identifiers, settings and photo paths as single
 * values in the app's default SharedPreferences. Every setter writes through the one editor
 * created in the constructor and then calls commit(), which writes to storage before returning.
 * Every getter reads the same preferences and returns a fixed default when its key has never been
 * written. Instances made from different Contexts of the same app use the same default preferences
 * file, so a value committed by one instance can be read by any other.
 */
package co.britetro.komisariati.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Save the Data On mobile phone
 */
public class SaveData {

    /**
     * Used only to find the default preferences file.
     */
    Context ctx;
    SharedPreferences sh;
    /**
     * One editor is kept for the object's lifetime, so each setter's commit also writes any edits
     * still pending on it.
     */
    SharedPreferences.Editor editor;

    public SaveData(Context _ctx) {
        this.ctx = _ctx;
        this.sh = PreferenceManager.getDefaultSharedPreferences(this.ctx);
        this.editor = sh.edit();
    }

    public void setApikey(String apikey) {
        this.editor.putString("user_apikey", apikey);
        // commit() blocks the calling thread until the write finishes and returns whether it
        // succeeded; this method does not pass that result on.
        this.editor.commit();
    }

    public String getApiKeyUser() {
        // Returns the empty string until a key has been saved, so callers can check isEmpty() to
        // tell "never set" apart from a real value.
        return this.sh.getString("user_apikey", "");
    }

    /**
     * All four values go into a single commit, so they are stored together.
     */
    public void SaveToPhone(String user_name, String user_surname, String user_telephone, String user_email) {
        this.editor.putString("raport_user_name", user_name);
        this.editor.putString("raport_user_surname", user_surname);
        this.editor.putString("raport_user_telephone", user_telephone);
        this.editor.putString("raport_user_email", user_email);
        this.editor.commit();
    }

    public void set_locale(String locale) {
        this.editor.putString("locale", locale);
        this.editor.commit();
    }

    public String getLocale() {
        // Falls back to "en" when no locale has been saved.
        return this.sh.getString("locale", "en");
    }

    public void SaveUuid(String uuid) {
        this.editor.putString("uuid_token", uuid);
        this.editor.commit();
    }

    public void SavePrivacyStatus(int status) {
        this.editor.putInt("privacy_status", status);
        this.editor.commit();
    }

    public int getPrivacyStatus() {
        // Returns 0 until a status has been saved.
        return this.sh.getInt("privacy_status", 0);
    }

    public String getUuid() {
        return this.sh.getString("uuid_token", "");
    }

    public String getUserName() {
        return this.sh.getString("raport_user_name", "");
    }

    public String getUserSurname() {
        return this.sh.getString("raport_user_surname", "");
    }

    public String getUserPhone() {
        return this.sh.getString("raport_user_telephone", "");
    }

    public String getUserEmail() {
        return this.sh.getString("raport_user_email", "");
    }

    /**
     * Removes every key in the default preferences file, not just the ones this class writes.
     * Afterwards getLocale() returns "en", getPrivacyStatus() returns 0 and getShowNotification()
     * returns true.
     */
    public void ClearAll() {
        this.editor.clear();
        this.editor.commit();
    }

    public void setNotificationStatus(String notificationstatus) {
        this.editor.putString("user_notificationstatus", notificationstatus);
        this.editor.commit();
    }

    public String getNotificationStatus() {
        return this.sh.getString("user_notificationstatus", "");
    }

    /**
     * putBoolean takes a primitive, so passing null unboxes and throws NullPointerException before
     * anything is written.
     */
    public void setShowNotification(Boolean showNotification) {
        this.editor.putBoolean("show_notification", showNotification);
        this.editor.commit();
    }

    public Boolean getShowNotification() {
        // Defaults to true, so notifications count as enabled until they are turned off
        // explicitly.
        return this.sh.getBoolean("show_notification", true);
    }

    /**
     * "id" is a different key from "userID", which set_userID writes, so neither overwrites the
     * other.
     */
    public void saveUserCredentials(String id, String mobile_uuid, String firebase_id) {
        this.editor.putString("id", id);
        this.editor.putString("mobile_uuid", mobile_uuid);
        this.editor.putString("firebase_id", firebase_id);
        this.editor.commit();
    }

    public String getUserId() {
        return this.sh.getString("id", "");
    }

    public String getUserMobileId() {
        return this.sh.getString("mobile_uuid", "");
    }

    public String getUserFirebaseId() {
        return this.sh.getString("firebase_id", "");
    }

    public void saveUserToken(String token) {
        this.editor.putString("token", token);
        this.editor.commit();
    }

    public String getUserToken() {
        return this.sh.getString("token", "");
    }

    public void set_userID(String userID) {
        this.editor.putString("userID", userID);
        this.editor.commit();
    }

    public String getUserID() {
        return this.sh.getString("userID", "");
    }

    /**
     * The plain photo set uses the keys imagePath1 to imagePath3. Each getter returns an empty
     * string when no path has been stored.
     */
    public void set_imgPath1_photo(String ImgPath) {
        this.editor.putString("imagePath1", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath1_photo() {
        return this.sh.getString("imagePath1", "");
    }

    public void set_imgPath2_photo(String ImgPath) {
        this.editor.putString("imagePath2", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath2_photo() {
        return this.sh.getString("imagePath2", "");
    }

    public void set_imgPath3_photo(String ImgPath) {
        this.editor.putString("imagePath3", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath3_photo() {
        return this.sh.getString("imagePath3", "");
    }

    /**
     * The accident photos use their own four keys, imagePath1_accident to imagePath4_accident, so
     * writing them never touches the plain imagePath1 to imagePath3 keys.
     */
    public void set_imgPath1_photo_accident(String ImgPath) {
        this.editor.putString("imagePath1_accident", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath1_photo_accident() {
        return this.sh.getString("imagePath1_accident", "");
    }

    public void set_imgPath2_photo_accident(String ImgPath) {
        this.editor.putString("imagePath2_accident", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath2_photo_accident() {
        return this.sh.getString("imagePath2_accident", "");
    }

    public void set_imgPath3_photo_accident(String ImgPath) {
        this.editor.putString("imagePath3_accident", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath3_photo_accident() {
        return this.sh.getString("imagePath3_accident", "");
    }

    public void set_imgPath4_photo_accident(String ImgPath) {
        this.editor.putString("imagePath4_accident", ImgPath);
        this.editor.commit();
    }

    public String get_imgPath4_photo_accident() {
        return this.sh.getString("imagePath4_accident", "");
    }

}
