/*
 * Drives RestApiController against the backend rule and records the listener callbacks in two
 * shared lists. The tests then check how errors are reported. An unknown call gives two error
 * callbacks. An object request that gets an array reply gives one parse error. postArrayJson gives
 * fixed messages when the backend answers badly and when it is stopped. A null context produces no
 * callback at all. Each test waits with BackendRule.waitFor because replies come back
 * asynchronously.
 */
package com.tech.restapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tech.dheyaias.BackendRule;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestApiControllerTest {

    /**
     * Base of the call URLs; each test appends a method name and, where needed, a query.
     */
    private static final String API = "http://rest.mainbackend.example/api/";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both listeners write to these lists. JUnit makes a fresh test instance for each method, so
     * no test sees another's entries.
     */
    private final List<Object> replies = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * Receives array replies; objectListener below is the same for object replies, so one test can
     * compare the two kinds.
     */
    private final IResponseListener arrayListener = new IResponseListener() {
        @Override
        public void onSuccessResponse(JSONArray response) {
            replies.add(response);
        }

        @Override
        public void onErrorResponse(String error) {
            errors.add(error);
        }
    };

    private final IResponseListenerNew objectListener = new IResponseListenerNew() {
        @Override
        public void onSuccessResponse(JSONObject response) {
            replies.add(response);
        }

        @Override
        public void onErrorResponse(String error) {
            errors.add(error);
        }
    };

    /**
     * Each call sets up a new Activity, so the controller and each request get separate contexts.
     */
    private Activity activity() {
        return Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void serverErrorCallsTheListenerTwiceAndParseErrorOnce() {
        RestApiController controller = RestApiController.getInstance(activity());
        controller.get(activity(), API + "NoSuchCall", arrayListener);
        // One unknown call is expected to reach the listener twice: first with "Network Error",
        // then with null.
        BackendRule.waitFor(() -> errors.size() == 2);
        assertEquals("Network Error", errors.get(0));
        assertNull(errors.get(1));

        // Clears the list so the next count covers only the object request.
        errors.clear();
        // An object get of an array reply is a parse error, which is not a network error.
        controller.get(activity(), API + "GetStudentProfileDetails?StudentId=7", objectListener);
        BackendRule.waitFor(() -> !errors.isEmpty());
        assertEquals(1, errors.size());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void postArrayGivesFixedMessagesOnError() {
        final List<String> messages = new ArrayList<>();
        IResponsePostArrayListener listener = new IResponsePostArrayListener() {
            @Override
            public void onSuccess(JSONArray response) {
            }

            @Override
            public void onError(String message) {
                messages.add(message);
            }
        };
        Map<String, Object> params = new HashMap<>();
        RestApiController controller = RestApiController.getInstance(activity());
        // Sends an empty parameter map while the backend is up; the reply it gets produces the
        // first fixed message.
        controller.postArrayJson(activity(), CommonUtils.METHOD_INSERTFEEDBACKDETAILS, params, listener, false);
        BackendRule.waitFor(() -> !messages.isEmpty());
        assertEquals("Can't Communicate with Server. Try Again.", messages.get(0));

        // With the backend stopped, the same call fails in a different way and gets the second
        // message.
        backend.backend().stop();
        controller.postArrayJson(activity(), CommonUtils.METHOD_INSERTFEEDBACKDETAILS, params, listener, false);
        BackendRule.waitFor(() -> messages.size() == 2);
        assertEquals("Slow Internet Connection.", messages.get(1));
    }

    @Test
    public void nullContextSendsNothing() {
        RestApiController.getInstance(activity()).get(null, API + "GetStudentProfileDetails?StudentId=7", arrayListener, false);
        // Absence cannot be waited for, so the main looper is idled for a bounded 500 ms of
        // wall-clock time before the lists are checked.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(replies.isEmpty() && errors.isEmpty());
    }
}
