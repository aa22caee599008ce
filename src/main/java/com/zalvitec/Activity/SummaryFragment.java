/*
 * Shows the result summary of the test whose testId comes from the host activity's intent.
 * onCreateView binds the views, then looks for a cached JSON summary of that test in Database and
 * renders it through setData. The server is asked only when nothing is cached and the device is
 * online. In that case the response is cached and then rendered from the same text, so the screen
 * always shows what is stored.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.prefrence.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends Fragment {
    private TextView tvQmt;
    private TextView marks;
    private TextView percentage;
    private TextView percentile;
    private TextView correct;
    private TextView incorrect;
    private TextView partialcorrect;
    private TextView overall;
    private TextView cutoff;
    private TextView attempt;
    private Database db;
    private String testID;
    /**
     * Made visible by setData once there is data to show.
     */
    private TableLayout table;

    public SummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View summaryTab = inflater.inflate(R.layout.result_summary, container, false);
        tvQmt = (TextView) summaryTab.findViewById(R.id.Q_m_t_data);
        marks = (TextView) summaryTab.findViewById(R.id.marks_data);
        percentage = (TextView) summaryTab.findViewById(R.id.percentage_data);
        percentile = (TextView) summaryTab.findViewById(R.id.percentile_data);
        correct = (TextView) summaryTab.findViewById(R.id.correct_ans_data);
        incorrect = (TextView) summaryTab.findViewById(R.id.incorrect_data);
        partialcorrect = (TextView) summaryTab.findViewById(R.id.partial_correct_data);
        overall = (TextView) summaryTab.findViewById(R.id.overallrank_data);
        cutoff = (TextView) summaryTab.findViewById(R.id.cutoff_data);
        attempt = (TextView) summaryTab.findViewById(R.id.attempt_percent_data);
        // testID keys both the database lookup and the server request.
        testID = getActivity().getIntent().getStringExtra("testId");
        table = (TableLayout) summaryTab.findViewById(R.id.tableRow);
        db = new Database(getActivity());
        try {
            if (getActivity() != null) {
                db.open();
                String resultSummaryData = db.getResultSummaryListdata(testID);
                db.close();
                // A cached summary is always preferred over the network. When offline with nothing
                // cached, setData still runs with null, and any exception it throws is caught
                // below.
                if (resultSummaryData != null || !Connection.getInstance(getActivity()).isOnline()) {
                    setData(resultSummaryData);
                } else {
                    getResultSummaryData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return summaryTab;
    }

    private void getResultSummaryData() {
        String partnerId = "YOUR_PARTNER_ID";
        // The query carries the partner id, the test id and the session's student id.
        String baseUri = "http://service.example/api/GetResultSummaryData" + "?PartnerId=" + partnerId + "&TestID=" + testID + "&StudentId=" + SessionManager.getInstance(getActivity()).getStudentId();

        RestApiController.getInstance(getActivity()).get(getActivity(), baseUri, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray result) {
                try {
                    db.open();
                    // Clears the stored summary, stores this response under testID and renders
                    // that same string; the finally block closes the database even if parsing
                    // fails.
                    db.deleteresultSummary();
                    db.insertResultSummaryList(testID, result.toString());
                    setData(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }

            // On error the views stay unfilled and no cache entry is written.
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Reads only the first object of the array; an empty array or a missing key throws
     * JSONException to the caller. Example: TotalQuestion 100, MaximumMarks 200 and
     * TotalDurationInMinutes 120 show as "100/200/120".
     */
    private void setData(String summaryData) throws JSONException {
        JSONArray jArray = new JSONArray(summaryData);
        JSONObject jObject = jArray.getJSONObject(0);
        SectionWise_bean reportGraph;
        reportGraph = new SectionWise_bean();
        reportGraph.TotalQuestion = "" + jObject.getString("TotalQuestion");
        reportGraph.MaximumMarks = "" + jObject.getString("MaximumMarks");
        reportGraph.TotalDuration = "" + jObject.getString("TotalDurationInMinutes");
        reportGraph.Marks = "" + jObject.getString("Marks");
        reportGraph.Percentage = "" + jObject.getString("Percentage");
        reportGraph.Overallrank = "" + jObject.getString("OverallRank");
        reportGraph.CutOffStatus = "" + jObject.getString("CutOffStatus");
        reportGraph.CorrectAns = "" + jObject.getString("CorrectAns");
        reportGraph.PartialCorrect = "" + jObject.getString("PartialCorrectAns");
        reportGraph.InCorrect = "" + jObject.getString("IncorrectAns");
        reportGraph.Percentile = "" + jObject.getString("Percentile");
        reportGraph.weightAttempted = "" + jObject.getString("WeightedAttempt");
        reportGraph.weightedunattempt = "" + jObject.getString("WeightedUnAttempt");
        reportGraph.Attempted = "" + jObject.getString("Attempted");
        // The views are filled only while the fragment is still attached to an activity, since the
        // server reply can arrive later.
        if (getActivity() != null) {
            table.setVisibility(View.VISIBLE);
            try {
                tvQmt.setText(reportGraph.TotalQuestion + "/" + reportGraph.MaximumMarks + "/" + reportGraph.TotalDuration);
                marks.setText(reportGraph.Marks);
                percentage.setText(reportGraph.Percentage);
                // Percentile goes through Html.fromHtml, so markup in the value is rendered rather
                // than shown as text.
                percentile.setText(Html.fromHtml(reportGraph.Percentile));
                incorrect.setText(reportGraph.InCorrect);
                // org.json getString returns the text "null" for a JSON null, so both that and a
                // Java null show the "na" string resource.
                if (reportGraph.CutOffStatus != null && !reportGraph.CutOffStatus.equalsIgnoreCase("null")) {
                    cutoff.setText(reportGraph.CutOffStatus);
                } else {
                    cutoff.setText(R.string.na);
                }
                overall.setText(reportGraph.Overallrank);
                correct.setText(reportGraph.CorrectAns);
                partialcorrect.setText(reportGraph.PartialCorrect);
                attempt.setText(reportGraph.Attempted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
