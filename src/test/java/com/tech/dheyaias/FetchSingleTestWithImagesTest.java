package com.tech.dheyaias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.tech.imageLoder.FileCache;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Java's own TLS serves https here: Conscrypt, which Robolectric would install first, breaks it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FetchSingleTestWithImagesTest {

    @Rule
    public BackendRule backend = new BackendRule(true);

    @Test
    public void fetchesATestAndItsImagesThenLoadsItOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> reported = new ArrayList<>();
        // Reports are recorded as text, so one assertion checks both their kind and their order.
        final FetchSingleTestWithImages fetch = new FetchSingleTestWithImages(context, "101", "5", new IResponseListener() {
            @Override
            public void onSuccess(String testId) {
                reported.add("success " + testId);
            }

            @Override
            public void onError(String testId) {
                reported.add("error " + testId);
            }

            @Override
            public void progressUpdate(float progress) {
            }
        });
        final AtomicReference<Boolean> loaded = new AtomicReference<>();
        // The AtomicReference carries the worker thread's result; it stays null until
        // startFetchTest returns.
        new Thread(() -> loaded.set(fetch.startFetchTest("101", "1"))).start();
        BackendRule.waitFor(() -> loaded.get() != null && !reported.isEmpty());

        assertTrue(loaded.get());
        assertEquals("[success 101]", reported.toString());
        String image = "http://files.boardhub.example/Content/Attachment/q301.png";
        // FileCache maps the image's full URL to a file, which must be non-empty after the fetch.
        assertTrue(new FileCache(context, "101").getTestFile(image, "101").length() > 0);

        BackendRule.offline();
        // This call runs on the test thread after the device goes offline, and must still return
        // true.
        assertTrue(fetch.startFetchTest("101", "1"));
        // getSavedTest returns JSON text for "202", whose first entry is question 302.
        assertEquals("302", new JSONArray(fetch.getSavedTest("202")).getJSONObject(0).getString("QuestionId"));
    }
}
