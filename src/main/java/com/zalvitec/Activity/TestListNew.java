/*
 * Shows the student's tests in a RecyclerView. Offline, they come from the database's list of
 * remaining tests. Online, the test list reply first replaces the stored rows and is then shown.
 * The static save does this delete-then-insert for any package id and returns the beans for
 * display.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.TestListAdapterNew;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The student's tests that belong to no package, shown under the packages of the Test tab. Online
 * they come from the server and are kept in the database (package 0, single test) for offline use.
 * The statics are the state of the test downloads and of the last test taken.
 */
public class TestListNew extends Fragment {
    /** A test download (FetchImages) is running; the lists refuse another meanwhile. */
    public static boolean isRunning = false;
    /** Test id to whether its download completed. */
    public static Map<String, Boolean> testStatus = new HashMap<>();
    /** A test was submitted; the Test tab refreshes its lists (TestPackage.testSubmitRefresh). */
    public static boolean isTestSubmitted = false;

    /**
     * The adapter holds this very list, so show refills it in place instead of replacing it.
     */
    private final ArrayList<Eaxm_db_bean> tests = new ArrayList<>();
    private TestListAdapterNew adapter;
    private TextView noTest;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_list_new, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.test_recycler);
        noTest = (TextView) view.findViewById(R.id.no_test);
        adapter = new TestListAdapterNew(tests, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Tests are loaded each time the view is created.
        loadTests();
        return view;
    }

    public void loadTests() {
        if (getActivity() == null) {
            return;
        }
        // The offline path opens the database only for this one read and closes it again.
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Database database = new Database(getActivity());
            database.open();
            show(database.getAllRemainingTestList());
            database.close();
            return;
        }
        String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        // The error callback is empty, so after a failure the list keeps whatever it showed
        // before.
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.METHOD_TESTLIST
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // 0 and 1 store these rows as package 0 and as single tests.
                    ArrayList<Eaxm_db_bean> list = save(new Database(getActivity()), response, 0, 1);
                    show(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
    }

    private void show(ArrayList<Eaxm_db_bean> list) {
        tests.clear();
        tests.addAll(list);
        adapter.notifyDataSetChanged();
        // The "no test" text is shown only when the list is empty.
        noTest.setVisibility(tests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the stored tests of the package (0: of none) with the rows of the reply and returns
     * them.
     */
    static ArrayList<Eaxm_db_bean> save(Database database, JSONArray rows, int packageId, int singleTest) throws JSONException {
        ArrayList<Eaxm_db_bean> list = new ArrayList<>();
        database.open();
        // Deleting first means tests missing from the reply disappear, and an empty reply clears
        // the package. Missing fields become "" or 0 through optString and optInt.
        database.deleteExamByPackageID(packageId);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            Eaxm_db_bean bean = new Eaxm_db_bean();
            bean.StudentID = o.optString("StudentID");
            bean.TestID = o.optString("TestID");
            bean.TestName = o.optString("TestName");
            bean.MaximumMarks = o.optString("MaximumMarks");
            bean.TestDurationMinutes = o.optString("TestDurationMinutes");
            bean.TotalQuestion = o.optString("TotalQuestion");
            bean.CreatedDateTime = o.optString("CreatedDateTime");
            bean.ScheduleStartDateTime = o.optString("ScheduleStartDateTime");
            bean.ScheduleEndDateTime = o.optString("ScheduleEndDateTime");
            bean.MappedUrl = o.optString("MappedUrl");
            bean.ScheduleTypeId = o.optInt("ScheduleTypeId");
            bean.TestVersion = o.optInt("TestVersion");
            bean.PartnerID = o.optString("PartnerID");
            bean.AllotedSetId = o.optString("AllotedSetId");
            bean.SelectedSlotId = o.optString("SelectedSlotId");
            database.insertEaxmProgramList(bean.StudentID, bean.TestID, bean.TestName, bean.TestDurationMinutes,
                    bean.MaximumMarks, bean.TotalQuestion, bean.PartnerID, bean.MappedUrl, bean.SelectedSlotId,
                    bean.AllotedSetId, bean.ScheduleStartDateTime, bean.ScheduleEndDateTime, bean.ScheduleTypeId,
                    bean.CreatedDateTime, bean.TestVersion, packageId, singleTest);
            list.add(bean);
        }
        database.close();
        // The beans are returned in reply order, the same order in which they were inserted.
        return list;
    }
}
