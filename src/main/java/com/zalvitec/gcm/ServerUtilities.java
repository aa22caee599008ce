/*
 * Chains two GET requests. The student request is sent only from inside the device request's
 * success callback, so a student is never registered before its device. Both ids and the token
 * pass through Uri.encode before they go into the query. Errors on either call are dropped
 * silently and leave the session's registered flag as it was.
 */
package com.zalvitec.gcm;

import android.content.Context;
import android.net.Uri;

import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;

/**
 * Registers this device's messaging token with the backend: first the device with its token
 * (METHOD_DEVICEGCM), then, for a logged-in student, the student with it (METHOD_STUDENTGCM),
 * after which the session remembers that the token is registered.
 */
public class ServerUtilities {

    public static void insertStudentGCM(final String studentId, final String token, final Context context) {
        // The callbacks hold the application context rather than the caller's, since they run
        // after the request completes.
        final Context appContext = context.getApplicationContext();
        String deviceUrl = CommonUtils.METHOD_DEVICEGCM + "?DeviceId=" + Uri.encode(CommonUtils.getDeviceid(appContext))
                + "&GCMId=" + Uri.encode(token);
        RestApiController.getInstance(appContext).get(deviceUrl, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // A null studentId ends the chain after the device step, as does a device reply
                // that isDone rejects.
                if (studentId == null || !isDone(response)) {
                    return;
                }
                String studentUrl = CommonUtils.METHOD_STUDENTGCM + "?StudentId=" + Uri.encode(studentId)
                        + "&FCMToken=" + Uri.encode(token);
                RestApiController.getInstance(appContext).get(studentUrl, new IResponseListener() {
                    @Override
                    public void onSuccessResponse(JSONArray response) {
                        if (isDone(response)) {
                            SessionManager.getInstance(appContext).setGCMRegistered(true);
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private static boolean isDone(JSONArray response) {
        // An empty array is not success; otherwise only a first object whose Status is the string
        // "1" counts.
        return response.length() > 0 && "1".equals(response.optJSONObject(0).optString("Status"));
    }
}
