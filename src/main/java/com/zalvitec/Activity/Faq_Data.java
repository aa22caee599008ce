package com.zalvitec.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tech.dheyaias.R;

/**
 * Shows one FAQ category: its name ("title") as the screen title and its questions and answers
 * ("course", HTML) below.
 */
public class Faq_Data extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_data);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        WebView faqView = (WebView) findViewById(R.id.faq_text_Message);
        faqView.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", getIntent().getStringExtra("course")), "text/html; charset=utf-8", "utf-8", null);
    }
}
