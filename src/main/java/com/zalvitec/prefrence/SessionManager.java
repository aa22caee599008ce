/*
 * Keeps two preference stores side by side: the private DheyaSession file for login state,
 * credentials, counters and per-test flags, and the default preferences holding a copy of the
 * student id. Every setter commits with apply(), so later reads see the value at once while the
 * disk write happens in the background. Getters give fixed defaults for keys never written: false,
 * 0, an empty string, or null for the forum id.
 */
package com.zalvitec.prefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The student's session and settings, kept in shared preferences. The student id is also kept
 * under "studentId" in the default preferences, where the screens read it.
 */
public class SessionManager {

    private static final String PREF_NAME = "DheyaSession";
    private static final String KEY_IS_LOGGED_IN = "IsLoggedIn";
    private static final String KEY_STUDENT_ID = "studentId";
    private static final String KEY_STUDENT_NAME = "StudentName";
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_PROFILE_PIC = "ProfilePic";
    private static final String KEY_AGREE = "AgreeStatus";
    private static final String KEY_CALENDAR_TYPE = "CalendarType";
    private static final String KEY_CART_COUNT = "CartItemCount";
    private static final String KEY_GCM_REGISTERED = "GCMRegistered";
    private static final String KEY_DISCUSSION_STUDENT_ID = "DiscussionAddaStudentId";
    /**
     * This is a prefix, not a full key: the test id is appended, so test 42 uses
     * SectionWiseTest_42.
     */
    private static final String KEY_SECTION_WISE = "SectionWiseTest_";

    private final SharedPreferences pref;
    private final SharedPreferences defaultPref;

    public SessionManager(Context context) {
        Context appContext = context.getApplicationContext();
        pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        defaultPref = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Each call builds a new object over the same preference files, so instances share data
     * through the files and not through this object.
     */
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    public void createLoginSession(String studentId) {
        // The id goes to both stores so that code reading either one sees the same student.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, true).putString(KEY_STUDENT_ID, studentId).apply();
        defaultPref.edit().putString(KEY_STUDENT_ID, studentId).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Clears the session and the student id; the terms agreement stays.
     */
    public void logoutUser() {
        boolean agreed = getAgreeStatus();
        // An editor applies clear() before its puts whatever the call order, so the saved
        // agreement flag survives the wipe.
        pref.edit().clear().putBoolean(KEY_AGREE, agreed).apply();
        // The default store's copy is removed too, or getStudentId would still find it through its
        // fallback.
        defaultPref.edit().remove(KEY_STUDENT_ID).apply();
    }

    public String getStudentId() {
        // Reads the private store first, then falls back to the default store's copy, then to null
        // when neither has one.
        return pref.getString(KEY_STUDENT_ID, defaultPref.getString(KEY_STUDENT_ID, null));
    }

    public void setStudentName(String name) {
        pref.edit().putString(KEY_STUDENT_NAME, name).apply();
    }

    public String getStudentName() {
        return pref.getString(KEY_STUDENT_NAME, "");
    }

    public void saveUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void savePassword(String password) {
        pref.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getPassword() {
        return pref.getString(KEY_PASSWORD, "");
    }

    public void setProfilePic(String profilePic) {
        pref.edit().putString(KEY_PROFILE_PIC, profilePic).apply();
    }

    public boolean getAgreeStatus() {
        return pref.getBoolean(KEY_AGREE, false);
    }

    public void setAgreeStatus(boolean agreed) {
        pref.edit().putBoolean(KEY_AGREE, agreed).apply();
    }

    public int getCalendarType() {
        return pref.getInt(KEY_CALENDAR_TYPE, 0);
    }

    public void setCalendarType(int type) {
        pref.edit().putInt(KEY_CALENDAR_TYPE, type).apply();
    }

    public int getCartItemCount() {
        return pref.getInt(KEY_CART_COUNT, 0);
    }

    public void setCartItemCount(int count) {
        pref.edit().putInt(KEY_CART_COUNT, count).apply();
    }

    public boolean getGCMRegistered() {
        return pref.getBoolean(KEY_GCM_REGISTERED, false);
    }

    public void setGCMRegistered(boolean registered) {
        pref.edit().putBoolean(KEY_GCM_REGISTERED, registered).apply();
    }

    public String getDiscussionAddaStudentId() {
        // Null, not empty, until setDiscussionAddaStudentId has run, so callers can tell the id
        // was never set.
        return pref.getString(KEY_DISCUSSION_STUDENT_ID, null);
    }

    /** The student's user id on the forum, as ValidateUserInfo gave it. */
    public void setDiscussionAddaStudentId(String userId) {
        pref.edit().putString(KEY_DISCUSSION_STUDENT_ID, userId).apply();
    }

    public boolean getissectionwisetest(String testId) {
        // Tests never flagged read as false.
        return pref.getBoolean(KEY_SECTION_WISE + testId, false);
    }

    public void setissectionwisetest(String testId, boolean sectionWise) {
        pref.edit().putBoolean(KEY_SECTION_WISE + testId, sectionWise).apply();
    }
}
