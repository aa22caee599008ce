/*
 * Records the user's acceptance of the terms before the app continues. If the session already
 * holds the agreement, it forwards straight to SplashActivity. Otherwise it shows the splash
 * layout with its agreement section revealed. Ticking the box saves the flag and proceeds, and
 * tapping the underlined label opens the full text in TermsAndConditionsActivity. SplashActivity
 * sends users here while the flag is false, so the two screens hand off until agreement is
 * recorded.
 */
package com.zalvitec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

public class TermsConditionsActivity extends Activity {

    CheckBox agreeCheckBox;
    private SessionManager session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        // Reuses the splash layout; initialize reveals the agreement section that it contains.
        setContentView(R.layout.splash);
        session = new SessionManager(getApplicationContext());
        // Both branches end with this activity either finishing or waiting on user input;
        // initialize runs only when the flag is false.
        if (session.getAgreeStatus() == true) {
            startActivity(new Intent(TermsConditionsActivity.this, SplashActivity.class));
            finish();

        } else {
            initialize();
        }


    }

    public void initialize() {
        TextView ttextView3 = (TextView) findViewById(R.id.ttextView3);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        RelativeLayout layoutrelative = (RelativeLayout) findViewById(R.id.layoutrelative);
        layoutrelative.setVisibility(View.VISIBLE);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only ticking the box acts, and unticking does nothing. The flag is saved before
                // SplashActivity starts, so its agreement check passes instead of sending the user
                // back here.
                if (isChecked) {
                    session.setAgreeStatus(true);
                    Intent i = new Intent(TermsConditionsActivity.this, SplashActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        ttextView3.setText(Html.fromHtml("<u>Terms and Conditions</u>"));
        ttextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so pressing Back on the terms page returns
                // to the checkbox.
                Intent i = new Intent(TermsConditionsActivity.this, TermsAndConditionsActivity.class);
                startActivity(i);
            }
        });

    }
}
