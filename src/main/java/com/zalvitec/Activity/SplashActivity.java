/*
 * Acts as the app's entry gate, sending the user to the terms screen, the login screen or the main
 * navigation screen. onCreate first hands off to TermsConditionsActivity while agreement is not
 * recorded. Otherwise it shows a full-screen splash and, after 1.5 seconds, checks the camera and
 * storage permissions. When both are granted, doLogin routes by the stored student id and login
 * flag; when some are missing, the flow resumes in onRequestPermissionsResult. The profile-sync
 * methods compare a server profile version with one cached in the default SharedPreferences,
 * rewrite the local profile row in Database and save the downloaded photo's path.
 */
package com.zalvitec.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Default extension for the saved profile image; setExtension overwrites it from the photo URL
     * before the file is written.
     */
    private String fileExtension = "jpg";
    private String student;
    private Database db;
    private SharedPreferences preferences;
    private TextView noInternet;
    /**
     * Request code 124 ties the permission request in checkAndRequestPermissions to the matching
     * case in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Rebuilt on every permission check, so onRequestPermissionsResult re-checks exactly the
     * permissions that were last requested.
     */
    List<String> permissionsToRequest = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() skips the window setup and layout, so nothing of the
        // splash is built for a user who has not agreed yet.
        if (SessionManager.getInstance(SplashActivity.this).getAgreeStatus() == false) {
         startActivity(new Intent(SplashActivity.this, TermsConditionsActivity.class));
         finish();
         return;
        }
        // requestFeature has to run before setContentView, which is why the window flags are set
        // ahead of the layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.splash);
        db = new Database(SplashActivity.this);
        // The student id is read once here, and doLogin and every profile request use this cached
        // value.
        student = SessionManager.getInstance(SplashActivity.this).getStudentId();
        noInternet = (TextView) findViewById(R.id.noInternet);
        // If permissions are missing, run() stops after requesting them, and the login step is
        // reached later through onRequestPermissionsResult instead.
        new Handler().postDelayed(new Runnable() {
            // Using handler with postDelayed called runnable run method
            @Override
            public void run() {
                boolean perAllow = checkAndRequestPermissions();
                if (perAllow) {
                    doLogin();
                }
            }
        }, 1500);
    }

    private void doLogin() {
        // The logged-in route needs a non-blank id and the session login flag; an id of "  " trims
        // to "" and leads to MainActivity.
        if (student != null && !student.trim().equalsIgnoreCase("") && SessionManager.getInstance(SplashActivity.this).isLoggedIn()) {
            if (Connection.getInstance(SplashActivity.this).isOnline()) {
                noInternet.setVisibility(View.GONE);
                try {
                    Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    SplashActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // While offline, the message stays visible and a tap on it opens the same
                // navigation screen as the online branch.
                noInternet.setVisibility(View.VISIBLE);
                noInternet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                });
            }
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }
    }

    private void getProfileVersion1() {
        // Asks the server for the current profile version and compares each returned string with
        // the cached one; a match opens navigation, while a mismatch or an empty cache fetches
        // fresh profile details.
        String baseUri = "http://service.example/api/GetProfileVersion?StudentId=" + student;

        RestApiController.getInstance(SplashActivity.this).get(SplashActivity.this, baseUri, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray results) {
                if (results != null) {
                    try {
                        for (int i = 0; i < results.length(); i++) {
                            String profileVersion = results.getString(i);
                            // Example: cached "3" and server "3" open navigation directly; server
                            // "4" calls getStudentProfileDetails("4"), and the new version is
                            // stored only once that refresh succeeds.
                            if (getProfileVersion() != null && (profileVersion != null && profileVersion.equalsIgnoreCase(getProfileVersion()))) {
                                try {
                                    Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                                    intent.putExtra("position", 0);
                                    startActivity(intent);
                                    SplashActivity.this.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                getStudentProfileDetails(profileVersion);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                // A failed version request still opens navigation, so the user is never held on
                // the splash by it.
                Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }

    private void getStudentProfileDetails(final String profileVersion) {
        // Reads every profile field from each returned object, replaces this student's row in the
        // database, stores the new version and opens navigation; afterwards it downloads the photo
        // if its URL is http-based.
        String baseUri = "http://service.example/api/GetStudentProfileDetails?StudentId=" + student;
        RestApiController.getInstance(SplashActivity.this).get(SplashActivity.this, baseUri, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray results) {
                if (results != null) {
                    String profilePic = null;
                    for (int i = 0; i < results.length(); i++) {
                        try {
                            JSONObject profileDetails;
                            profileDetails = results.getJSONObject(i);
                            // Each getString throws JSONException when its key is absent; the
                            // catch below logs it and breaks out of the loop.
                            String fullName = profileDetails.getString("FullName");
                            String email = profileDetails.getString("Email");
                            profilePic = profileDetails.getString("Photo");
                            String batchName = profileDetails.getString("BatchName");
                            String uniquestudentId = profileDetails.getString("UniqueSudentId");
                            String mobile = profileDetails.getString("MobileNumber");
                            String partnerId = profileDetails.getString("PartnerId");
                            SessionManager.getInstance(SplashActivity.this).setProfilePic(profilePic);
                            String active = profileDetails.getString("StudentStatus");
                            String adress = profileDetails.getString("Address");
                            String gender = profileDetails.getString("Gender");
                            db.open();
                            // Deleting before inserting keeps a single profile row per student id.
                            db.deleteSingleProfile("" + student);
                            db.insertProfileList(student, fullName, email, profilePic, batchName, uniquestudentId, mobile, partnerId, active, adress, gender);
                            db.close();
                            // The version is saved only after the database write, so an entry that
                            // fails to parse leaves the old version and the next check fetches
                            // again.
                            setProfileVersion(profileVersion);
                            try {
                                Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                                intent.putExtra("position", 0);
                                startActivity(intent);
                                SplashActivity.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            System.out.println("12345" + "result" + " exception " + e);
                            e.printStackTrace();
                            break;
                        }
                    }
                    // profilePic holds the last photo value read before the loop ended;
                    // startsWith("http") also accepts https URLs.
                    if (profilePic != null && profilePic.startsWith("http")) {
                        getImageFromURL(profilePic);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {
                Intent intent = new Intent(SplashActivity.this, NavigationNewActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Nothing is saved when the download gives no bitmap (non-200 status, undecodable data or an
     * exception); otherwise the file is written through CommonUtils and its returned path is
     * stored.
     */
    private void getImageFromURL(final String profilePic) {

        Bitmap bitmap = null;
        try {
            bitmap = downloadBitmap(profilePic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            setExtension(profilePic);
            String imagePath = CommonUtils.saveImageToSD(bitmap, CommonUtils.getProfileFilePath(SplashActivity.this), fileExtension);
            setProfilePicPath(imagePath);
        }
    }

    /**
     * Takes the text after the last dot as the extension: "…/photo.png" gives "png", a string with
     * no dot gives "png", and null or "" gives "jpg".
     */
    private void setExtension(String stringUrl) {
        if (stringUrl == null || stringUrl.equals("")) {
            fileExtension = "jpg";
        } else {
            int i = stringUrl.lastIndexOf(".");
            if (i != -1) {
                fileExtension = stringUrl.substring(i + 1);
            } else {
                fileExtension = "png";
            }
        }
    }

    // Image download as bitmap from the specified url
    private Bitmap downloadBitmap(String url) {
        // Returns null for any status other than 200 and for any failure;
        // BitmapFactory.decodeStream also returns null when the bytes are not a decodable image.
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            int statusCode = urlConnection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = urlConnection.getInputStream();
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        } catch (Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            System.out.println("ImageDownloader" + "Error downloading image from " + url);
        } finally {
            // The finally block runs on every path, including after the decoded bitmap is
            // returned, so the connection is always disconnected.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Stored under "ProfilePath" in the default preferences; apply() commits in memory at once and
     * writes to disk asynchronously.
     */
    public void setProfilePicPath(String profilePic) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ProfilePath", profilePic);
        editor.apply();
    }

    public void setProfileVersion(String profileVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ProfileVersion", profileVersion);
        editor.apply();
    }

    private String getProfileVersion() {
        // Returns null until a version has been cached, which makes getProfileVersion1 always
        // fetch the details on the first run.
        return preferences.getString("ProfileVersion", null);
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are already granted; otherwise
     * it requests the missing ones and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        permissionsToRequest = new ArrayList<>();
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA);
        }
        int writeExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternal != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int i;
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Ignores grantResults and re-queries each requested permission; i reaches the
                // list size only if none fails. Example: both requested and storage denied breaks
                // at i = 1, so the toast shows and the user stays on the splash.
                for (i = 0; i < permissionsToRequest.size(); i++) {
                    int j = ContextCompat.checkSelfPermission(this, permissionsToRequest.get(i));
                    if (j != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                }
                if (i == permissionsToRequest.size()) {
                    doLogin();
                } else {
                    Toast.makeText(SplashActivity.this, "Some Permission is Denied! Restart App Again.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }

    }

}
