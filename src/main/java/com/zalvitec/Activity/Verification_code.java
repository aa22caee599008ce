/*
 * Screen where a student enters the activation code they received and sends it to a remote service
 * for checking. The student id saved earlier in the default shared preferences, together with the
 * trimmed code, forms a GET request. Each object in the response stores name, user id and password
 * in the session. A status of "1" creates the login session and replaces this screen with the
 * navigation activity. Any other status leaves the user here with the server's message.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class Verification_code extends ParentActivity implements View.OnClickListener {
    private EditText etOtp;
    private SessionManager session;
    private String otpUser, studentID, status, Message, reciveStudentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.verification_code);

        etOtp = (EditText) findViewById(R.id.etOtp);
        // The key "studentId" must have been written by an earlier step. If it is absent the value
        // is null.
        studentID = PreferenceManager.getDefaultSharedPreferences(Verification_code.this).getString("studentId", null);
        session = new SessionManager(getApplicationContext());


        Button otpSubmit = (Button) findViewById(R.id.otpSubmit);
        otpSubmit.setOnClickListener(this);
        studentID = PreferenceManager.getDefaultSharedPreferences(Verification_code.this).getString("studentId", null);

    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otpSubmit:
                otpUser = etOtp.getText().toString().trim();
                // Trimming first means a code of only spaces is rejected without any request.
                if (otpUser.isEmpty()) {
                    Toast.makeText(Verification_code.this, "Please Enter valid Code", Toast.LENGTH_LONG).show();
                } else {
                    verifyOTP();
                }
                break;
        }
    }

    private void verifyOTP() {
        RestApiController apiController = RestApiController.getInstance(Verification_code.this);
        // Only the code is URL-encoded, because it is user input. The student id goes in as
        // stored.
        String urlParams = "?StudentId=" + studentID + "&CODE=" + Uri.encode(otpUser) + "&PartnerID=YOUR_PARTNER_ID";
        String url = "http://serviceapi.example/api/VerifyOTPAndActivateStudent" + urlParams;

        apiController.get(Verification_code.this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray arry) {
                // Reset so that an empty response array, which skips the loop, ends in the failure
                // branch.
                status = Message = null;
                try {
                    // Each object overwrites status, Message and the session fields, so the last
                    // object in the array decides the outcome.
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject jObj = arry.getJSONObject(i);
                        status = jObj.getString("Status");
                        Message = jObj.getString("Message");
                        reciveStudentID = jObj.getString("StudentID");
                        session.setStudentName(jObj.optString("Name"));
                        session.saveUserName(jObj.optString("UserId"));
                        session.savePassword(jObj.optString("Password"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "Status", "Message" or "StudentID" key throws here, which forces
                    // the failure branch even if an earlier object had status "1".
                    status = null;
                }

                if ("1".equalsIgnoreCase(status)) {
                    // The StudentID from the response, not the one read from preferences, becomes
                    // the logged-in id.
                    session.createLoginSession(reciveStudentID);
                    Intent in = new Intent(Verification_code.this, NavigationNewActivity.class);
                    // Position 0 asks the navigation activity to open its first section.
                    in.putExtra("position",0);
                    startActivity(in);
                    finish();

                    Toast.makeText(Verification_code.this, Message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Verification_code.this, Message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String message) {

            }
        });
    }
}
