/*
 * Shows an HTML description passed in the launching intent, plus a button that opens the attached
 * file if it is already saved under the study-material directory, or otherwise downloads it over
 * HTTP and then opens it. onCreate reads the extras and initData sets the title, text and button
 * state. A click goes through startDownload, which either opens the local copy through a
 * FileProvider URI or runs DownloadFileAsync. The task shows a progress dialog, which
 * onCreateDialog creates. It streams the body into the file and records the server length in
 * filesize. onPostExecute then compares the file length with filesize to decide whether to open
 * the file or delete it. The filelink, direct, filesize and mProgressDialog fields are shared
 * between the activity and the task.
 */
package com.zalvitec.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.CustomPopupStudyContent;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BookletFileContentActivity extends ParentActivity {

	private String content;
	TextView fileContentView;
	private Button downloadbtn;
	private String filelink;
	private int position;
	CustomPopupStudyContent chapterPopup;
	private ActionBar actionBar;

	/**
	 * An AsyncTask instance can be executed only once, so startDownload replaces this with a fresh
	 * one after it has finished or been cancelled.
	 */
	DownloadFileAsync downloadTask;
	private final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;
	/**
	 * Directory holding downloaded attachments; both the "already saved" check and the download
	 * target are resolved against it.
	 */
	private File direct;
	private String title="";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created up front so startDownload always has a task whose status it can inspect.
		downloadTask = new DownloadFileAsync();
		setContentView(R.layout.filecontent);

		actionBar = getSupportActionBar();
		CommonUtils.restrictscreenshot(this);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.headercolor)));
		Display display = getWindowManager().getDefaultDisplay();

		direct =CommonUtils.getstudymaterialFile(this) ;

		fileContentView = (TextView) findViewById(R.id.file_content);
		downloadbtn = (Button) findViewById(R.id.attachment);
		// Extras from the launching intent; fileNameLink is the remote URL whose last path segment
		// becomes the local file name.
		filelink = getIntent().getStringExtra("fileNameLink");
		content = getIntent().getStringExtra("content");
		title=getIntent().getStringExtra("contenttitle");
		position = getIntent().getIntExtra("position", 0);
		// Sized to the display width; shown from the chaptermenu action.
		chapterPopup = new CustomPopupStudyContent(this, display.getWidth());
		
		initData();
		downloadbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Connection.getInstance(BookletFileContentActivity.this)
						.isOnline()) {
					try {
						// Exceptions from startDownload, such as execute on a task that is still
						// running, are only printed here.
						startDownload();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(BookletFileContentActivity.this,
							"Check Internet Connection!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
		

	}

	private void initData() {

		actionBar.setTitle(title);
		// A missing extra and the literal text "null" in any letter case both show the placeholder
		// instead of rendered HTML.
		if (content != null && !content.equalsIgnoreCase("null"))
			fileContentView.setText(Html.fromHtml(content));
		else
			fileContentView.setText("No Description!");

		if (filelink != null && !filelink.equalsIgnoreCase("")
				&& !filelink.equalsIgnoreCase("null")) {
			downloadbtn.setVisibility(View.VISIBLE);
		} else
			downloadbtn.setVisibility(View.GONE);

		String filename = "";
		if (filelink != null)
			filename = filelink.substring(filelink.lastIndexOf('/') + 1);
		File file = new File(direct.getAbsolutePath(), filename);

		// Only the label changes here; startDownload checks the file again itself rather than
		// relying on this text.
		if (direct.exists() && file.exists()) {
			downloadbtn.setText("Open File");
		}

	}

	private void startDownload() {

		String[] fileLinks = filelink.split("/");
		String fileName = "";
		if (fileLinks.length > 1)
			fileName = fileLinks[fileLinks.length - 1];
		if (!fileName.equalsIgnoreCase("")) {
			File file = new File(direct.getAbsolutePath(), fileName);
			if (file.exists()) {
				// FileProvider.getUriForFile throws IllegalArgumentException if the file is not
				// under a path configured for that authority; the content URI lets the viewer app
				// read the file once openFile grants permission.
				Uri fileLoc= FileProvider.getUriForFile(this, "com.tech.dheyaias.provider",file);
				// Extension is the text after the last dot, e.g. "notes.pdf" gives "pdf"; a name
				// with no dot passes the whole name to the MIME lookup.
				String fileExtension = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				String mimeType = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(fileExtension);
				// Unknown extensions fall back to a wildcard type so a viewer can still be
				// resolved.
				if(mimeType==null)
					mimeType="*/*";
				openFile(fileLoc, mimeType);
			} else {
				if (Connection.getInstance(getApplicationContext()).isOnline()) {
					if (downloadTask.isCancelled()
							|| downloadTask.getStatus() == AsyncTask.Status.FINISHED)
						downloadTask = new DownloadFileAsync();
					// The URL is passed as the argument, but doInBackground reads the filelink
					// field directly.
					downloadTask.execute(filelink);
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Can't Download,Internet Connection is not Available",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// showDialog calls this only the first time for an id and reuses the cached dialog
		// afterwards, so mProgressDialog keeps pointing at the same instance.
		if (id == DIALOG_DOWNLOAD_PROGRESS) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Non-cancelable, so the user cannot dismiss the dialog with back; it stays until
			// onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		} else {
			return null;
		}
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On first use showDialog invokes onCreateDialog synchronously, so mProgressDialog is
			// non-null by the next line.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			mProgressDialog.setProgress(0);
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				// Only spaces are percent-encoded, e.g. "my notes.pdf" becomes "my%20notes.pdf";
				// other characters are sent as they are.
				URL url = new URL(filelink.replaceAll(" ", "%20"));

				HttpURLConnection conection = (HttpURLConnection) url
						.openConnection();
				conection.setRequestMethod("GET");
				conection.setDoOutput(false);
				// getContentLength connects implicitly and returns -1 when the server sends no
				// Content-Length, which makes the following connect a no-op.
				int lenghtOfFile = conection.getContentLength();
				conection.connect();

				// Stored for onPostExecute; with -1, any existing file passes the later
				// completeness check.
				filesize = lenghtOfFile;

				String[] fileLinks = filelink.split("/");
				String fileName = "";
				fileName = fileLinks[fileLinks.length - 1];
				File outputFile = new File(direct.getAbsolutePath(), fileName);

				// A leftover file shorter than the server length is removed and then recreated
				// empty before writing.
				if (outputFile.exists()
						&& outputFile.length() < lenghtOfFile) {
					outputFile.delete();
				}

				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}

				// The body is read through url.openStream, a separate request from the connection
				// used for the length.
				InputStream input = new BufferedInputStream(url.openStream());
				try {
					OutputStream output = new FileOutputStream(outputFile);
					try {

						byte data[] = new byte[1024];

						long total = 0;
						int count = 0;
						while ((count = input.read(data)) != -1) {
							total += count;

							if (lenghtOfFile > 0) {
								// total is a long, so total * 100 cannot overflow on large files;
								// e.g. 512000 of 1024000 bytes gives 50. With an unknown length no
								// progress is published and the bar stays at 0.
								publishProgress("" + (int) ((total * 100) / lenghtOfFile));
							}
							output.write(data, 0, count);
						}

						output.flush();

					} finally {
						output.close();
					}
				} finally {
					input.close();
				}

			} catch (Exception e) {
				// Failures are only logged; onPostExecute judges success purely from the file size
				// on disk.
				Log.e("Error: ", "Download failed", e);
			}
			
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			
			// Progress travels as a String because of the task's type parameters, so it is parsed
			// back to an int here.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			try {

				String[] fileLinks = filelink.split("/");
				String fileName = "";
				fileName = fileLinks[fileLinks.length - 1];
				File file = new File(direct.getAbsolutePath(), fileName);
				// Success means the file exists and is at least filesize bytes, e.g. expected 2048
				// bytes but only 1024 written leads to the retry toast and deletion.
				if (file.exists() && file.length() >= filesize) {
					Toast.makeText(getApplicationContext(),
							"Downloading complete ", Toast.LENGTH_LONG).show();
					Uri fileLoc= FileProvider.getUriForFile(BookletFileContentActivity.this, "com.tech.dheyaias.provider",file);
					String fileExtension = file.getName().substring(
							file.getName().lastIndexOf(".") + 1);
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(fileExtension);
					if(mimeType==null)
						mimeType="*/*";
					openFile(fileLoc, mimeType);
				} else {
					Toast.makeText(getApplicationContext(),
							"File not downloaded completely. Try Again!",
							Toast.LENGTH_LONG).show();
					// Deleting the partial file makes the next click download again instead of
					// opening a truncated copy.
					if (file.exists())
						file.delete();
				}

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * i is the MIME type; resolveActivity checks for a handler first so an unhandled type shows a
	 * toast rather than throwing.
	 */
	private void openFile(Uri uri, String i) {
		try {
			PackageManager packageManager = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, i);
			if (intent.resolveActivity(packageManager) != null) {
				// setFlags replaces all flags, so the read-grant flag must be added after it or
				// the viewer could not read the content URI.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No App found to Open this file", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No App found to Open this file", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chapterlistcommon, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.chapterback:
			finish();
			return true;

		case R.id.chaptermenu:
			chapterPopup.popupChapterContentList();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Starts at 0 and is overwritten with the Content-Length of each download attempt (-1 if
	 * unknown).
	 */
	private long filesize = 0;

}
