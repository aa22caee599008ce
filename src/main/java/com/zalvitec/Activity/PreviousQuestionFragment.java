/*
 * Fragment that lists the stored questions for one tab, leaving out those dated today. newInstance
 * puts the tab id in the "currenttab" argument. onCreateView reads that tab's rows from the
 * Database, turns the remaining rows into PreviousQuestionBean items for the adapter, and shows an
 * empty message when none remain. On item click it rebuilds the static arrayList with the same
 * filter, then opens Previous_Qestion with the chosen question's id and date.
 */
package com.zalvitec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.zalvitec.Adapter.PreviousQuestionAdapter;
import com.zalvitec.Bean.PreviousQuestionBean;
import com.zalvitec.Bean.QuestionList_db_bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PreviousQuestionFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance. onCreateView clears it and SetPreviousQuestion
     * refills it, so the instance that ran last decides its contents.
     */
    public static ArrayList<QuestionList_db_bean> arrayList;
    /**
     * Raw rows for this tab as read from the database, kept so SetPreviousQuestion can filter them
     * again without another query.
     */
    private ArrayList<QuestionList_db_bean> arrayList_local;

    private ArrayList<PreviousQuestionBean> prevQuesList;
    private String que_date;

    /**
     * Stays null when no "currenttab" argument was given, and is then passed unchanged to the
     * query.
     */
    private String tabid;

    public static PreviousQuestionFragment newInstance(String text) {
        PreviousQuestionFragment f = new PreviousQuestionFragment();
        Bundle b = new Bundle();
        b.putString("currenttab", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_previous_question, container, false);
        TextView txt_nopest = (TextView) mainView.findViewById(R.id.txt_notest);
        String currentTabCheck = getArguments().getString("currenttab");
        arrayList = new ArrayList<QuestionList_db_bean>();
        ListView lvPreviousQuestionList = (ListView) mainView.findViewById(R.id.lvprevious_QuestionList);
        Database database = new Database(getActivity());
        prevQuesList = new ArrayList<PreviousQuestionBean>();

        if (currentTabCheck != null)
            tabid = currentTabCheck;

        // The query runs between open and close, and the returned list is used after the database
        // is closed.
        database.open();
        arrayList_local = database.getQuestionListData(tabid);
        database.close();
        Calendar currCal = Calendar.getInstance();
        // Today in the stored date's format (dd-MMM-yyyy, as QuestionListFragmentParent writes it).
        String currentdate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(currCal.getTime());
        if (arrayList_local.size() > 0) {
            for (int i = 0; i < arrayList_local.size(); i++) {

                String questionText = arrayList_local.get(i).getBodyText();
                que_date = arrayList_local.get(i).getCurrenDate();
                // Skip today's question and entries without a usable date
                try {
                    // Calling trim on a null date throws, and the catch then skips that row just
                    // like a row dated today.
                    if (que_date.trim().equalsIgnoreCase(currentdate))
                        continue;
                } catch (Exception e) {
                    continue;
                }
                PreviousQuestionBean bean = new PreviousQuestionBean();
                bean.setQuestion(questionText);
                bean.setDate(que_date);
                bean.ansID = arrayList_local.get(i).getCorrectans();
                bean.selId = arrayList_local.get(i).getAnsSelected();
                bean.questId = arrayList_local.get(i).getQuestionId();
                bean.isMultiChoice = arrayList_local.get(i).ismultichoice;
                bean.questionType = arrayList_local.get(i).questiontype;
                prevQuesList.add(bean);
            }
            PreviousQuestionAdapter previousQuestionAdapter = new PreviousQuestionAdapter(
                    prevQuesList, getActivity(), this);
            lvPreviousQuestionList.setAdapter(previousQuestionAdapter);

        }
        // This uses the filtered count. With no past question to show, the empty message
        // replaces the list.
        if (prevQuesList.isEmpty()) {
            txt_nopest.setVisibility(View.VISIBLE);
            lvPreviousQuestionList.setVisibility(View.GONE);
        }
        return mainView;
    }

    /**
     * Rebuilds the static arrayList from arrayList_local with the same today and null-date filter
     * as onCreateView. When arrayList_local is empty, the list is left as it was.
     */
    public void SetPreviousQuestion() {
        if (arrayList_local.size() > 0) {
            arrayList = new ArrayList<QuestionList_db_bean>();
            Calendar currCal = Calendar.getInstance();
            String currentdate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(currCal.getTime());
            for (int i = 0; i < arrayList_local.size(); i++) {
                que_date = arrayList_local.get(i).getCurrenDate();
                try {
                    if (que_date.trim().equalsIgnoreCase(currentdate))
                        continue;
                } catch (Exception e) {
                    continue;
                }
                arrayList.add(arrayList_local.get(i));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SetPreviousQuestion();
        Intent previousqueslis = new Intent(getActivity(), Previous_Qestion.class);
        // position indexes prevQuesList, the filtered list the adapter shows, not arrayList_local.
        previousqueslis.putExtra("quesID", prevQuesList.get(position).questId);
        previousqueslis.putExtra("value", prevQuesList.get(position).getDate());
        startActivity(previousqueslis);
    }
}
