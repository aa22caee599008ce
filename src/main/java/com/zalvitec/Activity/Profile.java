/*
 * Shows the signed-in student's profile. onCreate reads the student id from the session. When
 * online, getProfileDetails fetches the details, replaces the student's stored profile row and
 * then calls showStoredProfile. When offline, or when the request fails, showStoredProfile fills
 * the text views from whatever the local profile table holds. The studentId field is set once in
 * onCreate, is used by both paths and must be set before either runs.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.Profile_bd_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The student's details: fetched when online and kept in the local profile table, shown from that
 * table when offline.
 */
public class Profile extends ParentActivity {

    /**
     * Set in onCreate before any request. It is the request parameter, the key for the delete and
     * insert, and the filter used when rows are read back.
     */
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        studentId = SessionManager.getInstance(this).getStudentId();
        if (Connection.getInstance(this).isOnline()) {
            getProfileDetails();
        } else {
            showStoredProfile();
        }
    }

    private void getProfileDetails() {
        RestApiController.getInstance(this).get(this, CommonUtils.METHOD_STUDENT_DETAILS + "?StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray results) {
                Database db = new Database(Profile.this);
                db.open();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject p = results.optJSONObject(i);
                    // The delete runs inside the loop, before each insert, so when the server
                    // returns several rows only the last stays stored for this student. With an
                    // empty array nothing is deleted and the old row is shown.
                    db.deleteSingleProfile(studentId);
                    // optString gives an empty string for a missing key, so absent fields are
                    // stored empty instead of throwing.
                    db.insertProfileList(studentId, p.optString("FullName"), p.optString("Email"), p.optString("Photo"),
                            p.optString("BatchName"), p.optString("UniqueSudentId"), p.optString("MobileNumber"),
                            p.optString("PartnerId"), p.optString("StudentStatus"), p.optString("Address"), p.optString("Gender"));
                }
                db.close();
                // Reads back from the table just written, so the online and offline paths fill the
                // views the same way.
                showStoredProfile();
            }

            @Override
            public void onErrorResponse(String error) {
                // On failure the last stored profile for this student, if any, is shown instead.
                showStoredProfile();
            }
        });
    }

    private void showStoredProfile() {
        Database db = new Database(this);
        db.open();
        // Loads every stored profile. The loop below uses only rows whose id matches, and if none
        // does, the views keep their layout text.
        ArrayList<Profile_bd_bean> profiles = db.getProfileListdata();
        db.close();
        for (Profile_bd_bean p : profiles) {
            if (p.getSTUDENTID().equals(studentId)) {
                ((TextView) findViewById(R.id.profile_full_name)).setText(p.getFULLNAME());
                ((TextView) findViewById(R.id.profile_unique_id)).setText(p.getUNIQUESTUDENTID());
                ((TextView) findViewById(R.id.profile_batch)).setText(p.getBATCHNAME());
                ((TextView) findViewById(R.id.profile_email)).setText(p.getEMIAL());
                ((TextView) findViewById(R.id.profile_mobile)).setText(p.getMOBILENO());
                ((TextView) findViewById(R.id.profile_gender)).setText(p.getGENDER());
                ((TextView) findViewById(R.id.profile_address)).setText(p.getADDRESS());
                ((TextView) findViewById(R.id.profile_status)).setText(p.getSTUDNETSTUS());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
