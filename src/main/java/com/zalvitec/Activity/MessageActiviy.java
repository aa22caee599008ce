/*
 * Shows the notification text from the "description" extra under a colored action bar with a back
 * arrow, and the arrow closes the screen.
 */
package com.zalvitec.Activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.tech.dheyaias.R;

/**
 * Shows the full text of one push notification (extra "description").
 */
public class MessageActiviy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        getSupportActionBar().setTitle("Notification");

        TextView messageText = (TextView) findViewById(R.id.message_text);
        // A missing extra gives null, which the TextView shows as empty text.
        messageText.setText(getIntent().getStringExtra("description"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled above. finish() returns to the previous screen
        // rather than starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
