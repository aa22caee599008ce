/*
 * Collects feedback as a subject from a fixed spinner list plus free-text description, and sends
 * it through Feedback.sendFeedbacktoserver once the checks pass. The screen closes after a
 * successful submit, on a result with request code 1, or from the home arrow.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.prefrence.SessionManager;

/**
 * This class manages user submitted Feedback.
 */
public class AskMeActivity extends ParentActivity {

	private Spinner subject_spin;
	private SessionManager sessionManager;
	Button submitButton;
	EditText descriptionEditText;
	/**
	 * Index 0 is a prompt, not a subject; the click handler treats position 0 as nothing selected,
	 * so real subjects start at index 1.
	 */
	String[] subjects = {"--Select Subject--", "QOD", "Test Center", "E-books", "Test Analytics", "Notification", "Forum", "Profile", "Video", "Other"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askme);
		ActionBar actionBar = getSupportActionBar();
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.headercolor)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
		sessionManager = new SessionManager(AskMeActivity.this);
		subject_spin = (Spinner) findViewById(R.id.subject);
		descriptionEditText = (EditText) findViewById(R.id.for_desc);
		submitButton = (Button) findViewById(R.id.for_btnSubmit);

		ArrayAdapter<String> qodadpter = new ArrayAdapter<String>(AskMeActivity.this, android.R.layout.simple_spinner_item, subjects);
		qodadpter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		subject_spin.setAdapter(qodadpter);

		actionBar.setTitle("Share Your Feedback");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.for_btnSubmit) {
					// The checks run in order: subject, then description, then connectivity. The
					// first one that fails shows a centred toast and stops the submit.
					if (subject_spin.getSelectedItemPosition() == 0) {
						Toast toast = Toast.makeText(AskMeActivity.this, "Please select subject", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else if (descriptionEditText.getText().toString().equals("")) {
						Toast toast = Toast.makeText(AskMeActivity.this, "Please Enter Description", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						if (Connection.getInstance(AskMeActivity.this).isOnline()) {
							Feedback feedback = new Feedback(AskMeActivity.this);
							// Sends the session's student ID, the type "Feedback", the description
							// and the selected subject text, followed by ten zero arguments.
							feedback.sendFeedbacktoserver(AskMeActivity.this, sessionManager.getStudentId(), "Feedback", descriptionEditText.getText().toString(), subject_spin.getSelectedItem().toString(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new Feedback.OnSuccessSubmit() {

								@Override
								public void OnSuccessSubmit(String result) {
									// The activity closes only from this success callback, not
									// right after the request is sent.
									finish();
								}
							});
						} else {
							Toast toast = Toast.makeText(AskMeActivity.this, "No Internet Connection ! Please Connect and try again", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result with request code 1 closes this screen, whatever the result code; super is
		// still called.
		if (requestCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the screen, and the item is still passed on to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
