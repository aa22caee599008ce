/*
 * Checks, under Robolectric, that a tap on the GATE tile of FAQFragment starts Faq_Data, and that
 * the started screen shows GATE as its action bar title and loads that category's questions into
 * its WebView.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FAQFragment has no host in the app: it is hosted here as a host activity would add it. */
@RunWith(RobolectricTestRunner.class)
public class FAQFragmentTest {

    @Test
    public void aCategoryOpensItsQuestionsUnderItsTitle() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the click on the
        // next step; a plain commit would only be queued.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FAQFragment.newInstance(), FAQFragment.TAG).commitNow();

        host.findViewById(R.id.gate).performClick();
        // The click only records the Intent, so Faq_Data is built from it and receives whatever
        // extras the fragment put there.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Faq_Data faq = Robolectric.buildActivity(Faq_Data.class, intent).setup().get();

        assertEquals("GATE", faq.getSupportActionBar().getTitle());
        String shown = shadowOf((WebView) faq.findViewById(R.id.faq_text_Message)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("Can I appear for a paper that is different from my degree"));
    }
}
