/*
 * Shows an HTML page bundled in the app's assets in a custom web view, and highlights text the
 * user selects by rewriting the page source and reloading it. The current markup is kept in
 * htmlContent, so each highlight builds on the earlier ones.
 */
package com.jalsaren.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalsaren.custom_view.CustomWebView;
import com.tech.dheyaias.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {


    String htmlContent;


    CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_main);

        webView = (CustomWebView) findViewById(R.id.customWebView);


        // load html file
        StringBuilder buf=new StringBuilder();
        try {
            InputStream html=this.getAssets().open("content.html");
            BufferedReader in=
                    new BufferedReader(new InputStreamReader(html, "UTF-8"));
            String str;
            // readLine drops line terminators, so the lines are joined with no newline between
            // them.
            while ((str=in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If opening or reading the asset fails, the stack trace is printed and the page is built
        // from whatever lines were read before the failure.
        htmlContent = buf.toString();

        // The asset base URL lets relative links in the page resolve to files in assets. The null
        // MIME type, encoding and history URL leave those to the web view's defaults.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, null, null, null);

        webView.setListener(MainActivity.this, new CustomWebView.TextSelectedListener() {
            @Override
            public void textSelected(String selectedContent, int count) {
                // count comes from the listener and is only logged here, not used in the
                // highlighting.
                System.out.println("MainActivity.textSelected : " + count);


                String highlightedContent = "<span style=\"background-color:#f3f402;\">" + selectedContent + "</span>";
                // Every occurrence of the selected text outside tags is wrapped, not only the one
                // selected. The page is then reloaded from the edited string.
                htmlContent = CustomWebView.replaceOutsideTags(htmlContent, selectedContent, highlightedContent);

                webView.loadDataWithBaseURL("file:///android_asset/", htmlContent, null, null, null);
            }
        });
    }

    private String endString(){
        return "</body>"+" </html>";
    }
}
