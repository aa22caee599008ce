/*
 * Builds a parameter map from the student's id, the type, description and subject, and ten
 * numbers, then posts it as JSON through RestApiController. Whenever the server answers, its
 * Message is toasted, and the caller's callback runs only if Status is "1". A network error shows
 * a fixed toast and discards the error text. The toasts use the context given to the constructor,
 * while the request itself uses the ctx argument.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.widget.Toast;

import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.util.CommonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a student's feedback to the server (InsertFeedBackDetail). The listener is called only
 * when the server reports success; otherwise its message is shown and nothing else happens.
 */
public class Feedback {

    /**
     * Receives the server's Message text, and only after a reply whose Status is "1".
     */
    public interface OnSuccessSubmit {
        void OnSuccessSubmit(String result);
    }

    private Context context;

    public Feedback(Context context) {
        this.context = context;
    }

    /**
     * The ten numbers are sent as Value1 to Value10, as given.
     */
    public void sendFeedbacktoserver(Context ctx, String studentId, String type, String description, String subject,
                                     int value1, int value2, int value3, int value4, int value5,
                                     int value6, int value7, int value8, int value9, int value10,
                                     final OnSuccessSubmit onSuccessSubmit) {
        // The numbers go into an array so the loop below can name the keys. Index i becomes
        // "Value" + (i + 1), so values[0] is sent as "Value1" and values[9] as "Value10".
        int[] values = {value1, value2, value3, value4, value5, value6, value7, value8, value9, value10};
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("StudentId", studentId);
        params.put("Type", type);
        params.put("Description", description);
        params.put("Subject", subject);
        for (int i = 0; i < values.length; i++) {
            params.put("Value" + (i + 1), values[i]);
        }
        RestApiController.getInstance(ctx).postJson(ctx, CommonUtils.METHOD_INSERTFEEDBACKDETAILS, params, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // optString returns "" when the key is missing, so the toast then shows empty text
                // instead of failing.
                String message = response.optString("Message");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // Status is read as text, so a numeric 1 in the JSON also matches, because
                // optString turns it into "1".
                if ("1".equals(response.optString("Status"))) {
                    onSuccessSubmit.OnSuccessSubmit(message);
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // The error string from the controller is ignored, so the user always sees this
                // same message.
                Toast.makeText(context, "Feedback not sent. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
