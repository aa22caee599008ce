/*
 * Checks that the terms screen loads its bundled HTML asset into the WebView with JavaScript
 * turned on, and that the asset itself holds the terms heading.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    @Test
    public void showsTheTermsAsset() throws Exception {
        TermsAndConditionsActivity activity = Robolectric.setupActivity(TermsAndConditionsActivity.class);

        WebView web = (WebView) activity.findViewById(R.id.course_text_Message);
        assertEquals("file:///android_asset/termsandcon.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Reads the whole asset. The \A delimiter matches only at the start of the input, so
        // next() returns the entire stream as a single token.
        try (InputStream in = activity.getAssets().open("termsandcon.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Terms and Conditions"));
        }
    }
}
