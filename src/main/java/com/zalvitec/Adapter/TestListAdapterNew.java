/*
 * Binds a list of Eaxm_db_bean tests to RecyclerView rows and decides what happens when a row's
 * start button is tapped. An online tap asks the server for the test's version text and compares
 * it with the copy saved in the TestResultQuestions preferences. It then either reuses local files
 * through setLocalData or downloads through setData, while an offline tap goes straight to
 * setLocalData. Both paths call getTestCurrentStatus, which returns one of three status codes and
 * leaves the alert text in the shared message field. Downloads run through FetchImages while the
 * static TestListNew.isRunning flag turns further taps into a toast, and a successful download
 * opens TestInstruction_Activity.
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
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.FetchImages;
import com.tech.dheyaias.IResponseListener;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.TestInstruction_Activity;
import com.zalvitec.Activity.TestListNew;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class TestListAdapterNew extends RecyclerView.Adapter<TestListAdapterNew.MyViewHolder> {
    private ArrayList<Eaxm_db_bean> testItems;
    private Context context;
    /**
     * Preferences file that holds one "Version" + testId entry per test, written by
     * saveTestVersion and read by getTestVersion(String).
     */
    public static final String QuestionsPrefName = "TestResultQuestions";
    private SharedPreferences mprePreferences;
    /**
     * Row index of the tap that started the latest download, read by the FetchImages callbacks
     * because they run after the tapped View is out of reach.
     */
    private int currentposition = 0;
    /**
     * Read once in the constructor and passed to every FetchImages download.
     */
    private String studentID;
    /**
     * Recreated on every accepted tap, and dismissed by whichever download callback finishes.
     */
    private ProgressDialog Dialog;

    /**
     * Caches the four TextViews of test_list_item_new_design so that binding does no view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView testNameView, testExamView, testDurationView;
        TextView startTestView;

        private MyViewHolder(View itemView) {
            super(itemView);
            testNameView = itemView.findViewById(R.id.tv_test_name1);
            testExamView = itemView.findViewById(R.id.tv_test_exam1);
            testDurationView = itemView.findViewById(R.id.tv_test_duration1);
            startTestView = itemView.findViewById(R.id.start_test);
        }
    }

    /**
     * The version preferences are loaded only for a non-null context, and studentID stays null if
     * "studentId" was never stored.
     */
    public TestListAdapterNew(ArrayList<Eaxm_db_bean> testItems, Context context) {
        this.testItems = testItems;
        this.context = context;
        if (context != null) {
            mprePreferences = context.getSharedPreferences(QuestionsPrefName, 0);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        studentID = prefs.getString("studentId", null);
    }

    /**
     * Only swaps the list reference and makes no notify call, so the RecyclerView redraws only
     * when the caller notifies it.
     */
    public void setList(ArrayList<Eaxm_db_bean> testItems){
        this.testItems = testItems;
    }

    @Override
    public int getItemCount() {
        return testItems.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_list_item_new_design, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.testNameView.setText(testItems.get(position).TestName);
        // For example, TestID "T1" with MaximumMarks 100 shows "Test ID  : T1 | MM : 100".
        holder.testExamView.setText("Test ID  : " + testItems.get(position).TestID + " | MM : " + testItems.get(position).MaximumMarks);
        holder.testDurationView.setText("Ques : " + testItems.get(position).TotalQuestion + " | Time :" + testItems.get(position).TestDurationMinutes + " Min");
        // The tag carries the row index, because setLocalData and setData receive only the clicked
        // View and read the item back through getTag.
        holder.startTestView.setTag(position);
        holder.startTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Online, the version check decides between local files and a fresh download.
                // Offline, setLocalData can start only a test whose earlier download succeeded.
                if (Connection.getInstance(context).isOnline()) {
                    getTestVersion(testItems.get(position).TestID, view);
                } else {
                    setLocalData(view);
                }
            }
        });
    }

    /**
     * The ID is just the adapter position, so it changes whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" text in the device's default time zone and returns its epoch
     * milliseconds as a string. Null input, the text "null" and unparsable text all return the
     * literal "null", which getTestCurrentStatus treats as a missing time.
     */
    private String getTime(String StartDateTime) {
        Date date;
        String timestamp = "null";
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            if (StartDateTime != null && !StartDateTime.equalsIgnoreCase("null")) {
                date = df.parse(StartDateTime);
                long epoch = date.getTime();
                timestamp = String.valueOf(epoch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Set as a side effect of getTestCurrentStatus and read by the alert builders afterwards, so
     * the status must be computed before the message is used.
     */
    private String message = "";
    /**
     * The three results of getTestCurrentStatus, which both click paths switch on.
     */
    private final int GOTOTEST = 0;
    private final int CONTACTYOURADMIN = 1;
    private final int TIMELEFT = 2;

    /**
     * Starts a test from files already on the device when the status allows it. If
     * TestListNew.testStatus does not mark the test as downloaded, it downloads the test when
     * online.
     */
    private void setLocalData(View v) {
        // Only one download may run at a time across taps, because the flag is static and is
        // cleared only by the FetchImages callbacks.
        boolean isRunning = TestListNew.isRunning;
        if (!isRunning) {
            Dialog = new ProgressDialog(context);
            currentposition = (int) v.getTag();
            Eaxm_db_bean item = testItems.get((int) v.getTag());
            String testId = item.TestID;
            // Each schedule time goes through getTime first, so getTestCurrentStatus receives
            // epoch-millisecond strings or "null".
            int status = getTestCurrentStatus(item.ScheduleTypeId, item.SelectedSlotId, getTime(item.ScheduleStartDateTime), getTime(item.ScheduleEndDateTime), getTime(item.CreatedDateTime));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            switch (status) {
                case GOTOTEST:
                    // The entry is true only after an earlier FetchImages success stored it.
                    // Absent or false means the files may be incomplete, so the test is not opened
                    // from local data.
                    if (TestListNew.testStatus.get(testId) != null && TestListNew.testStatus.get(testId)) {
                        String time = testItems.get((int) v.getTag()).TestDurationMinutes;
                        String testName = testItems.get((int) v.getTag()).TestName;
                        // Duration and testId are written to the default preferences as well as
                        // sent as extras, so other screens can read them without the intent.
                        SharedPreferences.Editor storeDuration = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        storeDuration.putString("TotalDuration", time);
                        storeDuration.putString("testId", testId);
                        storeDuration.apply();
                        Intent intent = new Intent(context, TestInstruction_Activity.class);
                        intent.putExtra("testId", testId);
                        intent.putExtra("TotalDuration", time);
                        intent.putExtra("testName", testName);
                        context.startActivity(intent);

                        // The test has already been launched at this point, so this toast only
                        // tells the user that offline data is in use.
                        if (!Connection.getInstance(context).isOnline()) {
                            Toast.makeText(context, "No Internet Connection Available, We are showing offline Data!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (!Connection.getInstance(context).isOnline()) {
                            Toast.makeText(context, "No Internet Connection Available. Try Again!", Toast.LENGTH_LONG).show();
                        } else {
                            Dialog.setMessage("Please wait your Test is loading...");
                            Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            Dialog.show();
                            Dialog.setCanceledOnTouchOutside(false);
                            // Set before FetchImages starts, so a second tap made during the
                            // download hits the isRunning guard instead of starting another
                            // download.
                            TestListNew.isRunning = true;
                            new FetchImages(context, testId, studentID, "" + testItems.get((int) v.getTag()).TestVersion, new IResponseListener() {
                                @Override
                                public void onSuccess(String message) {
                                    // The key is the string FetchImages passes back, not the local
                                    // testId.
                                    TestListNew.testStatus.put(message, true);
                                    TestListNew.isRunning = false;
                                    if (null != Dialog)
                                        Dialog.dismiss();
                                    // The item is looked up through currentposition, which the
                                    // isRunning guard keeps unchanged until this callback clears
                                    // the flag.
                                    String time = testItems.get(currentposition).TestDurationMinutes;
                                    String testId = testItems.get(currentposition).TestID;
                                    String testName = testItems.get(currentposition).TestName;
                                    SharedPreferences.Editor storeDuration = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                    storeDuration.putString("TotalDuration", time);
                                    storeDuration.putString("testId", testId);
                                    storeDuration.apply();

                                    Intent intent = new Intent(context, TestInstruction_Activity.class);
                                    intent.putExtra("testId", testId);
                                    intent.putExtra("TotalDuration", time);
                                    intent.putExtra("testName", testName);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(String message) {
                                    TestListNew.testStatus.put(message, false);
                                    TestListNew.isRunning = false;
                                    if (null != Dialog)
                                        Dialog.dismiss();
                                    Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void progressUpdate(float message) {
                                    if (null != Dialog && Dialog.isShowing())
                                        Dialog.setProgress((int) message);
                                }
                            });
                        }
                    }

                    break;
                // Both alert cases show the same dialog, and only the message text set by
                // getTestCurrentStatus differs.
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
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Online download path. Unlike setLocalData, it ignores TestListNew.testStatus and always
     * downloads when the status is GOTOTEST.
     */
    private void setData(View v) {
        if (TestListNew.isRunning) {
            Toast.makeText(context, "Test is downloading in background please wait for some moment !", Toast.LENGTH_LONG).show();
            return;
        }
        Dialog = new ProgressDialog(context);
        currentposition = (int) v.getTag();
        // When offline, it shows a toast and skips the status check entirely, so no alert appears.
        if (!Connection.getInstance(context).isOnline()) {
            Toast.makeText(context, "Test not Downloaded. Connect to internet!", Toast.LENGTH_LONG).show();
        } else {
            Eaxm_db_bean item = testItems.get((int) v.getTag());
            String testId = item.TestID;
            int status = getTestCurrentStatus(item.ScheduleTypeId, item.SelectedSlotId, getTime(item.ScheduleStartDateTime), getTime(item.ScheduleEndDateTime), getTime(item.CreatedDateTime));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(false);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            switch (status) {
                case GOTOTEST:
                    // Each download gets its own ProgressDialog, created above, which the
                    // callbacks dismiss.
                    Dialog.setMessage("Please wait your Test is loading...");
                    Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    Dialog.show();
                    Dialog.setCanceledOnTouchOutside(false);
                    TestListNew.isRunning = true;
                    System.out.println("TestListAdapterNew.setLocalData" + testId);
                    new FetchImages(context, testId, studentID, "" + testItems.get((int) v.getTag()).TestVersion, new IResponseListener() {
                        @Override
                        public void onSuccess(String message) {
                            TestListNew.testStatus.put(message, true);
                            TestListNew.isRunning = false;
                            if (null != Dialog)
                                Dialog.dismiss();
                            String time = testItems.get(currentposition).TestDurationMinutes;
                            String testId = testItems.get(currentposition).TestID;
                            String testName = testItems.get(currentposition).TestName;
                            SharedPreferences.Editor storeDuration = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            storeDuration.putString("TotalDuration", time);
                            storeDuration.putString("testId", testId);
                            storeDuration.apply();
                            Intent intent = new Intent(context, TestInstruction_Activity.class);
                            intent.putExtra("testId", testId);
                            intent.putExtra("TotalDuration", time);
                            intent.putExtra("testName", testName);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onError(String message) {
                            TestListNew.testStatus.put(message, false);
                            TestListNew.isRunning = false;
                            if (null != Dialog)
                                Dialog.dismiss();
                            Toast.makeText(context, "Test is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void progressUpdate(float message) {
                            if (null != Dialog && Dialog.isShowing())
                                Dialog.setProgress((int) message);
                        }
                    });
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
        }
    }

    /**
     * Requests the server's version text for TestId. It starts the test from local files only when
     * that text equals the saved version and one of the local files (TestId + "Instr" or "Section"
     * + TestId) exists; otherwise it downloads through setData. A failed request only shows a
     * toast and starts nothing.
     */
    private String getTestVersion(String TestId, View View) {
        // A one-element array lets the anonymous callback assign a value that the enclosing method
        // can read.
        final String[] versionHolder = {""};
        RestApiController.getInstance(context).get(context, "http://service.example/api/GetTestVersion?TestId=" + TestId.trim(), new com.tech.restapi.IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (response != null) {
                    try {
                        versionHolder[0] = response.toString();
                        //Test version matching logic here for both local and online.
                        if (getTestVersion(TestId).equalsIgnoreCase(response.toString())) {
                            //Same version
                            if (CommonUtils.isTestFileExist(context, TestId + "Instr") || CommonUtils.isTestFileExist(context, "Section" + TestId)) {
                                //Uses the local Data and starts Test
                                setLocalData(View);
                            } else {
                                //Retrives the Data from server and creates local file and starts test
                                setData(View);
                            }
                        } else {
                            //Not same version
                            //Retrives the Data from server and creates local file and start test
                            setData(View);
                            // The new version is saved as soon as the download starts, before its
                            // result is known.
                            saveTestVersion(response.toString(), TestId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during the comparison falls back to a full download.
                        versionHolder[0] = "NA";
                        setData(View);
                    }
                }
            }

            @Override
            public void onErrorResponse(String message) {
                // On a request error no download or local start happens, so the user has to tap
                // again.
                versionHolder[0] = "NA";
                Toast.makeText(context, "Server Error, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        // The click handler in onBindViewHolder discards this return value, and all work happens
        // inside the callback.
        return versionHolder[0];
    }

    /**
     * Stores the server's JSON array text as the version for TestId, overwriting any earlier
     * value.
     */
    public void saveTestVersion(String questionbean, String TestId) {
        SharedPreferences.Editor editor = mprePreferences.edit();
        editor.putString("Version" + TestId, questionbean);
        editor.apply();
    }

    /**
     * Returns "NA" when no version is saved. Since a JSONArray's text starts with "[", it never
     * matches a server reply, and the first check for a test always downloads.
     */
    public String getTestVersion(String TestId) {
        String questionbean;
        questionbean = mprePreferences.getString("Version" + TestId, "NA");
        return questionbean;
    }

    /**
     * Compares the schedule window with a reference time taken from Created rather than the device
     * clock, and falls back to the clock only when Created does not parse. The branches are tested
     * in order, so the first match wins, and each non-GOTOTEST result also sets message.
     */
    private int getTestCurrentStatus(int testSchedule, String selectedSlotID, String Start, String End, String Created) {
        Calendar CurrentTime = Calendar.getInstance();
        try {
            // A Created value of "null" throws NumberFormatException here, leaving the reference
            // at the current time.
            CurrentTime.setTimeInMillis(Long.parseLong(Created));
        } catch (Exception e) {
            CurrentTime = Calendar.getInstance();
        }
        Calendar StartTime = null;
        Calendar EndTime = null;
        if (Start != null && !Start.equalsIgnoreCase("null")) {
            try {
                // Negative or unparsable values leave StartTime or EndTime null, which the
                // branches below treat as a missing time.
                if (Long.parseLong(Start) >= 0) {
                    StartTime = Calendar.getInstance();
                    StartTime.setTimeInMillis(Long.parseLong(Start));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (End != null && !End.equalsIgnoreCase("null")) {
            try {
                if (Long.parseLong(End) >= 0) {
                    EndTime = Calendar.getInstance();
                    EndTime.setTimeInMillis(Long.parseLong(End));
                }
            } catch (Exception e) {
            }
        }
        // For example, schedule type 2 with Start 1000, End 5000 and a reference time of 3000
        // passes the second test and returns GOTOTEST, while a reference time of 500 reaches the
        // TIMELEFT branch.
        if (testSchedule == 4 && StartTime == null) {
            //Schedule type 4 without a start time goes straight to the test
            return GOTOTEST;
        } else if (testSchedule != 4 && StartTime != null && EndTime != null && (CurrentTime.getTimeInMillis() >= StartTime.getTimeInMillis()) && (CurrentTime.getTimeInMillis() <= EndTime.getTimeInMillis())) {
            //Go to the test if the current time lies between start and end time
            return GOTOTEST;
        } else if (testSchedule != 4 && StartTime != null && (CurrentTime.getTimeInMillis() < StartTime.getTimeInMillis())) {
            // The formatter uses the device's default time zone, so the times shown follow the
            // phone's zone.
            SimpleDateFormat formater = new SimpleDateFormat("dd-MMM-yyyy  hh:mm:ss a", Locale.US);
            //If current time is before the start time, show when the test starts and, if known, ends
            String Sdate = formater.format(StartTime.getTimeInMillis());
            String Edate = EndTime != null ? formater.format(EndTime.getTimeInMillis()) : null;
            message = " Test will start on " + Sdate + (Edate != null ? " and end on " + Edate : "");
            return TIMELEFT;
        } else if (testSchedule != 4 && (EndTime == null || CurrentTime.getTimeInMillis() > EndTime.getTimeInMillis()) && (!selectedSlotID.equalsIgnoreCase("0"))) {
            message = "Test time over ! Contact Your Admin";
            return CONTACTYOURADMIN;
        } else if (testSchedule == 4 || selectedSlotID.equalsIgnoreCase("-1")) {
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        } else if (testSchedule != 4 && (EndTime == null || CurrentTime.getTimeInMillis() > EndTime.getTimeInMillis()) && (selectedSlotID != null && selectedSlotID.equalsIgnoreCase("0"))) {
            //Show Contact your admin
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        } else if (StartTime != null && testSchedule == 1) {
            //If any case not covered and if it is scheduled with a start time then show contact admin
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        } else {
            message = "Contact Your Admin";
            return CONTACTYOURADMIN;
        }
    }

}
