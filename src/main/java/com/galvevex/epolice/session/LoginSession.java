/*
 * Keeps the logged-in user's details and the chosen language in one private SharedPreferences
 * file. One editor, created in the constructor, handles every write, and each write method calls
 * apply. The read methods build fresh HashMaps keyed by the same key strings used for writing.
 * logout clears the whole file, including the language, and then starts the police login screen,
 * so a later checkUserLogin returns false until createUserSession runs again.
 */
package com.galvevex.epolice.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvevex.epolice.activity.police.PoliceLoginActivity;
import com.galvevex.epolice.model.LoginModel;

import java.util.HashMap;

/**
 * Shared Preferences Session Manager
 */

public class LoginSession {

    Context context;
    /**
     * Every read method uses this single preferences instance, so data written through the editor
     * is visible to them at once after apply.
     */
    SharedPreferences sharedPreferences;
    /**
     * This editor is shared by every write method rather than created for each call.
     */
    SharedPreferences.Editor editor;

    // Shared Preferences Mode
    int MODE_PRIVATE = 0;

    // Shared Preferences File Names
    String PREF_NAME = "CITIZENAPPNAME";

    // All Shared Preferences KEYS
    String UserId = "id";
    String UserName = "name";
    String UserEmail = "email";
    String UserMobile = "mobile";
    String UserType = "Usertype";
    String Buckal_no = "buckalno";
    String isUserLogin = "user_login";
    String Is_checked = "Is_checked";
    /**
     * updateUserProf writes this key, but getUserData does not put it in the map it returns.
     */
    String UserProfile = "user_profile";
    /**
     * Both language setters write this key, and getLanguage reads it.
     */
    String Language = "language";

    String idAddrss = "idAddrss";
    String nameAddress = "nameAddress";
    String landmark = "landmark";
    String address = "address";

    String state_name = "state_name";
    String city_name = "city_name";
    String country_name = "country_name";
    String pincode = "pincode";
    String mobileAddress = "mobileAddress";


    /**
     * Constructor
     *
     * @param con Context
     */
    public LoginSession(Context con) {
        // The context is kept because logout later uses it to start the login activity.
        this.context = con;
        sharedPreferences = this.context.getSharedPreferences(PREF_NAME,
                MODE_PRIVATE);
        // The editor is taken once here, so each method below adds its puts to the same editor
        // before calling apply.
        editor = sharedPreferences.edit();
    }

    /**
     * Create Language Session
     */
    public void createLangaugeSession(String language) {
        // apply updates memory at once and writes to disk in the background.
        editor.putString(Language, language);
        editor.apply();
    }

    /**
     * Writes the same key as createLangaugeSession, so calling either one replaces the stored
     * language.
     */
    public void updateLanguageSession(String language) {
        editor.putString(Language, language);
        editor.apply();
    }

    /**
     * Create Login Session
     *
     * @param loginModel All User class Model
     */
    //Shared Prefrence Create login User session
    public void createUserSession(LoginModel loginModel) {
        // Sets the login flag in the same batch as the user fields, so checkUserLogin becomes true
        // when these values are stored.
        editor.putBoolean(isUserLogin, true);
        editor.putString(UserId, loginModel.getId());
        editor.putString(UserName, loginModel.getName());
        editor.putString(UserEmail, loginModel.getEmail());
        editor.putString(UserMobile, loginModel.getMobile());
        editor.putString(UserType, loginModel.getUserType());
        editor.putString(Is_checked, loginModel.getIs_checked());
        editor.putString(Buckal_no, loginModel.getBuckal_number());
        // A single apply stores all eight values together.
        editor.apply();
    }


    public void updateUserSession(String username) {

        // Only the name changes, and every other stored field keeps its value.
        editor.putString(UserName, username);
        editor.apply();
    }

    public void updateUserProf(String prof) {
        // Stores the value under the user_profile key, which this class reads in no method.
        editor.putString(UserProfile, prof);
        editor.apply();
    }

    /**
     * Get Basic User Info
     */
    //get stored user Information
    public HashMap<String, String> getUserData() {
        // The map is keyed by the preference key strings, for example "id" and "name", and each
        // value is null if it was never stored.
        HashMap<String, String> userData = new HashMap<>();

        userData.put(UserId, sharedPreferences.getString(UserId, null));
        userData.put(UserName, sharedPreferences.getString(UserName, null));
        userData.put(UserEmail, sharedPreferences.getString(UserEmail, null));
        userData.put(UserMobile, sharedPreferences.getString(UserMobile,
                null));
        userData.put(UserType, sharedPreferences.getString(UserType, null));
        userData.put(Is_checked, sharedPreferences.getString(Is_checked, null));
        userData.put(Buckal_no, sharedPreferences.getString(Buckal_no, null));

        return userData;
    }

    /**
     * Get Language Session
     */
    public HashMap<String, String> getLanguage() {
        HashMap<String, String> getLanguage = new HashMap<>();
        // Defaults to an empty string rather than null, so a caller can compare the value without
        // a null check.
        getLanguage.put(Language, sharedPreferences.getString(Language, ""));
        return getLanguage;
    }

    /**
     * Quick check for login
     **/
    public boolean checkUserLogin() {
        // Returns false both before the first login and after logout has cleared the file.
        return sharedPreferences.getBoolean(isUserLogin, false);
    }

    /**
     * Clear session details
     */
    public void logout() {
        // Clearing all user data from Shared Preferences
        editor.clear();
        // commit writes synchronously, so the cleared state is saved before the login screen
        // opens. setFlags replaces the flag added just before it, so the intent starts the login
        // activity with NEW_TASK and CLEAR_TASK, which opens it in a fresh task and removes the
        // earlier activities.
        editor.commit();
        // After logout redirect user to Login Activity
        Intent i = new Intent(context, PoliceLoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Staring Login Activity
        context.startActivity(i);
    }

}
