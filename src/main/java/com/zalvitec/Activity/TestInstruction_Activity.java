/*
 * Shows a test's name, duration and HTML instructions before the exam, then opens
 * Online_ExamActivity for that test. Instructions come first from a per-test cached copy of the
 * server's JSON. Only when no copy exists, or parsing it throws JSONException, does the activity
 * request them from the server, caching the answer once an instruction has been parsed. Parsing
 * fills durationMinutes, which the start button turns into an exam length in milliseconds.
 * Starting records the start time in shared preferences and, when online, syncs with the server
 * before the exam opens.
 */
package com.zalvitec.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.dheyaias.SynchTestResponseTimeBwTest;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestInstruction_Activity extends ParentActivity {
    private TextView txtName;
    private TextView txtDuration;
    private WebView txtInstruction;
    private Button btn_start_exam;
    private String testId;
    private String studentId;
    /**
     * Set by setInstructValues; the network callback caches the response only once this is
     * non-null.
     */
    private String instruction = null;
    private String TestName;
    /**
     * Raw minutes string from the instruction JSON; null until an instruction payload has been
     * parsed.
     */
    String durationMinutes;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_instruction);
        CommonUtils.restrictscreenshot(this);
        ActionBar mActionBar = getSupportActionBar();
        assert mActionBar != null;
        mActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.headercolor)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtInstruction = (WebView) findViewById(R.id.txt_instruction);
        btn_start_exam = (Button) findViewById(R.id.btn_start);
        CommonUtils.restrictdatafromcopy(txtInstruction);

        // testId is trimmed in the request URL but used as given in the cache key.
        testId = this.getIntent().getStringExtra("testId");
        TestName = this.getIntent().getStringExtra("testName");
        studentId = SessionManager.getInstance(TestInstruction_Activity.this).getStudentId();
        txtInstruction.getSettings().setLoadsImagesAutomatically(true);
        setTitle(TestName);
        // The task's background step only resets Online_ExamActivity.isNew; loading instructions
        // and enabling the start button happen in onPostExecute on the main thread.
        new getInstructtionfromserver().execute();

        btn_start_exam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabling the button at once stops a second tap from starting the flow twice,
                // and the non-cancelable dialog keeps the user waiting until the exam opens.
                btn_start_exam.setEnabled(false);
                final ProgressDialog mpd = new ProgressDialog(TestInstruction_Activity.this);
                mpd.setMessage("Please Wait...");
                mpd.setCancelable(false);
                mpd.show();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String formattedDate = df.format(c.getTime());
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TestInstruction_Activity.this);
                SharedPreferences.Editor editor = pref.edit();
                // Saves the press time under startdate in the default shared preferences,
                // formatted with the device's default locale.
                editor.putString("startdate", formattedDate);
                editor.apply();
                // Converts minutes to milliseconds: "90" gives 90 × 60 × 1000 = 5,400,000. If
                // durationMinutes is null or not a whole number, parseInt throws and the duration
                // stays 0.
                long examDuration = 0;
                try {
                    long hours = Integer.parseInt(durationMinutes) * 60L * 1000;
                    examDuration = hours;
                } catch (Exception ignored) {
                }
                // Online, the exam opens only from the sync callback, which is given the computed
                // duration; offline, it opens at once without syncing. Either way the exam gets
                // testId and the name under the key TestName, and this activity finishes.
                if (Connection.getInstance(TestInstruction_Activity.this).isOnline()) {
                    new SynchTestResponseTimeBwTest().synchTestResponseTimeBwTest(TestInstruction_Activity.this, studentId, testId, new SynchTestResponseTimeBwTest.Getresponsefromserver() {
                        @Override
                        public void sucessresponse() {
                            if (mpd != null) {
                                if (mpd.isShowing()) {
                                    mpd.dismiss();
                                }
                            }
                            Intent ins = new Intent(TestInstruction_Activity.this, Online_ExamActivity.class);
                            ins.putExtra("testId", testId);
                            ins.putExtra("TestName", TestName);
                            startActivity(ins);
                            finish();
                        }
                    }, examDuration);
                } else {
                    if (mpd != null) {
                        if (mpd.isShowing()) {
                            mpd.dismiss();
                        }
                    }
                    Intent in = new Intent(TestInstruction_Activity.this, Online_ExamActivity.class);
                    in.putExtra("testId", testId);
                    in.putExtra("TestName", TestName);
                    startActivity(in);
                    finish();
                }
            }
        });
    }

    private void getTestInstruction() {
        // Requests the instruction list, passing the trimmed test id and the student id as query
        // parameters.
        RestApiController.getInstance(this).get(this, "http://service.example/api/GetTestInstruction" + ("?PartnerId=YOUR_PARTNER_ID" + "&" + "TestID=" + testId.trim() + "&StudentId=" + studentId), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                try {
                    setInstructValues(response.toString());
                    // Caches the raw response only when an instruction has been parsed, so later
                    // opens can skip the request.
                    if (instruction != null) {
                        saveInstruction(response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A network or server error calls this twice, first with "Network Error".
                if (!"Network Error".equals(error)) {
                    Toast.makeText(getApplicationContext(), "Unable to load test instructions. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reads every element of the array. Each element overwrites the instruction and duration
     * fields and posts its own UI update, so with several elements the last one posted stays on
     * screen. A missing TestName, Instruction or TestDurationInMinutes makes getString throw
     * JSONException; EnableSecTime defaults to false when absent.
     */
    private void setInstructValues(String instruct) throws JSONException {
        JSONArray jsonArray = new JSONArray(instruct);

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);

            final String testName = jsonObject.getString("TestName");
            final String instructionText = instruction = jsonObject.getString("Instruction");
            durationMinutes = jsonObject.getString("TestDurationInMinutes");
            final boolean isEnableSecTimer = jsonObject.optBoolean("EnableSecTime");
            // Stores the section-timer flag in the session, keyed by the element's own TestId
            // rather than the intent's testId.
            SessionManager.getInstance(this).setissectionwisetest(jsonObject.optString("TestId"), isEnableSecTimer);
            // Splits the minutes for display: 135 gives 2 hours and 15 minutes, shown as 2H:15M.
            final int hours = Integer.parseInt(durationMinutes) / 60;
            final int minutes = Integer.parseInt(durationMinutes) % 60;

            // runOnUiThread runs at once on the main thread, as when called from onPostExecute,
            // and posts otherwise, so the views are touched only on the main thread whichever path
            // parsed the data.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtName.setText(testName);
                    txtDuration.setText("Total Duration: " + hours + "H:" + minutes + "M Hours");
                    // Wraps the instruction HTML in a justified body and loads it with no base
                    // URL.
                    String dummyHtml = String.format("<html><body style=\"text-align:justify\"> %s " +
                            "</body></Html>", instructionText);
                    txtInstruction.loadDataWithBaseURL(null, dummyHtml, "text/html", "utf-8", null);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen on the up arrow; the super call still runs afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveInstruction(String instruct) {
        // Stores the raw JSON array text under the test id plus Instr, the same key
        // getSavedInstruction reads.
        CommonUtils.setTestFileData(this, testId + "Instr", instruct);
    }

    public String getSavedInstruction() {
        return CommonUtils.getTestFileData(this, testId + "Instr");
    }

    private class getInstructtionfromserver extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Online_ExamActivity.isNew = false;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cached instructions are shown without a request; a null cache, or a JSONException
            // while parsing it, falls back to the server.
            String testInstruct = getSavedInstruction();
            if (testInstruct != null) {
                try {
                    setInstructValues(testInstruct);
                } catch (JSONException e) {
                    getTestInstruction();
                    e.printStackTrace();
                }
            } else {
                getTestInstruction();
            }
            try {
                // The button is enabled as soon as the lookup has started, without waiting for a
                // server response.
                btn_start_exam.setEnabled(true);
                btn_start_exam.setTextColor(Color.WHITE);
                btn_start_exam.setBackgroundColor(Color.BLACK);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error....", Toast.LENGTH_LONG).show();
            }
        }
    }
}
