package com.tech.dheyaias;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.Online_ExamActivity;
import com.zalvitec.Activity.SuperAwesomeCardFragment;
import com.zalvitec.Bean.QuestionAnswerStatusData;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;
import com.zalvitec.util.ObjectSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the server up to date with a test being taken: the answers given so far and the time left
 * (SaveTestResponse). The response is "questionId-optId,optId;questionId-...".
 */
public class SynchTestResponseTimeBwTest {

    public interface Getresponsefromserver {
        void sucessresponse();
    }

    /**
     * Before a test starts: sends the answers and time left stored on the device from an earlier
     * sitting (none and the whole duration for a new one); the listener runs once the server has
     * them.
     */
    public void synchTestResponseTimeBwTest(final Context context, String studentId, String testId,
                                            final Getresponsefromserver listener, long examDurationMs) {
        SharedPreferences prefs = context.getSharedPreferences(Online_ExamActivity.QuestionsPrefName, Context.MODE_PRIVATE);
        long timeLeft = prefs.getLong((SessionManager.getInstance(context).getissectionwisetest(testId)
                ? "SectionTestTime" : "TestTime") + testId, -1);
        StringBuilder response = new StringBuilder();
        try {
            JSONArray sections = new JSONArray(CommonUtils.getTestFileData(context, "Section" + testId));
            for (int i = 0; i < sections.length(); i++) {
                String saved = prefs.getString("SectionTest" + testId + sections.getJSONObject(i).getString("ID"), null);
                if (saved != null) {
                    append(response, (ArrayList<QuestionAnswerStatusData>) ObjectSerializer.deserialize(saved));
                }
            }
        } catch (Exception e) {
            // No sections stored: nothing answered yet.
        }
        RestApiController.getInstance(context).postJson(context, CommonUtils.METHOD_SAVETESTRESPONSE,
                params(studentId, testId, response, timeLeft == -1 ? examDurationMs : timeLeft), new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        listener.sucessresponse();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Toast.makeText(context, "Server Error, Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** While a test is taken (the screen stops): sends the answers so far and the time left. */
    public void synchMiddleDataToserver(Online_ExamActivity activity) {
        StringBuilder response = new StringBuilder();
        for (SuperAwesomeCardFragment section : activity.testResultObjects) {
            if (section != null) {
                append(response, section.questionAnswerStatus);
            }
        }
        RestApiController.getInstance(activity).postJsonwithoutloader(CommonUtils.METHOD_SAVETESTRESPONSE,
                params(activity.studentId, activity.testId, response, activity.totalmiliseconds), new IResponsePostListener() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    /** Appends the answered questions of a section to the response. */
    public static void append(StringBuilder response, ArrayList<QuestionAnswerStatusData> answers) {
        for (QuestionAnswerStatusData answer : answers) {
            if (answer.answerselected != null) {
                response.append(response.length() == 0 ? "" : ";").append(answer.answerselected);
            }
        }
    }

    private static Map<String, Object> params(String studentId, String testId, CharSequence response, long timeLeft) {
        Map<String, Object> params = new HashMap<>();
        params.put("PartnerId", "YOUR_PARTNER_ID");
        params.put("StudentId", studentId);
        params.put("TestId", testId);
        params.put("Response", response.toString());
        params.put("TimeLeft", timeLeft);
        return params;
    }
}
