/*
 * Home screen with a set of section tiles and a side drawer, both leading to other screens, plus
 * session upkeep at start-up. When online, onCreate checks the stored credentials against the
 * server and registers the Firebase token. It also wires every tile to onClick and builds the
 * drawer through setUpNavigationDrawer. Tiles and drawer rows mostly start NavigationActivity with
 * a "pos" extra naming the chosen section, while a few open their own screens, the dialer or a
 * share sheet. logout is shared by the drawer's confirmation dialog and the failed-authentication
 * path, and onBackPressed needs two presses within two seconds to leave.
 */
package com.zalvitec.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tech.database.Database;
import com.tech.dheyaias.CustomPrompt;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.NavDrawerAdapter;
import com.zalvitec.Bean.NavDrawerItem;
import com.zalvitec.gcm.ServerUtilities;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import paymentgateway.MyOrder;

public class NavigationNewActivity extends ParentActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    NavDrawerAdapter drawerAdapter;
    private ListView mDrawerList;
    /**
     * Filled by setUpNavigationDrawer; the drawer adapter shows it and SlideMenuClickListener
     * reads itemId from it by index.
     */
    private ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_new_activity);
        CommonUtils.restrictscreenshot(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();

        }
        // Offline starts skip the check, so a stored session stays usable without a connection.
        if (Connection.getInstance(NavigationNewActivity.this).isOnline()) {
            getUserAuthentication();
        }

        mDrawerLayout = findViewById(com.payu.payuui.R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermeu);
        ImageView menu_icon_image_view = findViewById(R.id.menu_icon_image_view);

        menu_icon_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon toggles the drawer on the start edge.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // The eleven views registered below share onClick, which picks the target by view id.
        findViewById(R.id.dheya_store_layout).setOnClickListener(this);
        findViewById(R.id.test_center_layout).setOnClickListener(this);
        findViewById(R.id.current_affairs_layout).setOnClickListener(this);
        findViewById(R.id.qod_layout).setOnClickListener(this);
        findViewById(R.id.study_material_layout).setOnClickListener(this);
        findViewById(R.id.class_layout).setOnClickListener(this);
        findViewById(R.id.my_classroom).setOnClickListener(this);
        findViewById(R.id.you_tube_layout).setOnClickListener(this);
        findViewById(R.id.call_layout).setOnClickListener(this);
        findViewById(R.id.have_question_layout).setOnClickListener(this);
        findViewById(R.id.iv_notification).setOnClickListener(this);
        findViewById(R.id.call_us_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the helpline number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.helpline), null));
                startActivity(intent);
            }
        });

        setUpNavigationDrawer();

        if (Connection.getInstance(NavigationNewActivity.this).isOnline()) {
            // Token registration also waits for a connection.
            displayFirebaseRegId();
        }
    }

    /**
     * Pairs each title in nav_drawer_items with the icon at the same index in nav_drawer_icons and
     * an id later sent as "pos"; both arrays need at least 14 entries. Items are appended to the
     * field, so the list stays right only if this runs once per activity.
     */
    private void setUpNavigationDrawer() {
        String studentNameId = SessionManager.getInstance(NavigationNewActivity.this).getStudentId();

        // load slide menu items
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // nav drawer icons from resources
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = findViewById(com.payu.payuui.R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermeu);

        // adding nav drawer items to array
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), R.id.dheya_store_layout));
        // getResourceId gives -1 when an icon entry is missing.
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), R.id.test_center_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), R.id.current_affairs_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1), R.id.qod_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1), R.id.study_material_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), R.id.class_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1), R.id.you_tube_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1), R.id.have_question_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1), R.id.call_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1), R.id.forum_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1), R.id.my_order_layout));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(11, -1), R.id.bookmark_layout));
        // The last two rows use fixed ids rather than layout ids; their clicks are handled by
        // index in SlideMenuClickListener, so these ids are never sent as "pos".
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1), 988));
        // Without a stored student id the last title reads "Login"; the row stays at index 13 and
        // is handled the same way.
        if (studentNameId == null) {
            navMenuTitles[13] = "Login";
        }
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[13], navMenuIcons.getResourceId(13, -1), 189));
        // Recycle the typed array
        navMenuIcons.recycle();

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // setting the nav drawer list adapter
        drawerAdapter = new NavDrawerAdapter(getApplicationContext(), navDrawerItems, new NavDrawerAdapter.NavigationItemClick() {
            @Override
            public void onSuccess() {
                Intent i = new Intent(NavigationNewActivity.this, Profile.class);
                startActivity(i);
                mDrawerLayout.closeDrawer(android.support.v4.view.GravityCompat.START);
            }
        });
        mDrawerList.setAdapter(drawerAdapter);

        // Both drawer events set the title to the app name, so opening or closing leaves the same
        // title.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, com.payu.gpay.R.string.app_name, com.payu.gpay.R.string.app_name) {

            public void onDrawerClosed(View view) {
                setTitle(com.payu.gpay.R.string.app_name);
            }

            public void onDrawerOpened(View drawerView) {
                setTitle(com.payu.gpay.R.string.app_name);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(NavigationNewActivity.this, NavigationActivity.class);

        switch (v.getId()) {
            case R.id.dheya_store_layout:
                intent.putExtra("pos", R.id.dheya_store_layout);
                break;
            case R.id.test_center_layout:
                intent.putExtra("pos", R.id.test_center_layout);
                break;

            case R.id.current_affairs_layout:
                intent.putExtra("pos", R.id.current_affairs_layout);
                break;

            case R.id.qod_layout:
                intent.putExtra("pos", R.id.qod_layout);
                break;

            case R.id.study_material_layout:
                intent.putExtra("pos", R.id.study_material_layout);
                break;

            case R.id.class_layout:
                intent.putExtra("pos", R.id.class_layout);
                break;

            case R.id.my_classroom:
                intent.putExtra("pos", R.id.my_classroom);
                break;

            case R.id.you_tube_layout:
                intent.putExtra("pos", R.id.you_tube_layout);
                break;


            case R.id.have_question_layout:
                intent = new Intent(NavigationNewActivity.this, AskMeActivity.class);
                break;
            case R.id.call_layout:
                intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.helpline), null));
                break;
            case R.id.iv_notification:
                intent = new Intent(NavigationNewActivity.this, PushNotificationList.class);
                break;
        }

        startActivity(intent);
    }

    /**
     * Slide menu item click listener
     */

    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        /**
         * List position p maps to navDrawerItems index p - 1, so tapping position 14 gives index
         * 13, the last row, which opens the logout dialog, and index 12 opens a share sheet with a
         * fixed invitation text.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
            // display view for selected nav drawer item
            int position1 = position - 1;
            mDrawerLayout.closeDrawer(android.support.v4.view.GravityCompat.START);
            if (position1 == 13) {
                ShowDialog();
            } else if (position1 == 12) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi I am using Exam Prep app to get Success click on the link to download : https://download.example/app");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Apk..."));
            } else {
                // position1 + 1 is the tapped list position again, so the tapped row is the one
                // marked checked.
                mDrawerList.setItemChecked(position1 + 1, true);

                // Indexes 7, 8, 10 and 11 open their own screens or the dialer; every other index,
                // 9 included, passes that item's itemId to NavigationActivity, the same "pos"
                // value the matching tile sends.
                if (position1 == 7) {
                    Intent intent = new Intent(NavigationNewActivity.this, AskMeActivity.class);
                    startActivity(intent);
                } else if (position1 == 8) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.helpline), null));
                    startActivity(intent);
                } else if (position1 == 10) {
                    Intent intent = new Intent(NavigationNewActivity.this, MyOrder.class);
                    startActivity(intent);
                } else if (position1 == 11) {
                    Intent intent = new Intent(NavigationNewActivity.this, BookmarkKeysActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NavigationNewActivity.this, NavigationActivity.class);
                    intent.putExtra("pos", navDrawerItems.get(position1).itemId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks before logout; the dialog cannot be dismissed by tapping outside or pressing back, so
     * the user must pick YES or NO.
     */
    private void ShowDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Logout");
        alertDialogBuilder.setCancelable(false);
        // set dialog message
        alertDialogBuilder.setMessage("Are you sure you want to Logout? You will loose all your saved data!");

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                logout();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
        // The buttons exist only once the dialog has been shown, so their colour is set after
        // show().
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(com.payu.payuui.R.color.black));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.payu.payuui.R.color.black));

    }

    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set exits.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (drawerAdapter != null) {
            drawerAdapter.notifyData();
        }
        // With the drawer open, back only closes it and does not count toward exiting.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The reset runs on the main thread after two seconds; a press after that starts
                // the count again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Sends the device id, partner id and the stored user name and password, URL-encoded, to the
     * authentication service; any status other than "1" logs the user out.
     */
    private void getUserAuthentication() {
        RestApiController apiController = RestApiController.getInstance(this);
        String imputs = "?deviceid=" + CommonUtils.getDeviceid(this) + "&partnerid=YOUR_PARTNER_ID&userid=" + Uri.encode(SessionManager.getInstance(this).getUserName()) + "&password=" + Uri.encode(SessionManager.getInstance(this).getPassword());
        apiController.get(this, "http://service.api.example/api/Authenticate" + imputs, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray res) {
                // Starts empty, so an empty response or a parse error leaves a status that is not
                // "1" and leads to logout.
                String status = "";
                try {
                    // If several objects come back, the Status of the last one decides.
                    for (int k = 0; k < res.length(); k++) {
                        JSONObject result = res.getJSONObject(k);
                        status = result.getString("Status");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (!status.equals("1")) {
                        logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Network or server errors leave the session as it is.
            @Override
            public void onErrorResponse(String res) {
            }
        }, false);
    }

    /**
     * Clears the local database, the saved profile file and the session, then finishes this
     * activity, so everything stored for the user is gone before the screen closes.
     */
    private void logout() {
        Database database = new Database(this);
        database.open();
        database.deleteAll();
        database.close();

        // The profile file sits under the CommonUtils profile path with the fixed name
        // DipsProfile; nothing is deleted when it is absent.
        File profilefile = new File(CommonUtils.getProfileFilePath(this) + "/DipsProfile");
        if (profilefile.exists()) {
            profilefile.delete();
        }
        SessionManager.getInstance(this).logoutUser();

        finish();
    }

    /**
     * Fetches the Firebase instance-id token asynchronously and sends it with the student id to
     * the server unless the session already records a registration.
     */
    private void displayFirebaseRegId() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                // A failed fetch is dropped quietly; the next online start tries again.
                if (!task.isSuccessful()) {
                    return;
                }
                // requireNonNull turns a missing result into an immediate NullPointerException.
                String token = Objects.requireNonNull(task.getResult()).getToken();
                if (!SessionManager.getInstance(NavigationNewActivity.this).getGCMRegistered()) {
                    ServerUtilities.insertStudentGCM(SessionManager.getInstance(getApplicationContext()).getStudentId(), token, getApplicationContext());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extras come from the intent that started the activity, so the prompt appears on
        // every resume while that intent carries isFromNotif.
        if (getIntent().getBooleanExtra("isFromNotif", false)) {
            if (getIntent().getIntExtra("position", 0) == 1) {
                // isNotifTest is written back onto the activity's own intent when the
                // notification's position is 1, so later reads of getIntent() see it.
                getIntent().putExtra("isNotifTest", true);
            }
            CustomPrompt customPrompt = new CustomPrompt(this);
            customPrompt.openDialogMessage(getIntent().getStringExtra("messageText"));
        }
    }
}
