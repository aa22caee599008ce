/*
 * Fills two lists of test results. onCreateView binds an expandable list of per-package groups and
 * a recycler of results that belong to no package, then calls loadResults. Offline, loadResults
 * shows the stored results. Online, it sends one request for all results, which are stored and
 * filtered down to those with no package. It sends another request for the package list, which
 * starts one request per package, and each non-empty answer becomes a group. The packageResults
 * list and the no-result label are shared by these callbacks, whose completion order the code does
 * not fix.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.ResultFragmentAdapter;
import com.zalvitec.Adapter.ResultListAdapter;
import com.zalvitec.Bean.ResultCenterBean;
import com.zalvitec.Bean.Result_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Result tab: the student's results, those of each test package in its group and below them
 * those of tests in no package. Online they come from the server and are kept in the database
 * (page "test_list"); offline the stored ones are listed.
 */
public class Results extends Fragment {
    /**
     * Groups shown in the expandable list. packageAdapter holds this same list object, so it is
     * cleared and appended to in place, never replaced.
     */
    private final ArrayList<ResultCenterBean> packageResults = new ArrayList<>();
    private ResultListAdapter packageAdapter;
    private ResultFragmentAdapter resultAdapter;
    private ExpandableListView packageList;
    private TextView noResult;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.results, container, false);
        packageList = (ExpandableListView) view.findViewById(R.id.result_package_list);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.result_recycler);
        noResult = (TextView) view.findViewById(R.id.no_result);
        packageAdapter = new ResultListAdapter(packageResults, getActivity());
        packageList.setAdapter(packageAdapter);
        // Starts empty; showResults hands it the rows once they are loaded.
        resultAdapter = new ResultFragmentAdapter(getActivity(), new ArrayList<Result_db_bean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(resultAdapter);
        loadResults();
        return view;
    }

    private void loadResults() {
        // The page number tags stored rows. It is 0 when there are no arguments or the key is
        // missing.
        final int pageNo = getArguments() == null ? 0 : getArguments().getInt("test_list");
        if (!Connection.getInstance(getActivity()).isOnline()) {
            // Offline, the stored rows are shown as they are; nothing here filters them by
            // package.
            showResults(new Database(getActivity()).getResultListdata());
            return;
        }
        String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.METHOD_RESULTLIST
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (getActivity() == null) {
                    return;
                }
                Database database = new Database(getActivity());
                database.open();
                // Clears this page's stored rows before the fresh set is written, so a result the
                // server no longer returns is not kept.
                database.deleteResultTable(pageNo);
                database.close();
                ArrayList<Result_db_bean> single = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject o = response.optJSONObject(i);
                    Result_db_bean bean = bean(o);
                    // Every result is stored, whatever its package, tagged with
                    // CommonUtils.RESULT_TYPE and the page number.
                    database.insertResultList(bean.TestID, bean.TestName, bean.Marks, bean.Rank, bean.Percentile,
                            bean.TotalCorrect, bean.TotalInCorrect, bean.UnAttempted, bean.MaximumMarks, bean.MappedUrl,
                            CommonUtils.RESULT_TYPE, pageNo);
                    // optInt gives 0 when PackageId is missing, so such rows count as unpackaged.
                    // Packaged results reach the screen through the group requests instead.
                    if (o.optInt("PackageId") == 0) {
                        single.add(bean);
                    }
                }
                showResults(single);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
        // Emptied before the package list is requested, so loading again does not repeat groups.
        packageResults.clear();
        final String student = studentId;
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.METHOD_GETTESTPACKAGELIST
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // The activity check in the loop condition stops new package requests once the
                // fragment has left its activity.
                for (int i = 0; getActivity() != null && i < response.length(); i++) {
                    Testpackage_bean pkg = new Testpackage_bean();
                    pkg.TestPackageId = response.optJSONObject(i).optInt("TestPackageId");
                    pkg.PackageName = response.optJSONObject(i).optString("PackageName");
                    // One request per package. Groups are appended in the order their responses
                    // arrive, not in package-list order.
                    loadPackageResults(pkg, student);
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
    }

    private void loadPackageResults(final Testpackage_bean pkg, String studentId) {
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.GET_RESULT_LIST_BY_PACKAGE_ID
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentId + "&PackageId=" + pkg.TestPackageId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // A package that has no results gets no group.
                if (getActivity() == null || response.length() == 0) {
                    return;
                }
                ResultCenterBean group = new ResultCenterBean();
                group.resultId = pkg.TestPackageId;
                group.resultName = pkg.PackageName;
                group.resultList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    group.resultList.add(bean(response.optJSONObject(i)));
                }
                packageResults.add(group);
                packageAdapter.notifyDataSetChanged();
                // Expands every group, earlier ones included, so all results are shown opened.
                for (int i = 0; i < packageResults.size(); i++) {
                    packageList.expandGroup(i);
                }
                // Any group hides the label, even when the unpackaged list is empty.
                noResult.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
    }

    private void showResults(ArrayList<Result_db_bean> list) {
        resultAdapter.setList(list);
        // The label shows only if both lists are empty at this moment. For example, 0 unpackaged
        // results with 2 groups already added hides it, and groups that arrive later hide it in
        // loadPackageResults.
        noResult.setVisibility(list.isEmpty() && packageResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps one JSON result to a bean. Missing strings become empty and missing flags become false,
     * so no field throws.
     */
    private static Result_db_bean bean(JSONObject o) {
        Result_db_bean bean = new Result_db_bean();
        bean.TestID = o.optString("TestID");
        bean.TestName = o.optString("TestName");
        bean.Marks = o.optString("Marks");
        bean.TotalCorrect = o.optString("TotalCorrect");
        bean.TotalInCorrect = o.optString("TotalInCorrect");
        bean.Rank = o.optString("Rank");
        bean.Percentile = o.optString("Percentile");
        bean.MappedUrl = o.optString("MappedUrl");
        bean.UnAttempted = o.optString("UnAttempted");
        bean.MaximumMarks = o.optString("MaximumMarks");
        bean.ShowSummary = o.optBoolean("ShowSummary");
        bean.ShowTopicAnalysis = o.optBoolean("ShowTopicAnalysis");
        bean.ShowQuestionAnalysis = o.optBoolean("ShowQuestionAnalysis");
        return bean;
    }
}
