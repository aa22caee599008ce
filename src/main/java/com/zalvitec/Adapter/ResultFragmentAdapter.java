/*
 * Lists test results with test id, name, rank, progress and score, and opens a result web screen
 * when a row is tapped. When online, a tap shows a CustomAdsDialogActivity whose progress bar
 * tracks a FetchResults download for that test. On success the result screen opens either after
 * the dialog's button step (if still online) or at once. When offline, it checks the local
 * Database for a stored summary and opens the screen only if one exists, otherwise it shows a
 * toast. The student id is read once from default SharedPreferences and appended to each result's
 * mapped URL.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.database.Database;
import com.tech.dheyaias.FetchResults;
import com.tech.dheyaias.IResponseListener;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.zalvitec.Activity.CustomAdsDialogActivity;
import com.zalvitec.Activity.WebView_URL;
import com.zalvitec.Bean.Result_db_bean;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * adapter for result fragment view.
 *
 * @see {@link RecyclerView.Adapter <ResultFragmentAdapter.MyViewHolder>}
 */
public class ResultFragmentAdapter extends RecyclerView.Adapter<ResultFragmentAdapter.MyViewHolder> {
    /**
     * A separate copy; setList replaces its contents rather than sharing the caller's list.
     */
    private ArrayList<Result_db_bean> resultList;
    private Context context;
    /**
     * Uses the default locale with at most two fraction digits, so "87.456" shows as "87.46".
     */
    private NumberFormat nf;
    /**
     * Read once in the constructor; a later change to the stored id is not seen by this adapter.
     */
    private String studentID;

    public ResultFragmentAdapter(Context context, ArrayList<Result_db_bean> result_list) {
        resultList = new ArrayList<>(result_list);
        this.context = context;
        nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        studentID = prefs.getString("studentId", null);
    }

    /**
     * The contents are cleared and copied, then every row is redrawn by notifyDataSetChanged.
     */
    public void setList(ArrayList<Result_db_bean> result_list) {
        resultList.clear();
        resultList.addAll(result_list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_list_item, parent, false);
        return new MyViewHolder(mainView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The adapter position is captured for the click handler and also kept in the layout's
        // tag.
        final int pos = holder.getAdapterPosition();
        holder.mainLayout.setTag(pos);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity at tap time decides between downloading the result and reading
                // stored data.
                if (Connection.getInstance(context).isOnline()) {
                    int type = 4;
                    // The same value, 4, is passed to enableButtonAfterTestLoad below.
                    final CustomAdsDialogActivity ads = new CustomAdsDialogActivity(context, type);
                    ads.show();
                    // The dialog stays up during the download, since tapping outside cannot cancel
                    // it.
                    ads.setCanceledOnTouchOutside(false);
                    final Result_db_bean resultDbBean = resultList.get(pos);
                    // The test id and the three Show flags go to FetchResults, whose callbacks
                    // drive the dialog and decide whether the result screen opens.
                    new FetchResults(context, resultDbBean.TestID, resultDbBean.ShowSummary, resultDbBean.ShowTopicAnalysis, resultDbBean.ShowQuestionAnalysis, new IResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            // Connectivity is checked again after the download. If still online,
                            // the screen opens only once the dialog's own listener reports
                            // success; if offline, the dialog is dismissed and the screen opens at
                            // once.
                            if (Connection.getInstance(context).isOnline()) {
                                ads.enableButtonAfterTestLoad(4, new IResponseListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        String mappedURL = resultDbBean.MappedUrl;
                                        // The student id is appended directly to MappedUrl with no
                                        // separator; the same extras are sent on all three paths
                                        // that open WebView_URL.
                                        String url = resultDbBean.MappedUrl + studentID;
                                        Intent serviceIntent = new Intent(context, WebView_URL.class);
                                        serviceIntent.putExtra("url", url);
                                        serviceIntent.putExtra("testName", resultDbBean.TestName);
                                        serviceIntent.putExtra("testId", resultDbBean.TestID);
                                        serviceIntent.putExtra("rank", resultDbBean.Rank);
                                        serviceIntent.putExtra("progress", resultDbBean.Percentile);
                                        serviceIntent.putExtra("Score", resultDbBean.Marks);
                                        serviceIntent.putExtra("ShowSummary", resultDbBean.ShowSummary);
                                        serviceIntent.putExtra("ShowTopicAnalysis", resultDbBean.ShowTopicAnalysis);
                                        serviceIntent.putExtra("ShowQuestionAnalysis", resultDbBean.ShowQuestionAnalysis);
                                        context.startActivity(serviceIntent);
                                    }

                                    // An error or progress report from the dialog step does
                                    // nothing here, so the screen does not open in that case.
                                    @Override
                                    public void onError(String error) {
                                    }

                                    @Override
                                    public void progressUpdate(float result) {
                                    }
                                });
                            } else {
                                ads.dismiss();
                                int pos = (int) v.getTag();
                                String mappedURL = resultDbBean.MappedUrl;
                                String url = resultDbBean.MappedUrl + studentID;
                                Intent serviceIntent = new Intent(context, WebView_URL.class);
                                serviceIntent.putExtra("url", url);
                                serviceIntent.putExtra("testName", resultDbBean.TestName);
                                serviceIntent.putExtra("testId", resultDbBean.TestID);
                                serviceIntent.putExtra("rank", resultDbBean.Rank);
                                serviceIntent.putExtra("progress", resultDbBean.Percentile);
                                serviceIntent.putExtra("Score", resultDbBean.Marks);
                                serviceIntent.putExtra("ShowSummary", resultDbBean.ShowSummary);
                                serviceIntent.putExtra("ShowTopicAnalysis", resultDbBean.ShowTopicAnalysis);
                                serviceIntent.putExtra("ShowQuestionAnalysis", resultDbBean.ShowQuestionAnalysis);
                                context.startActivity(serviceIntent);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed download dismisses the dialog and shows a long toast; no
                            // screen is opened.
                            ads.dismiss();
                            Toast.makeText(context, "Result is not downloaded completely. Please check your Internet!", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void progressUpdate(float result) {
                            // Progress is applied only while the dialog is showing and has a bar;
                            // the float is truncated, so 42.9 sets 42.
                            if (ads.isShowing()) {
                                if (ads.progressBar != null) {
                                    ads.progressBar.setProgress((int) result);
                                }
                            }
                        }
                    });
                } else {
                    // The offline path opens the database, reads the summary for this test id and
                    // closes it before deciding.
                    Result_db_bean resultDbBean = resultList.get(pos);
                    Database dbAdapter = new Database(context);
                    dbAdapter.open();
                    String data = dbAdapter.getResultSummaryListdata(resultDbBean.TestID);
                    dbAdapter.close();
                    // Only a non-null stored summary counts as available offline; otherwise a
                    // short toast names the test.
                    if (data != null) {
                        int pos = (int) v.getTag();
                        String mappedURL = resultDbBean.MappedUrl;
                        String url = resultDbBean.MappedUrl + studentID;
                        Intent serviceIntent = new Intent(context, WebView_URL.class);
                        serviceIntent.putExtra("url", url);
                        serviceIntent.putExtra("testName", resultDbBean.TestName);
                        serviceIntent.putExtra("testId", resultDbBean.TestID);
                        serviceIntent.putExtra("rank", resultDbBean.Rank);
                        serviceIntent.putExtra("progress", resultDbBean.Percentile);
                        serviceIntent.putExtra("Score", resultDbBean.Marks);
                        serviceIntent.putExtra("ShowSummary", resultDbBean.ShowSummary);
                        serviceIntent.putExtra("ShowTopicAnalysis", resultDbBean.ShowTopicAnalysis);
                        serviceIntent.putExtra("ShowQuestionAnalysis", resultDbBean.ShowQuestionAnalysis);
                        context.startActivity(serviceIntent);
                    } else {
                        Toast.makeText(context, "No Offline Data Available for " + resultDbBean.TestName + ". Check Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        holder.testIdText.setText("Test Id : " + resultList.get(pos).TestID);
        holder.testNameText.setText(resultList.get(pos).TestName);
        // The rank shows with its label on a second line.
        holder.rankText.setText(resultList.get(pos).Rank + "\n Rank");

        // A percentile equal to the na string, ignoring case, is shown as na. A numeric one is
        // formatted, so "12.3456" shows as "12.35\n Progress". Any exception, including a null or
        // non-numeric value, also falls back to na.
        try {
            if (!resultList.get(pos).Percentile.equalsIgnoreCase(context.getString(R.string.na))) {
                String result = nf.format(Double.parseDouble(resultList.get(pos).Percentile));
                holder.progressText.setText(result + "\n Progress");
            } else {
                holder.progressText.setText(R.string.na);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.progressText.setText(R.string.na);
        }

        // The score follows the same rule as the percentile: na is kept, numbers are formatted to
        // two decimals, and any exception shows na.
        try {
            if (!resultList.get(pos).Marks.equalsIgnoreCase(context.getString(R.string.na))) {
                String result = nf.format(Double.parseDouble(resultList.get(pos).Marks));
                holder.scoreText.setText(result + "\n Score");
            } else {
                holder.scoreText.setText(R.string.na);
            }

        } catch (Exception e) {
            e.printStackTrace();
            holder.scoreText.setText(R.string.na);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the item id.
        return position;
    }

    /**
     * the class creates the bean instance of the views and classes to be used in {@link RecyclerView.Adapter <ResultFragmentAdapter.MyViewHolder>}
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView testNameText;
        TextView testIdText;
        TextView scoreText;
        TextView rankText;
        TextView progressText;
        /**
         * The whole row is the tap target; its tag holds the adapter position set at bind time.
         */
        LinearLayout mainLayout;

        private MyViewHolder(View view) {
            super(view);
            testNameText = view.findViewById(R.id.tv_test_name1);
            testIdText = view.findViewById(R.id.tv_test_exam1);
            scoreText = view.findViewById(R.id.tvScore);
            rankText = view.findViewById(R.id.tvRank);
            progressText = view.findViewById(R.id.txtProgress);
            mainLayout = view.findViewById(R.id.mainlayout);
        }
    }
}
