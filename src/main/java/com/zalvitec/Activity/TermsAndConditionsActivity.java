/*
 * Shows the bundled terms page, the asset termsandcon.html, in a full-screen WebView with
 * JavaScript enabled. readTxt can load the same asset into a String.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tech.dheyaias.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TermsAndConditionsActivity extends Activity {
    String termsText = "";
    WebView termsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window feature and flags are set before setContentView, which the framework requires
        // for requestFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layouttermsandcond);
        termsWebView = (WebView) findViewById(R.id.course_text_Message);
        WebSettings settings = termsWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        termsWebView.loadUrl("file:///android_asset/termsandcon.html");
    }

    /**
     * Reads the asset one byte at a time until read() returns -1, then decodes with the platform
     * default charset. It returns "" if the asset cannot be opened, and whatever was read so far
     * if a read fails midway.
     */
    private String readTxt() {
        InputStream inputStream;
        try {
            inputStream = getAssets().open("termsandcon.html");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int i = inputStream.read();
                while (i != -1)
                {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            System.out.println("1989" + "Exception = " + e);
            e.printStackTrace();
        }
        return "";
    }
}
