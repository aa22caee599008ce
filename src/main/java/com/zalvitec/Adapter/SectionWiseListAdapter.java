/*
 * Shows one row per SectionWise_bean: a name plus four value columns whose fields depend on the
 * mode passed to the constructor. Rows alternate between a tinted and a white background by
 * position.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.SectionWise_bean;

import java.util.ArrayList;

import lecho.lib.hellocharts.util.ChartUtils;

public class SectionWiseListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SectionWise_bean> questionList;
	/**
	 * Holder is a field rather than a local, reassigned at the start of every getView call, so it
	 * always refers to the row being bound in that call.
	 */
	ViewHolder holder;
	/**
	 * Fixed for the adapter's life. Mode 0 shows left, total, correct and incorrect counts with a
	 * chart colour on the name. Mode 1 shows high, average, your score and cut-off status. Mode 2
	 * shows rank, percentile and aptitude and hides the total column. Any other value fills only
	 * the name and background.
	 */
	int mode = 0;

	public SectionWiseListAdapter(ArrayList<SectionWise_bean> questionList,
			Context context, int mode) {
		this.questionList = questionList;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int index) {
		return questionList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.sectionwise_sub_fragment_list, null);
			holder = new ViewHolder();
			holder.subNameText = convertView
					.findViewById(R.id.subName);
			holder.correctText = convertView
					.findViewById(R.id.correct);
			holder.incorrectText = (TextView) convertView.findViewById(R.id.incorrect);
			holder.leftText = (TextView) convertView.findViewById(R.id.leftcorrect);
			holder.totalText = (TextView) convertView.findViewById(R.id.total);
			holder.bgLayout = convertView.findViewById(R.id.linear_bg);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.subNameText.setText(questionList.get(position).Name);
		// Odd positions get the result-summary tint and even ones white. This is set on every bind
		// so recycled rows match their position.
		if (position % 2 != 0)
			holder.bgLayout.setBackgroundColor(context.getResources().getColor(
					R.color.color_textbgresultsummary));
		else
			holder.bgLayout.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		if (mode == 0) {
			holder.leftText.setText(questionList.get(position).Left);
			holder.totalText.setText(questionList.get(position).Total);
			holder.correctText.setText(questionList.get(position).CorrectAns);
			holder.incorrectText
					.setText(questionList.get(position).InCorrect);
			// The name colour is picked by row position through ChartUtils.pickColor; modes 1 and
			// 2 leave the name colour as inflated.
			holder.subNameText.setTextColor(ChartUtils.pickColor(position));
		} else if (mode == 1) {
			holder.correctText.setText(questionList.get(position).High);
			holder.incorrectText.setText(questionList.get(position).Average);
			holder.leftText.setText(questionList.get(position).Your);
			holder.totalText.setText(questionList.get(position).CutOffStatus);
		} else if (mode == 2) {
			holder.correctText.setText(questionList.get(position).Rank);
			holder.incorrectText.setText(questionList.get(position).Percentile);
			holder.leftText.setText(questionList.get(position).Aptitude);
			// Because the mode never changes, every recycled row is also in mode 2, so the hidden
			// total column never needs to be made visible again.
			holder.totalText.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView subNameText;
		TextView totalText;
		TextView leftText;
		TextView correctText;
		TextView incorrectText;
		LinearLayout bgLayout;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

}
