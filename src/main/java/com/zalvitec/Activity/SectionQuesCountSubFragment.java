/*
 * Renders one page of the section-wise result: a column chart plus a list of per-section rows. The
 * "position" argument picks the page kind: 0 is question counts, 1 is scores, 2 is peer indices.
 * onCreateView reads the section list straight from the parent SectionWiseFragment, builds the
 * list rows through addSections and wires the view more/less toggle. It then sizes the chart and
 * calls generateSubcolumnsData for kinds 0 and 1, and hides the chart for kind 2. The type,
 * inflater and arrayListsub fields are set in onCreateView and read by every helper, so the
 * helpers only work after it has run.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class SectionQuesCountSubFragment extends Fragment {
    /**
     * Set from the "position" argument; it stays 0 when no arguments are supplied, which gives the
     * question-count page.
     */
    private int type; // Question_count(0), Score(1), PeerIndices(2)
    private ColumnChartView chart;
    private LinearLayout linearLayout,linear_sectionlist;
    private LayoutInflater inflater;
    /**
     * Chart dimensions; onCreateView replaces these defaults before generateSubcolumnsData reads
     * them, so only the per-type values set there matter.
     */
    private int numSubcolumns = 3;
    private int numColumns = 10;
    /**
     * Same list object as the parent's arrayList field, not a copy, so it holds whatever the
     * parent had loaded when this page was created.
     */
    private ArrayList<SectionWise_bean> arrayListsub;
    private TextView tv_view_more;
    /**
     * True while the row list shows every section, false while it shows only the first two; reset
     * on each view creation because the list is first built collapsed.
     */
    boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sectionwise_sub_fragment, container, false);
        expanded = false;
        // Kept in a field because addSections and addItems inflate rows later, outside the scope
        // of the inflater parameter.
        this.inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getArguments() != null) {
            type = getArguments().getInt("position");
        }
        chart = (ColumnChartView) view.findViewById(R.id.chart);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        linearLayout=(LinearLayout)view. findViewById(R.id.linear_sectionname);
        linear_sectionlist = (LinearLayout)view.findViewById(R.id.linear_sectionlist);
        tv_view_more = (TextView)view.findViewById(R.id.tv_view_more);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)chart.getLayoutParams();
        // The chart takes a third of the full display height, e.g. a 1920 px tall display gives a
        // 640 px chart.
        linearParams.height = (height/3);
        if(getParentFragment()!=null)
            arrayListsub = ((SectionWiseFragment)getParentFragment()).arrayList;
        if(arrayListsub !=null && arrayListsub.size()>0){
            linear_sectionlist.removeAllViews();
            // Peer indices (type 2) list every section; the other kinds show at most two rows
            // while collapsed, e.g. 5 sections give 2 rows and 1 section gives 1.
            int cond = (type==2)?arrayListsub.size():(arrayListsub.size()>2)?2:arrayListsub.size();
            for(int i=0;i<cond;i++){
                // The row index doubles as the colour index, so the section name is tinted to
                // match its subcolumn colour on the question-count chart.
                View v = addSections(arrayListsub.get(i),i);
                linear_sectionlist.addView(v);
            }
        }
        // The toggle only appears when rows were actually hidden, so the collapse branch below can
        // always read indices 0 and 1.
        if(arrayListsub !=null && arrayListsub.size()>2 && type!=2){
            tv_view_more.setVisibility(View.VISIBLE);
        }
        tv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!expanded){
                    expanded = true;
                    tv_view_more.setText(R.string.view_less);
                    // Rows are rebuilt from scratch on each toggle rather than shown or hidden one
                    // by one.
                    linear_sectionlist.removeAllViews();
                    for(int i=0;i<arrayListsub.size();i++){
                        View v = addSections(arrayListsub.get(i),i);
                        linear_sectionlist.addView(v);
                    }
                }
                else{
                    expanded = false;
                    tv_view_more.setText(R.string.view_more);
                    linear_sectionlist.removeAllViews();
                    for(int i=0;i<2;i++){
                        View v = addSections(arrayListsub.get(i),i);
                        linear_sectionlist.addView(v);
                    }
                }
            }
        });
        if (type == 0) {
            if(getParentFragment()!=null)
                numSubcolumns = ((SectionWiseFragment)getParentFragment()).arrayList.size();
            numColumns = 3;
            generateSubcolumnsData();
        } else if (type == 1) {
            // Score: one column per section, each with three subcolumns (Your, Average, High).
            numSubcolumns = 3;
            numColumns = ((SectionWiseFragment)getParentFragment()).arrayList.size();
            generateSubcolumnsData();
        }
        else if(type == 2){
            chart.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds the column chart data from arrayListsub according to type and tracks the largest
     * plotted value, so the vertical axis can be pinned from 0 to that value. Every plotted field
     * must parse as a float; otherwise Float.parseFloat throws and no chart data is set.
     */
    private void generateSubcolumnsData() {
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        float maxval = 0;
        // The legend row is cleared before either pass, but only the score branch refills it; for
        // question counts the tinted section names in the list serve as the key.
        linearLayout.removeAllViews();
        if(type==0){

        for (int i = 0; i < numColumns; ++i) {
            values = new ArrayList<SubcolumnValue>();

            // Becomes the x-axis label for this column once the inner loop has run; it stays empty
            // if there are no sections.
            String data="";
            for (int j = 0; j < numSubcolumns; ++j) {
                // The column index i selects which field is read (0 Correct, 1 Incorrect, 2 Left),
                // while subcolumn j is section j, coloured with pickColor(j).
                if(i==0){
                    data ="Correct";
                    SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).CorrectAns), ChartUtils.pickColor(j));
                    subcolumnValue.update(1);
                    values.add(subcolumnValue);
                    maxval = (maxval < Float.parseFloat(arrayListsub.get(j).CorrectAns))?Float.parseFloat(arrayListsub.get(j).CorrectAns):maxval;
                }
                if(i==1){
                    data ="Incorrect";
                    SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).InCorrect), ChartUtils.pickColor(j));
                    subcolumnValue.update(1);
                    values.add(subcolumnValue);
                    maxval = (maxval < Float.parseFloat(arrayListsub.get(j).InCorrect))?Float.parseFloat(arrayListsub.get(j).InCorrect):maxval;
                }
                if(i==2){
                    data ="Left";
                    SubcolumnValue subcolumnValue = new SubcolumnValue(Float.parseFloat(arrayListsub.get(j).Left), ChartUtils.pickColor(j));
                    subcolumnValue.update(1);
                    values.add(subcolumnValue);
                    maxval = (maxval < Float.parseFloat(arrayListsub.get(j).Left))?Float.parseFloat(arrayListsub.get(j).Left):maxval;
                }
            }

            // Axis value i lines up with column i, so each label sits under its matching bar
            // group.
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(data);
            axisValues.add(axisValue);
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            SimpleColumnChartValueFormatter columnChartValueFormatter = new SimpleColumnChartValueFormatter();
            // Bar labels show one decimal place, e.g. 12 is drawn as 12.0.
            columnChartValueFormatter.setDecimalDigitsNumber(1);
            column.setFormatter(columnChartValueFormatter);
            columns.add(column);
        }
        }
        else if(type==1){
            for (int i = 0; i < numColumns; ++i) {
                values = new ArrayList<SubcolumnValue>();
                values.add(new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).Your), ChartUtils.pickColor(0)));
                values.add(new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).Average), ChartUtils.pickColor(1)));
                values.add(new SubcolumnValue(Float.parseFloat(arrayListsub.get(i).High), ChartUtils.pickColor(2)));
                maxval = (maxval < Float.parseFloat(arrayListsub.get(i).Your))?Float.parseFloat(arrayListsub.get(i).Your):maxval;
                maxval = (maxval < Float.parseFloat(arrayListsub.get(i).Average))?Float.parseFloat(arrayListsub.get(i).Average):maxval;
                maxval = (maxval < Float.parseFloat(arrayListsub.get(i).High))?Float.parseFloat(arrayListsub.get(i).High):maxval;
                // Legend entries are added once, on the first column, in the same colour order as
                // the three subcolumns.
                if(i==0){
                    addItems(ChartUtils.pickColor(0), "Your");
                    addItems(ChartUtils.pickColor(1),"Average");
                    addItems(ChartUtils.pickColor(2),"High");
                }
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(arrayListsub.get(i).Name);
                axisValues.add(axisValue);
                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(false);
                SimpleColumnChartValueFormatter columnChartValueFormatter = new SimpleColumnChartValueFormatter();
                columnChartValueFormatter.setDecimalDigitsNumber(1);
                column.setFormatter(columnChartValueFormatter);
                columns.add(column);
            }
        }

        ColumnChartData data = new ColumnChartData(columns);
        data.setValueLabelBackgroundEnabled(false);
        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(true);
        axisX.setValues(axisValues);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        chart.setColumnChartData(data);
        // Zoom and container scrolling are horizontal only, so many sections can be panned
        // sideways while the y-range stays fixed.
        chart.setZoomType(ZoomType.HORIZONTAL);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // The viewport is copied from the chart's computed one and then fixed to 0..maxval.
        // Disabling viewport calculation afterwards stops the chart from recomputing and
        // overriding these bounds. With values 4, 9 and 7, the y-range becomes 0 to 9 and the
        // tallest bar reaches the top.
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        v.top = maxval;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        chart.setViewportCalculationEnabled(false);
    }

    /**
     * Appends one legend entry (colour swatch plus text) to linearLayout; each entry gets layout
     * weight 1, so the entries share the row width equally.
     */
    private void addItems(int color,String txt){
        View view= inflater.inflate(R.layout.graphcolorlistitem,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView textView=(TextView)view.findViewById(R.id.txt_first);
        View imageView=view.findViewById(R.id.color_item);
        imageView.setBackgroundColor(color);
        textView.setText(txt);
        linearLayout.addView(view);
    }

    /**
     * Inflates one list row for a section and fills its four value slots according to type. The
     * color argument is an index into ChartUtils.pickColor and is only used on the question-count
     * page.
     */
    private View addSections(SectionWise_bean sectionWise_bean,int color) {
        View v = inflater.inflate(R.layout.sectionwise_subfrag_list_new,null);
        TextView subName = (TextView)v.findViewById(R.id.subName);
        TextView correct = (TextView)v.findViewById(R.id.correct);
        TextView incorrect = (TextView)v.findViewById(R.id.incorrect);
        TextView lefts = (TextView)v.findViewById(R.id.leftcorrect);
        TextView total = (TextView)v.findViewById(R.id.total);
        RelativeLayout totallayout = (RelativeLayout) v.findViewById(R.id.totallayout);

        TextView correct_data = (TextView)v.findViewById(R.id.Correct_data);
        TextView incorrect_data = (TextView)v.findViewById(R.id.Incorrect_data);
        TextView left_data = (TextView)v.findViewById(R.id.left_data);
        TextView total_data = (TextView)v.findViewById(R.id.total_data);

        subName.setText(sectionWise_bean.Name);


        if(type==0)
        {

            lefts.setText(sectionWise_bean.Left);
            left_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_con, 0, 0, 0);
            total.setText(sectionWise_bean.Total);
            total_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.total, 0, 0, 0);
            correct.setText(sectionWise_bean.CorrectAns);
            correct_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.correct, 0, 0, 0);
            incorrect.setText(sectionWise_bean.InCorrect);
            incorrect_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.incorrect, 0, 0, 0);

            subName.setTextColor(ChartUtils.pickColor(color));
        }
        else if(type==1)
        {
            // The score page reuses the same slots with other meanings: correct shows High,
            // incorrect shows Average, left shows Your, total shows the cut-off status, and the
            // captions are retitled to match.
            correct.setText(sectionWise_bean.High);
            incorrect.setText(sectionWise_bean.Average);
            lefts.setText(sectionWise_bean.Your);
            total.setText(sectionWise_bean.CutOffStatus);

            correct_data.setText("High");
            incorrect_data.setText("Average");
            left_data.setText("Your's");
            total_data.setText("Cutt Off");
        }
        else if(type == 2){
            correct.setText(sectionWise_bean.Rank);
            correct_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank, 0, 0, 0);
            incorrect.setText(sectionWise_bean.Percentile);
            incorrect_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.percentile, 0, 0, 0);
            lefts.setText(sectionWise_bean.Aptitude);
            left_data.setCompoundDrawablesWithIntrinsicBounds(R.drawable.aptitude, 0, 0, 0);

            correct_data.setText("Rank");
            incorrect_data.setText("%Tile");
            left_data.setText("Aptitude");

            // Peer indices have only three values, so the total slot and its layout are hidden.
            total.setVisibility(View.GONE);
            totallayout.setVisibility(View.GONE);
        }


        return v;
    }
}
