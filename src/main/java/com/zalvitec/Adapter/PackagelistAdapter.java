/*
 * Backs a two-level expandable list of test packages (groups) and their tests (children), and
 * handles taps on a test's start button. An online tap goes through a server version check, whose
 * callback picks setData (download, then launch) or setLocalData (launch an earlier download, or
 * download if none is recorded); an offline tap goes straight to setLocalData. Both paths first
 * ask getTestCurrentStatus whether the schedule allows the test, which also fills the shared
 * message field shown in alerts. Downloads run through FetchImages, are gated by
 * TestListNew.isRunning and are recorded in TestListNew.testStatus.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.FetchImages;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestListNew;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class PackagelistAdapter extends BaseExpandableListAdapter {
    /**
     * Name of the preferences file that holds per-test version strings, keyed "Version" plus the
     * test id.
     */
    public static final String QuestionsPrefName = "TestResultQuestions";
    /**
     * Result codes of getTestCurrentStatus, which setData and setLocalData switch on: 0 starts or
     * downloads the test, while 1 and 2 show the message field in an alert.
     */
    private static final int GOTOTEST = 0;
    private static final int CONTACTYOURADMIN = 1;
    private static final int TIMELEFT = 2;
    /**
     * Progress dialog for the running download, replaced by a new instance at the start of each
     * setData or setLocalData call.
     */
    private ProgressDialog Dialog;
    /**
     * The adapter's own list; the constructor and setList copy entries into it, so later edits to
     * the caller's list do not show here.
     */
    private ArrayList<Testpackage_bean> testpackage_beans = new ArrayList<>();
    private Context context;
    /**
     * Child index of the tapped row, taken from the start button's tag; the download success
     * callbacks read it to find the duration, id and name of the test to launch.
     */
    private int currentposition;
    /**
     * Written by getTestCurrentStatus for the TIMELEFT and CONTACTYOURADMIN results and shown by
     * the alert right after, so the status call must run before that alert's message is set.
     */
    private String message = "";
    /**
     * Read from default preferences when a child row is inflated, then passed to FetchImages.
     */
    private String studentID;
    /**
     * Null when the adapter is built with a null context, and then saveTestVersion and
     * getTestVersion(String) have no preferences to use.
     */
    private SharedPreferences mprePreferences;

    public PackagelistAdapter(ArrayList<Testpackage_bean> testpackage_beans, Context context) {
        // Copies the entries instead of keeping a reference to the caller's list.
        this.testpackage_beans.addAll(testpackage_beans);
        this.context = context;
        Dialog = new ProgressDialog(context);
        if (context != null) {
            mprePreferences = context.getSharedPreferences(QuestionsPrefName, 0);
        }

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are addressed by group index first, then by index within that group's
        // childitems.
        return testpackage_beans.get(groupPosition).childitems.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Swaps in a fresh copy of the given list, discarding the previous one.
     */
    public void setList(ArrayList<Testpackage_bean> testpackage_beans) {

        this.testpackage_beans = new ArrayList<>();
        this.testpackage_beans.addAll(testpackage_beans);
    }

    /**
     * Turns a zone-less year-month-dayThh:mm:ss timestamp into epoch milliseconds written as a
     * decimal string, read in the device's default time zone. It returns the text "null" when the
     * input is missing or fails to parse, and getTestCurrentStatus then leaves that bound unset.
     */
    private String getTime(String time) {
        try {
            String output = "null";
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The literal text "null" is treated the same as a Java null.
            if (time != null && !time.equalsIgnoreCase("null")) {
                Date date = inputFormat.parse(time);
                output = date.getTime() + "";
            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.test_list_item_new_design, null);

            // studentID is refreshed only here, so it holds the value read when the most recent
            // row was inflated.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            studentID = preferences.getString("studentId", null);
            holder = new ViewHolder();
            holder.testName = (TextView) convertView.findViewById(R.id.tv_test_name1);
            holder.testExam = (TextView) convertView.findViewById(R.id.tv_test_exam1);
            holder.testDuration = (TextView) convertView.findViewById(R.id.tv_test_duration1);
            holder.startTest = (TextView) convertView.findViewById(R.id.start_test);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.testName.setText(testpackage_beans.get(groupPosition).childitems.get(childPosition).TestName);
        holder.testExam.setText("Test ID  : " + testpackage_beans.get(groupPosition).childitems.get(childPosition).TestID + " | " + "MM : " + testpackage_beans.get(groupPosition).childitems.get(childPosition).MaximumMarks);
        holder.testDuration.setText("Ques : " + testpackage_beans.get(groupPosition).childitems.get(childPosition).TotalQuestion + " | " + "Time :" + testpackage_beans.get(groupPosition).childitems.get(childPosition).TestDurationMinutes + " " + "Min");

        // The child index rides on the button's tag, and setData and setLocalData read it back
        // with view.getTag(); the group index is passed separately as their position argument.
        holder.startTest.setTag(childPosition);
        holder.startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An online tap first compares the server's test version with the stored one,
                // while an offline tap skips that check and relies on whatever was downloaded
                // before.
                if (Connection.getInstance(context).isOnline()) {
                    getTestVersion(testpackage_beans.get(groupPosition).childitems.get(childPosition).TestID, view, groupPosition);
                } else {
                    setLocalData(view, groupPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Asks the server for the test's version and chooses the next step in the success callback. If
     * the version is unchanged and neither the testId+"Instr" nor the "Section"+testId file
     * exists, it downloads through setData. If it is unchanged and at least one of those files
     * exists, it goes to setLocalData. A changed version downloads and then saves the new text.
     * Example: stored "NA", response "[3]", so they differ, setData runs and "[3]" is saved.
     */
    private String getTestVersion(final String testId, final View view, final int position) {
        // A one-element array, so the anonymous listener can write to it.
        final String[] versionHolder = {""};
        RestApiController.getInstance(context).get(context, "http://api.example/api/GetTestVersion?TestId=" + testId.trim(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {

                // A null response leaves everything as it is and launches nothing.
                if (response != null) {
                    try {
                        versionHolder[0] = response.toString();
                        String versionSp = getTestVersion(testId);
                        // The whole JSON array text is compared, not a field inside it.
                        if (versionSp.equalsIgnoreCase(response.toString())) {
                            if (!CommonUtils.isTestFileExist(context, testId + "Instr")
                                    && !CommonUtils.isTestFileExist(context, "Section" + testId)) {
                                setData(view, position);
                            } else {
                                setLocalData(view, position);
                            }
                        } else {
                            // The new version is saved right after setData returns, not when the
                            // download finishes.
                            setData(view, position);
                            saveTestVersion(response.toString(), testId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        versionHolder[0] = "NA";
                        setData(view, position);
                    }
                }
            }

            // A failed request only shows a toast; nothing is downloaded or launched.
            @Override
            public void onErrorResponse(String message) {
                versionHolder[0] = "NA";
                Toast.makeText(context, "Server Error, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        return versionHolder[0];
    }

    /**
     * Downloads the tapped test when its schedule allows it and launches it on success. It refuses
     * while another download is marked as running, and also when the device is offline.
     */
    private void setData(final View view, final int position) {
        // The flag is static on TestListNew; it is set before a download and cleared in both
        // callbacks, so a second tap while a download is pending is turned away.
        if (TestListNew.isRunning) {
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
            return;
        }
        Dialog = new ProgressDialog(context);
        // Saved before any callback runs, because the callbacks read currentposition instead of
        // the view.
        currentposition = (int) view.getTag();
        // Connectivity is checked again here, since it can change between the tap and the version
        // response.
        if (!Connection.getInstance(context).isOnline()) {
            Toast.makeText(context,
                    "Test not Downloaded. Connect to internet!",
                    Toast.LENGTH_LONG).show();

        } else {
            final Eaxm_db_bean examDbBean = testpackage_beans.get(position).childitems
                    .get((int) view.getTag());
            final String testId = examDbBean.TestID;
            // Every date is converted to an epoch string first. CreatedDateTime is the moment
            // compared against the window, and getTestCurrentStatus falls back to the current time
            // when it is missing.
            int val = getTestCurrentStatus(
                    examDbBean.ScheduleTypeId,
                    examDbBean.SelectedSlotId,
                    getTime(examDbBean.ScheduleStartDateTime),
                    getTime(examDbBean.ScheduleEndDateTime),
                    getTime(examDbBean.CreatedDateTime)
            );

            // Built up front but shown only for CONTACTYOURADMIN and TIMELEFT; its single Close
            // button dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            switch (val) {
                case GOTOTEST:
                    Dialog.setMessage("Please wait your Test is loading...");
                    // Horizontal style draws the value handed to progressUpdate as a bar.
                    Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    Dialog.show();
                    Dialog.setCanceledOnTouchOutside(false);

                    // Set before the download starts, so taps that arrive meanwhile are refused.
                    TestListNew.isRunning = true;
                    System.out.println("TestListAdapterNew.setLocalData" + testId);
                    // TestVersion is turned into a string by concatenating it with "".
                    new FetchImages(context, testId, studentID, "" + testpackage_beans.get(position).childitems.get((int) view.getTag()).TestVersion,
                            new com.tech.dheyaias.IResponseListener() {
                                @Override
                                public void onSuccess(String name) {
                                    // FetchImages reports a name that becomes the key recorded as
                                    // downloaded; setLocalData looks that entry up by test id.
                                    TestListNew.testStatus.put(name, true);
                                    TestListNew.isRunning = false;
                                    if (Dialog != null) {
                                        Dialog.dismiss();
                                    }
                                    // The group comes from the position captured at tap time, and
                                    // the child from currentposition as it stands when this
                                    // callback runs.
                                    String totalDuration = testpackage_beans.get(position).childitems.get(currentposition).TestDurationMinutes;
                                    String id = testpackage_beans.get(position).childitems.get(currentposition).TestID;
                                    String name2 = testpackage_beans.get(position).childitems.get(currentposition).TestName;

                                    // Duration and id are written both to default preferences and
                                    // to the intent extras for TestInstruction_Activity.
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("TotalDuration", totalDuration);
                                    editor.putString("testId", id);
                                    editor.apply();

                                    Intent intent = new Intent(context, TestInstruction_Activity.class);
                                    intent.putExtra("testId", id);
                                    intent.putExtra("TotalDuration", totalDuration);
                                    intent.putExtra("testName", name2);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(String name) {
                                    // A failed download is recorded as false, so setLocalData will
                                    // not launch that test, and an online retry downloads it
                                    // again.
                                    TestListNew.testStatus.put(name, false);
                                    TestListNew.isRunning = false;
                                    if (Dialog != null) {
                                        Dialog.dismiss();
                                    }
                                    Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void progressUpdate(float progress) {
                                    if (Dialog != null && Dialog.isShowing()) {
                                        // Float progress is truncated to an int.
                                        Dialog.setProgress((int) progress);
                                    }
                                }
                            });

                    break;
                // CONTACTYOURADMIN and TIMELEFT differ only in the text that getTestCurrentStatus
                // put in message.
                case CONTACTYOURADMIN:
                    builder.setMessage(message);
                    builder.create().show();
                    break;

                case TIMELEFT:
                    builder.setMessage(message);
                    builder.create().show();
                    break;

            }
        }
    }

    /**
     * Launches a test that TestListNew.testStatus records as downloaded, or downloads it first
     * when it is not recorded and the device is online. It handles offline taps, and online taps
     * whose stored version matches the server and where a local test file exists.
     */
    private void setLocalData(final View view, final int position) {
        if (!TestListNew.isRunning) {
            // Each download replaces the field. The callbacks read the field when they fire, so
            // they dismiss whichever dialog is current at that moment.
            Dialog = new ProgressDialog(context);
            currentposition = (int) view.getTag();

            final Eaxm_db_bean examDbBean = testpackage_beans.get(position).childitems
                    .get((int) view.getTag());
            final String testId = examDbBean.TestID;

            // Same schedule check as in setData, computed from the same three dates.
            int val = getTestCurrentStatus(
                    examDbBean.ScheduleTypeId,
                    examDbBean.SelectedSlotId,
                    getTime(examDbBean.ScheduleStartDateTime),
                    getTime(examDbBean.ScheduleEndDateTime),
                    getTime(examDbBean.CreatedDateTime)
            );

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            switch (val) {
                case GOTOTEST:

                    // The null check avoids unboxing a missing entry; only an explicit true counts
                    // as downloaded.
                    if (TestListNew.testStatus.get(testId) != null && TestListNew.testStatus.get(testId)) {

                        String totalDuration = testpackage_beans.get(position).childitems.get((int) view.getTag()).TestDurationMinutes;
                        String name2 = testpackage_beans.get(position).childitems.get((int) view.getTag()).TestName;

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("TotalDuration", totalDuration);
                        editor.putString("testId", testId);
                        editor.apply();

                        Intent intent = new Intent(context, TestInstruction_Activity.class);
                        intent.putExtra("testId", testId);
                        intent.putExtra("TotalDuration", totalDuration);
                        intent.putExtra("testName", name2);
                        context.startActivity(intent);

                        // The test launches whatever the connectivity; the toast only tells the
                        // user that offline data is being shown.
                        if (!Connection.getInstance(context).isOnline()) {
                            Toast.makeText(context, "No Internet Connection Available, We are showing offline Data!", Toast.LENGTH_LONG).show();

                        }
                    } else {

                        // The test is not downloaded and the device is offline, so there is
                        // nothing to launch.
                        if (!Connection.getInstance(context).isOnline()) {

                            Toast.makeText(context, "No Internet Connection Available. Try Again!", Toast.LENGTH_LONG).show();

                        } else {

                            Dialog.setMessage("Please wait your Test is loading...");
                            Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            Dialog.show();
                            Dialog.setCanceledOnTouchOutside(false);

                            // Set before FetchImages starts, in the same way as in setData.
                            TestListNew.isRunning = true;

                            new FetchImages(context, testId, studentID, "" + testpackage_beans.get(position).childitems.get((int) view.getTag()).TestVersion,
                                    new com.tech.dheyaias.IResponseListener() {
                                        @Override
                                        public void onSuccess(String name) {
                                            TestListNew.testStatus.put(name, true);
                                            TestListNew.isRunning = false;
                                            if (Dialog != null) {
                                                Dialog.dismiss();
                                            }
                                            // As in setData, the launched test is found through
                                            // currentposition at callback time.
                                            String totalDuration = testpackage_beans.get(position).childitems.get(currentposition).TestDurationMinutes;
                                            String id = testpackage_beans.get(position).childitems.get(currentposition).TestID;
                                            String name2 = testpackage_beans.get(position).childitems.get(currentposition).TestName;

                                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("TotalDuration", totalDuration);
                                            editor.putString("testId", id);
                                            editor.apply();

                                            Intent intent = new Intent(context, TestInstruction_Activity.class);
                                            intent.putExtra("testId", id);
                                            intent.putExtra("TotalDuration", totalDuration);
                                            intent.putExtra("testName", name2);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onError(String name) {
                                            // Recording false here means a later offline tap shows
                                            // the no-connection toast instead of launching.
                                            TestListNew.testStatus.put(name, false);
                                            TestListNew.isRunning = false;
                                            if (Dialog != null) {
                                                Dialog.dismiss();
                                            }
                                            Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void progressUpdate(float progress) {
                                            // Progress is applied only while the current dialog is
                                            // still on screen.
                                            if (Dialog != null && Dialog.isShowing()) {
                                                Dialog.setProgress((int) progress);
                                            }
                                        }
                                    });


                        }
                    }
                    break;

                case CONTACTYOURADMIN:
                    builder.setMessage(message);
                    builder.create().show();
                    break;

                case TIMELEFT:
                    builder.setMessage(message);
                    builder.create().show();
                    break;

            }

        } else {
            // Reached while TestListNew.isRunning is set: no status check and no launch, only this
            // toast.
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Stores the server's version text under "Version"+testid in the TestResultQuestions file;
     * apply writes it in the background.
     */
    public void saveTestVersion(String version, String testid) {
        SharedPreferences.Editor ed = mprePreferences.edit();
        ed.putString("Version" + testid, version);
        ed.apply();
    }

    /**
     * Returns "NA" for a test never saved, which cannot match a JSON array's text, so the first
     * online check for a test always downloads it.
     */
    public String getTestVersion(String testid) {
        return mprePreferences.getString("Version" + testid, "NA");
    }

    /**
     * Decides whether a test may start now, comparing a reference moment (loginTime, or the
     * current time) with an optional start and end bound. type 4 skips the window checks. Any
     * other type starts only inside the window, waits if the reference is before start, and
     * otherwise asks the user to contact the admin. message is set for both non-start results.
     */
    private int getTestCurrentStatus(int type, String slotId, String stTm, String endTm, String loginTime) {
        Calendar orignalTime = Calendar.getInstance();

        try {
            // Text "null" or any other unparseable value throws here, and the reference falls back
            // to the current time.
            long valNowSeconds = Long.parseLong(loginTime);
            orignalTime.setTimeInMillis(valNowSeconds);
        } catch (Exception e) {
            orignalTime = Calendar.getInstance();
        }

        Calendar startTime = null;

        // The start bound stays null when missing, "null", negative or unparseable.
        if (stTm != null && !stTm.equalsIgnoreCase("null")) {
            try {
                if (Long.parseLong(stTm) >= 0) {
                    startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(Long.parseLong(stTm));
                } else {
                    startTime = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                startTime = null;
            }
        } else {
            startTime = null;
        }

        Calendar endTime = null;

        // The end bound follows the same rules as the start bound.
        if (endTm != null && !endTm.equalsIgnoreCase("null")) {
            try {
                if (Long.parseLong(endTm) >= 0) {
                    endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(Long.parseLong(endTm));
                } else {
                    endTime = null;
                }
            } catch (Exception e) {
                endTime = null;
            }
        }

        // Inclusive window: with type 1, start 1000 and end 5000, a reference of 5000 gives
        // GOTOTEST. type 4 never takes this branch.
        if (type != 4 && startTime != null && endTime != null && orignalTime.getTimeInMillis() >= startTime.getTimeInMillis()
                && orignalTime.getTimeInMillis() <= endTime.getTimeInMillis())
            return GOTOTEST;
        else if (type != 4 && startTime != null &&
                orignalTime.getTimeInMillis() < startTime.getTimeInMillis()) {

            // Reached when the reference comes before start, such as 500 against a start of 1000.
            // The text shows start and, if set, end, formatted in the default locale and zone.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss a");
            message = " Test will start on " + format.format(startTime.getTimeInMillis()) + (endTime != null ? " and end on " + format.format(endTime.getTimeInMillis()) : "");

            return TIMELEFT;
        } else if (type == 4 || !"-1".equalsIgnoreCase(slotId)) {

            // Entered for type 4 or any slotId other than "-1", including null, since
            // "-1".equalsIgnoreCase(null) is false. A non-4 type with no end or a passed end
            // (reference 6000, end 5000), and a slotId that is null or not "0", gives
            // CONTACTYOURADMIN. type 4 with no start gives GOTOTEST.
            if (type != 4 && (endTime == null || orignalTime.getTimeInMillis() > endTime.getTimeInMillis())
                    && (slotId == null || !slotId.equalsIgnoreCase("0"))) {
                message = "Contact Your Admin";

                return CONTACTYOURADMIN;
            } else if (type == 4 && startTime == null)
                return GOTOTEST;
        }

        // Every remaining case ends here, such as type 4 with a start set, or slotId "-1" after
        // the window has closed.
        message = "Contact Your Admin";
        return CONTACTYOURADMIN;

    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null childitems counts as zero children.
        return testpackage_beans.get(groupPosition).childitems != null ? testpackage_beans.get(groupPosition).childitems.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return testpackage_beans.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return testpackage_beans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        final Testpackage_bean cb = (Testpackage_bean) getGroup(groupPosition);

        PackageViewHolder holder = null;
        // Same holder reuse as in getChildView.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.package_list_item, null);

            holder = new PackageViewHolder();
            holder.TestpackageName = (TextView) convertView.findViewById(R.id.packagename);

            holder.showinstruction = (ImageView) convertView.findViewById(R.id.showinstruction);

            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        holder.TestpackageName.setText(cb.PackageName);
        // The group index on the icon's tag lets the click handler find that group's description.
        holder.showinstruction.setTag(groupPosition);

        holder.showinstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Description");
                builder.setCancelable(false);
                // The package description is shown with a single Close button.
                builder.setMessage(testpackage_beans.get(position).Description);
                builder.setPositiveButton("Close",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                AlertDialog alert = builder.create();
                alert.show();
              // The message view is looked up after show(), because the dialog creates its views
              // when it is shown.
              TextView textView = (TextView) alert.findViewById(android.R.id.message);
              textView.setTextSize(14);
            }
        });
        holder.showinstruction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the parent not to intercept the rest of this touch; returning false leaves
                // the event to the icon's own click handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        return convertView;

    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Holds the package name view and the description icon of a group row, stored in the row's
     * tag.
     */
    static class PackageViewHolder {

        public TextView TestpackageName;
        public ImageView showinstruction;
    }

    /**
     * Holds the four text views of a test row, stored in the row's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {

        TextView testName;
        TextView testExam;
        TextView testDuration;
        TextView startTest;

    }

}
