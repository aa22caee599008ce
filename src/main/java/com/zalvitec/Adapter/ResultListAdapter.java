/*
 * Backs a two-level expandable list of test results: each group is a ResultCenterBean whose own
 * resultList holds Result_db_bean rows, and each child row shows test id, name, rank, percentile
 * and marks. Tapping a row opens WebView_URL with the row's fields as extras. Online, the tap
 * first runs FetchResults behind a CustomAdsDialogActivity dialog and opens the page from its
 * success callback. Offline, it opens the page only if the local Database returns summary data for
 * that test. The studentID field is filled while rows are inflated and is read later by the click
 * handlers to build the page URL.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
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
import com.zalvitec.Bean.ResultCenterBean;
import com.zalvitec.Bean.Result_db_bean;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ResultListAdapter extends BaseExpandableListAdapter {
	/**
	 * Outer list of groups, replaced whole by setList and indexed by group position in every
	 * lookup, so each position passed in must be in range.
	 */
	private ArrayList<ResultCenterBean> resultList;
	private Context context;
	private static final int GOTOTEST = 0;
	private String message = "";
	private static final int CONTACTYOURADMIN = 1;
	private static final int TIMELEFT = 2;
	/**
	 * Shared formatter for percentile and marks. It uses the default locale and keeps at most two
	 * fraction digits, so "87.456" shows as 87.46 and "90" as 90.
	 */
	private NumberFormat nf;
	/**
	 * Student id from the default shared preferences. It is set when a child row is inflated and
	 * is appended to MappedUrl when a row is tapped.
	 */
	private String studentID;

	public ResultListAdapter(ArrayList<ResultCenterBean> list, Context context) {
		this.resultList = list;
		this.context = context;
		nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children live in the group bean's own resultList field, not in this adapter.
		return resultList.get(groupPosition).resultList.get(childPosition);
	}

	/**
	 * Swaps the group list without notifying observers, so the list shows the new data only after
	 * notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<ResultCenterBean> list) {
		this.resultList = list;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the child's position inside its group, so the same id repeats across
		// groups.
		return childPosition;
	}

	private String getTime(String apiTimeString) {
		String timeString = "";
		try {
			DateFormat alldateFormat;
			alldateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
					Locale.US);
			if (apiTimeString != null && !apiTimeString.equalsIgnoreCase("null"))
				timeString = alldateFormat.parse(apiTimeString).getTime() + "";
			else
				timeString = "null";

		} catch (Exception e) {
			e.printStackTrace();
			timeString = "null";
		}
		return timeString;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.test_list_item, null);
			// Read only on the inflate path, so it holds the preference value from when a row was
			// created. A missing key gives null, and string concatenation later turns that into
			// the text null in the URL.
			studentID = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("studentId", null);
			holder = new ViewHolder();
			holder.testNameText = convertView
					.findViewById(R.id.tv_test_name1);
			holder.testIdText = convertView
					.findViewById(R.id.tv_test_exam1);
			holder.scoreText = convertView.findViewById(R.id.tvScore);
			holder.rankText = convertView.findViewById(R.id.tvRank);
			holder.progressText = convertView
					.findViewById(R.id.txtProgress);
			holder.mainLayout = convertView
					.findViewById(R.id.mainlayout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mainLayout.setTag(childPosition);
		// A new listener is attached on every bind, so a recycled row always opens the result for
		// its current group and child positions.
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Connection.getInstance(context).isOnline()) {
					// Progress dialog shown while FetchResults runs. Touches outside do not close
					// it, so it stays up until a callback dismisses it or opens the page.
					final CustomAdsDialogActivity activity = new CustomAdsDialogActivity(
							context, 4);
					activity.show();
					activity.setCanceledOnTouchOutside(false);
					final View clickedView = v;
				
					final Result_db_bean resultData = resultList
							.get(groupPosition).resultList.get(childPosition);
					// FetchResults gets the test id and the three Show flags and answers through
					// this listener. Success leads to the page, error closes the dialog with a
					// toast, and progress values drive the dialog's bar.
					FetchResults fr = new FetchResults(context,
							resultData.TestID, resultData.ShowSummary,
							resultData.ShowTopicAnalysis,
							resultData.ShowQuestionAnalysis,
							new IResponseListener() {
								@Override
								public void onSuccess(String message) {
									// Connectivity is checked again when the fetch succeeds. If
									// still online, the dialog's button is enabled and the page
									// opens from that button's success callback. If offline by
									// then, the dialog is dismissed and the page opens at once.
									if (Connection.getInstance(context)
											.isOnline()) {
										activity.enableButtonAfterTestLoad(4,
												new IResponseListener() {
													@Override
													public void onSuccess(
															String message) {
														final int position = (int) clickedView
																.getTag();
														String urlEnd = resultData.MappedUrl;
														// Page URL is MappedUrl with studentID appended
														// directly, with no separator.
														String urlTarget = resultData.MappedUrl
																+ studentID;
														// The same extras are built in all three launch
														// paths: after the dialog button, after a fetch that
														// ends offline, and from offline data. A key added
														// or renamed here must change in the other two so
														// the page gets the same keys however it is reached.
														Intent intent = new Intent(
																context,
																WebView_URL.class);
														intent.putExtra("url",
																urlTarget);
														intent.putExtra(
																"testName",
																resultData.TestName);
														intent.putExtra(
																"testId",
																resultData.TestID);
														intent.putExtra(
																"rank",
																resultData.Rank);
														intent.putExtra(
																"progress",
																resultData.Percentile);
														intent.putExtra(
																"Score",
																resultData.Marks);
														intent.putExtra(
																"ShowSummary",
																resultData.ShowSummary);
														intent.putExtra(
																"ShowTopicAnalysis",
																resultData.ShowTopicAnalysis);
														intent.putExtra(
																"ShowQuestionAnalysis",
																resultData.ShowQuestionAnalysis);
														context.startActivity(intent);
													}

													@Override
													public void onError(
															String error) {
													}

													@Override
													public void progressUpdate(
															float update) {
													}
												});
									} else {
										activity.dismiss();
										final int position = (int) clickedView
												.getTag();
										String urlEnd = resultData.MappedUrl;

										String urlTarget = resultData.MappedUrl
												+ studentID;
										Intent intent = new Intent(context,
												WebView_URL.class);
										intent.putExtra("url", urlTarget);
										intent.putExtra("testName",
												resultData.TestName);
										intent.putExtra("testId",
												resultData.TestID);
										intent.putExtra("rank",
												resultData.Rank);
										intent.putExtra("progress",
												resultData.Percentile);
										intent.putExtra("Score",
												resultData.Marks);
										intent.putExtra("ShowSummary",
												resultData.ShowSummary);
										intent.putExtra("ShowTopicAnalysis",
												resultData.ShowTopicAnalysis);
										intent.putExtra("ShowQuestionAnalysis",
												resultData.ShowQuestionAnalysis);
										context.startActivity(intent);
									}
								}

								@Override
								public void onError(String error) {
									// Failure closes the dialog and starts no activity; only the
									// toast is shown.
									activity.dismiss();
									Toast.makeText(
											context,
											"Result is not downloaded completely. Please check your Internet!",
											Toast.LENGTH_LONG).show();
								}

								@Override
								public void progressUpdate(float update) {
									// The float progress is truncated to int, so 42.9 shows as 42.
									// Updates are dropped once the dialog is closed or has no
									// progress bar.
									if (activity.isShowing()
											&& activity.progressBar != null) {
										activity.progressBar
												.setProgress((int) update);
									}
								}
							});
				} else {
					// Offline, the result opens only when the local database holds summary data
					// for this TestID.
					Result_db_bean resultData = resultList.get(groupPosition).resultList
							.get(childPosition);
				
					// The database is opened and closed around the single lookup by TestID; a null
					// answer leads to the toast branch below.
					Database database = new Database(context);
					database.open();
					String offline_data = ""; 
					offline_data = database
							.getResultSummaryListdata(resultData.TestID);
				
					database.close();
					if (offline_data != null) {
						int position = (int) v.getTag();
						String urlEnd = resultData.MappedUrl;
						String urlTarget = resultData.MappedUrl + studentID;
						Intent intent = new Intent(context, WebView_URL.class);
						intent.putExtra("url", urlTarget);
						intent.putExtra("testName", resultData.TestName);
						intent.putExtra("testId", resultData.TestID);
						intent.putExtra("rank", resultData.Rank);
						intent.putExtra("progress", resultData.Percentile);
						intent.putExtra("Score", resultData.Marks);
						intent.putExtra("ShowSummary", resultData.ShowSummary);
						intent.putExtra("ShowTopicAnalysis",
								resultData.ShowTopicAnalysis);
						intent.putExtra("ShowQuestionAnalysis",
								resultData.ShowQuestionAnalysis);
						context.startActivity(intent);
					} else {
						// Short toast naming the test; no activity is started.
						Toast.makeText(
								context,
								"No Offline Data Available for "
										+ resultData.TestName
										+ ". Check Internet Connection!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		// Row texts are bound on every call, after the holder is found, so recycled rows never
		// keep the previous child's values.
		holder.testIdText.setText("Test Id : "
				+ resultList.get(groupPosition).resultList.get(childPosition).TestID);
		holder.testNameText.setText(resultList.get(groupPosition).resultList
				.get(childPosition).TestName);
		holder.rankText.setText(resultList.get(groupPosition).resultList
				.get(childPosition).Rank + "\n Rank");

		try {
			// A Percentile equal to the na string, ignoring case, shows na. Any other value must
			// parse as a double, else the catch also shows na, as it does for a null Percentile.
			// For example, "12.3456" becomes 12.35 above the word Progress.
			if (!resultList
					.get(groupPosition).resultList.get(childPosition).Percentile
					.equalsIgnoreCase(context.getString(R.string.na))) {
				String progress = nf.format(Double
						.parseDouble(resultList
								.get(groupPosition).resultList.get(childPosition).Percentile));
				holder.progressText.setText(progress + "\n Progress");
			} else {
				holder.progressText.setText(R.string.na);
			}
		} catch (Exception pe) {
			pe.printStackTrace();
			holder.progressText.setText(R.string.na);
		}
		try {
			// Marks follow the same rule as Percentile: the na string, an unparsable value or null
			// all display na. Otherwise the formatted number is shown above the word Score.
			if(!resultList
			.get(groupPosition).resultList.get(childPosition).Marks.equalsIgnoreCase(context.getString(R.string.na))){
				String score = nf.format(Double.parseDouble(resultList
					.get(groupPosition).resultList.get(childPosition).Marks));
				holder.scoreText.setText(score + "\n Score");
			}else{
				holder.scoreText.setText(R.string.na);
			}
		} catch (Exception pe) {
			pe.printStackTrace();
			holder.scoreText.setText(R.string.na);
		}
		return convertView;
	}

	private int getTestCurrentStatus(int Status, String EndResult, String Start,
			String End, String CurrentTime) {
		Calendar currentTime = Calendar.getInstance();
		try {
			currentTime.setTimeInMillis(Long.parseLong(CurrentTime));
		} catch (Exception e) {
			currentTime = Calendar.getInstance();
		}
		Calendar startTime = Calendar.getInstance();
		try {
			if (Start != null && !Start.equalsIgnoreCase("null")
					&& Long.parseLong(Start) >= 0)
				startTime.setTimeInMillis(Long.parseLong(Start));
			else
				startTime = null;
		} catch (Exception e) {
			e.printStackTrace();
			startTime = null;
		}
		Calendar endTime = Calendar.getInstance();
		try {
			if (End != null && !End.equalsIgnoreCase("null")
					&& Long.parseLong(End) >= 0)
				endTime.setTimeInMillis(Long.parseLong(End));
			else
				endTime = null;
		} catch (Exception e) {
			endTime = null;
		}
		if (Status != 4
				&& startTime != null
				&& endTime != null
				&& currentTime.getTimeInMillis() >= startTime.getTimeInMillis()
				&& currentTime.getTimeInMillis() <= endTime.getTimeInMillis()) {
			return GOTOTEST;
		} else if (Status != 4 && startTime != null
				&& currentTime.getTimeInMillis() < startTime.getTimeInMillis()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd-MMM-yyyy  hh:mm:ss");
			String conditionTime = " Test will start on "
					+ dateFormat.format(startTime.getTimeInMillis())
					+ " and end on "
					+ dateFormat.format(endTime.getTimeInMillis());
            message = conditionTime;
			return TIMELEFT;
		} else if (Status != 4 && EndResult.equalsIgnoreCase("-1")) {
			message = "Contact Your Admin";
			return CONTACTYOURADMIN;
		} else if (Status != 4
				&& (endTime == null || currentTime.getTimeInMillis() > endTime
						.getTimeInMillis())
				&& (EndResult == null || !EndResult.equalsIgnoreCase("0"))) {
			message = "Contact Your Admin";
			return CONTACTYOURADMIN;
		} else if (startTime == null || Status != CONTACTYOURADMIN) {
			if (startTime == null || Status != 4) {
				if (Status == 4) {
					return GOTOTEST;
				}
			}
		}
		message = "Contact Your Admin";
		return CONTACTYOURADMIN;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose resultList is null reports zero children instead of throwing.
		if (resultList.get(groupPosition).resultList != null)
			return resultList.get(groupPosition).resultList.size();
		else
			return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return resultList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return resultList.size();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The group header shows only the result name from the group bean.
		ResultCenterBean item = (ResultCenterBean) getGroup(groupPosition);
		PackageViewHolder holder;
		if (convertView == null) {
			holder = new PackageViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.package_list_item, null);
			holder.TestpackageName = convertView
					.findViewById(R.id.packagename);
			holder.showinstruction = convertView
					.findViewById(R.id.showinstruction);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}
		holder.TestpackageName.setText(item.resultName);
		return convertView;
	}

	static class PackageViewHolder {
		public TextView TestpackageName;
		public ImageView showinstruction;
	}

	/**
	 * Caches the child row's views in the convertView tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView testIdText;
		TextView testNameText;
		TextView scoreText;
		TextView rankText;
		TextView progressText;
		LinearLayout mainLayout;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids here are positions, as getGroupId and getChildId return.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is reported selectable; the tap itself is handled by the listener set on
		// mainLayout in getChildView.
		return true;
	}

}
