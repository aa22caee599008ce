/*
 * Shows a notification alert that cannot be cancelled, with an OK button, and removes the
 * isFromNotif extra from the hosting Activity's Intent.
 */
package com.tech.dheyaias;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;

public class CustomPrompt {
	private Context context;
	AlertDialog alertDialog = null;
	
	public CustomPrompt(Context context) {
		this.context = context;
	}

	public void openDialogMessage(String message) {
		Builder builder = new Builder(context).setIcon(R.drawable.alert)
				.setTitle("Notification");

		builder.setMessage(message);

		// Set up the buttons
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					

					}
				});
		alertDialog = builder.create();
		// Back presses and outside taps cannot close it. Only OK does, and its handler adds
		// nothing to the dismissal AlertDialog already performs. The context must be an Activity
		// for the cast below.
		alertDialog.setCancelable(false);
		((Activity) context).getIntent().removeExtra("isFromNotif");
		alertDialog.show();
	}
}
