/*
 * Feeds TestItem entries to an AdapterView, each row showing a test's code, name, duration and
 * maximum marks in test_popup_layout. A row is inflated only when convertView is null. Its four
 * TextViews are then kept in a ViewTestHolder stored as the view's tag, so reused rows skip the
 * lookups and are only refilled.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.TestItem;

import java.util.ArrayList;

public class TestPopUpAdapter extends BaseAdapter {
    private ArrayList<TestItem> testItems;
    private Context context;


    public TestPopUpAdapter(ArrayList<TestItem> testItems, Context context){
        this.testItems = testItems;
        this.context = context;
    }


    @Override
    public int getCount() {
        return testItems.size();
    }

    @Override
    public Object getItem(int position) {
        return testItems.get(position);
    }

    /**
     * The ID is the position, so it does not follow an item if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewTestHolder viewTestHolder ;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params declared on the root element of
            // the layout are not applied to the row.
            convertView = inflater.inflate(R.layout.test_popup_layout, null);

            viewTestHolder = new ViewTestHolder();
            viewTestHolder.testCodeView = (TextView) convertView.findViewById(R.id.tTestCode);
            viewTestHolder.testExamView = (TextView) convertView.findViewById(R.id.tTestExam);
            viewTestHolder.testDurationView = (TextView) convertView.findViewById(R.id.tTestDuratio);
            viewTestHolder.testMarksView = (TextView) convertView.findViewById(R.id.tTestMarks);

            // Storing the holder as the tag is what lets the else branch recover it when a row is
            // reused.
            convertView.setTag(viewTestHolder);

        } else {
            viewTestHolder = (ViewTestHolder) convertView.getTag();
        }

        // Every bind overwrites all four fields, so a reused row never keeps text from its earlier
        // item.
        viewTestHolder.testCodeView.setText(testItems.get(position).getTestCode());
        viewTestHolder.testExamView.setText(testItems.get(position).getTestName());
        viewTestHolder.testDurationView.setText(testItems.get(position).getDuration());
        viewTestHolder.testMarksView.setText(testItems.get(position).getMaxMarks());
        return convertView;
    }

    static class ViewTestHolder{
        TextView testCodeView;
        TextView testExamView;
        TextView testDurationView;
        TextView testMarksView;
    }

}
