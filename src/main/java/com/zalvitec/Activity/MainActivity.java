/*
 * One layout holds both a login panel and a registration panel, and onClick swaps their visibility
 * and sends each button to its handler. Login checks the input and connectivity, then sends a GET
 * with the credentials. On Status "1" it saves the name, credentials and student id in
 * SessionManager and opens NavigationNewActivity at position 0. The course list is fetched the
 * first time the registration panel opens, and courseIds is kept parallel to the spinner entries.
 * register sends the chosen course's id, then saves the returned StudentID and moves on to
 * Verification_code.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The login screen: logs the student in with user id and password, checked by the backend, or
 * registers a new student for a course, whose account Verification_code then activates.
 */
public class MainActivity extends ParentActivity implements View.OnClickListener {

    private EditText userIdText, passwordText, nameText, emailText, mobileText, newPasswordText;
    private Spinner courseSpinner;
    private View loginLayout, registerLayout;
    /**
     * Kept parallel to the spinner's names. Index 0 holds "" for the "--Select Course--" entry, so
     * spinner position i maps to courseIds.get(i).
     */
    private final ArrayList<String> courseIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.login);
        loginLayout = findViewById(R.id.login_layout);
        registerLayout = findViewById(R.id.register_layout);
        userIdText = (EditText) findViewById(R.id.et_user_id);
        passwordText = (EditText) findViewById(R.id.et_password);
        nameText = (EditText) findViewById(R.id.et_name);
        emailText = (EditText) findViewById(R.id.et_email);
        mobileText = (EditText) findViewById(R.id.et_mobile);
        newPasswordText = (EditText) findViewById(R.id.et_new_password);
        courseSpinner = (Spinner) findViewById(R.id.course_spinner);
        // All four clickable views go to onClick, which tells them apart by view id.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                loginLayout.setVisibility(View.GONE);
                registerLayout.setVisibility(View.VISIBLE);
                // Courses are fetched only while the list is empty, so reopening the panel does
                // not fetch them again. When offline, the toast shows and the fetch is retried the
                // next time the panel opens.
                if (courseIds.isEmpty() && isOnline()) {
                    getCourses();
                }
                break;
            case R.id.tv_login:
                registerLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Shows the no-internet toast itself, so callers only need to return when this is false.
     */
    private boolean isOnline() {
        if (Connection.getInstance(this).isOnline()) {
            return true;
        }
        Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        return false;
    }

    private void login() {
        final String userId = userIdText.getText().toString().trim();
        final String password = passwordText.getText().toString().trim();
        // The input is trimmed first, so a field holding only spaces counts as empty.
        if (userId.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter your user id and password", Toast.LENGTH_LONG).show();
            return;
        }
        if (!isOnline()) {
            return;
        }
        // The user id and password pass through Uri.encode, so characters such as "&" or spaces
        // cannot split the query.
        String url = CommonUtils.METHOD_AUTHENTICATE + "?deviceid=" + CommonUtils.getDeviceid(this)
                + "&partnerid=YOUR_PARTNER_ID&userid=" + Uri.encode(userId) + "&password=" + Uri.encode(password);
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // Only the first object of the returned array is read. An empty array gives null,
                // which falls to the "Login failed" toast.
                JSONObject result = response.optJSONObject(0);
                if (result != null && "1".equals(result.optString("Status"))) {
                    SessionManager session = new SessionManager(getApplicationContext());
                    session.setStudentName(result.optString("Name"));
                    session.saveUserName(userId);
                    session.savePassword(password);
                    session.createLoginSession(result.optString("StudentID"));
                    Intent intent = new Intent(MainActivity.this, NavigationNewActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, result == null ? "Login failed" : result.optString("Message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A null error shows nothing.
                if (error != null) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void getCourses() {
        RestApiController.getInstance(this).get(this, CommonUtils.METHOD_COURSELIST + "?PartnerId=YOUR_PARTNER_ID", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                ArrayList<String> names = new ArrayList<>();
                names.add("--Select Course--");
                // Clearing first keeps names and ids aligned if this runs again, and the "" entry
                // matches the placeholder at position 0.
                courseIds.clear();
                courseIds.add("");
                for (int i = 0; i < response.length(); i++) {
                    JSONObject course = response.optJSONObject(i);
                    courseIds.add(course.optString("CourseId"));
                    names.add(course.optString("CourseName"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter resets the selection to position 0, the placeholder.
                courseSpinner.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(String error) {
                Toast.makeText(MainActivity.this, error != null ? error : "Could not load courses", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void register() {
        String name = nameText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        String mobile = mobileText.getText().toString().trim();
        String password = newPasswordText.getText().toString().trim();
        // Position 0 is the placeholder, and -1 means the spinner has no adapter yet, so course <=
        // 0 rejects both cases.
        int course = courseSpinner.getSelectedItemPosition();
        if (name.isEmpty() || !CommonUtils.isValidEmail(email) || !CommonUtils.isValidMobile(mobile) || password.isEmpty()
                || course <= 0) {
            Toast.makeText(this, "Please fill in your name, a valid email and mobile, a password and your course", Toast.LENGTH_LONG).show();
            return;
        }
        if (!isOnline()) {
            return;
        }
        // courseIds.get(course) turns the spinner position into the id. For example, position 2
        // sends the second course's CourseId.
        String url = CommonUtils.METHOD_STUDENTREGISTRATION + "?FullName=" + Uri.encode(name) + "&Email=" + Uri.encode(email)
                + "&MobileNo=" + Uri.encode(mobile) + "&Password=" + Uri.encode(password) + "&CourseId=" + courseIds.get(course)
                + "&PartnerId=YOUR_PARTNER_ID";
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                JSONObject result = response.optJSONObject(0);
                if (result != null && "1".equals(result.optString("Status"))) {
                    // The new StudentID goes into the default SharedPreferences under "studentId",
                    // not into SessionManager.
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                            .putString("studentId", result.optString("StudentID")).apply();
                    startActivity(new Intent(MainActivity.this, Verification_code.class));
                    finish();
                }
                // The server's Message is shown on both success and failure.
                if (result != null) {
                    Toast.makeText(MainActivity.this, result.optString("Message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Toast.makeText(MainActivity.this, error != null ? error : "Registration failed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
