/*
 * Fragment that shows an e-book summary from its arguments: title, description, chapter and topic
 * counts, a read-progress donut, a read/total count, the file types present, a cover image and a
 * creation date. The topic total is the sum of the "totalhtml", "totalfile" and "totalvideo"
 * argument strings, each parsed as an integer. Both the progress percent and the read/total text
 * come from that total and the "totalread" int. Everything is built once in onCreateView, and the
 * fragment keeps no fields.
 */
package com.zalvitec.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bargraph.DonutProgress;
import com.squareup.picasso.Picasso;
import com.tech.dheyaias.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SetTextI18n")
public class OverView extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainview = inflater.inflate(R.layout.ebooks_description, container, false);

        DonutProgress mBookProgress;

        View mHeaderLayout = mainview.findViewById(R.id.header_layout);

        mBookProgress = (DonutProgress) mHeaderLayout.findViewById(R.id.read_progress);

        TextView mHeading, mDetails, mCreatedDate, mLastReadDate;
        TextView mNoOfChapter, mNoOfTopic, mFileType;
        ImageView mCoverImage;

        TextView lastReadCount = (TextView) mHeaderLayout.findViewById(R.id.last_read_text);
        // The label beside the read count is hidden, leaving only the count text set below.
        lastReadCount.setVisibility(View.GONE);

        mCreatedDate = (TextView) mHeaderLayout.findViewById(R.id.created_count);
        mLastReadDate = (TextView) mHeaderLayout.findViewById(R.id.last_read_count);
        mHeading = (TextView) mHeaderLayout.findViewById(R.id.heading);
        mCoverImage = (ImageView) mHeaderLayout.findViewById(R.id.book_cover);

        mDetails = (TextView) mainview.findViewById(R.id.details_textView);

        mNoOfChapter = (TextView) mainview.findViewById(R.id.no_of_chapters);
        mNoOfTopic = (TextView) mainview.findViewById(R.id.no_of_topics);
        mFileType = (TextView) mainview.findViewById(R.id.file_type);

        mNoOfChapter.setText("No. of Chapters : " + getArguments().getString("totalchapter"));

        mHeading.setText(getArguments().getString("headername"));

        mDetails.setText(getArguments().getString("bookletdescp"));

        // The three counts arrive as strings and must each parse as an integer.
        int mTotalFilesQtyInt = Integer.parseInt(getArguments().getString("totalhtml")) + Integer.parseInt(getArguments().getString("totalfile")) + Integer.parseInt(getArguments().getString("totalvideo"));

        String mTotalFilesQtyStr = String.valueOf(mTotalFilesQtyInt);

        mNoOfTopic.setText("No. of Topics : " + mTotalFilesQtyStr);

        // Integer percent of topics read: 7 of 20 gives 35 and 1 of 3 gives 33. A zero total gives
        // 0 instead of dividing by zero.
        float mReadedPercentageFloat = mTotalFilesQtyInt > 0 ? (getArguments().getInt("totalread", 0) * 100) / mTotalFilesQtyInt : 0;

        int mReadedPercentInt = (int) mReadedPercentageFloat;

        mBookProgress.setProgress(mReadedPercentInt);

        // Shown as "read / total", for example "7 / 20".
        mLastReadDate.setText((getArguments().getInt("totalread", 0)) + " / " + mTotalFilesQtyStr + "\n");

        // Any non-zero count first sets the three-type label. The checks below overwrite it for
        // each exact mix of zero and non-zero counts, so that text stays only when all three
        // counts are non-zero. When all three are zero, no text is set.
        if (getArguments().getString("totalhtml").equalsIgnoreCase("0") && getArguments().getString("totalfile").equalsIgnoreCase("0") && getArguments().getString("totalvideo").equalsIgnoreCase("0")) {

        } else {
            mFileType.setText("File Type : HTML, PDF, VIDEO");
        }

        if ((!getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (!getArguments().getString("totalfile").equalsIgnoreCase("0")) && (getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : HTML, PDF");
        }

        if ((!getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (getArguments().getString("totalfile").equalsIgnoreCase("0")) && (!getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : HTML, VIDEO");
        }


        if ((getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (!getArguments().getString("totalfile").equalsIgnoreCase("0")) && (!getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : PDF,VIDEO");
        }

        if ((!getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (getArguments().getString("totalfile").equalsIgnoreCase("0")) && (getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : HTML");
        }

        if ((getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (!getArguments().getString("totalfile").equalsIgnoreCase("0")) && (getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : PDF");
        }

        if ((getArguments().getString("totalhtml").equalsIgnoreCase("0")) && (getArguments().getString("totalfile").equalsIgnoreCase("0")) && (!getArguments().getString("totalvideo").equalsIgnoreCase("0"))) {
            mFileType.setText("File Type : VIDEO");
        }

        String mBookImage = getArguments().getString("bookletimage");
        // Only http or https locations are fetched with Picasso; any other value shows the bundled
        // cover drawable.
        if (mBookImage.toLowerCase().startsWith("http://") || mBookImage.toLowerCase().startsWith("https://")) {
            Picasso.with(getActivity()).load(getArguments().getString("bookletimage")).into(mCoverImage);
        } else {
            mCoverImage.setImageResource(R.drawable.book_cover);
        }

        String mBookCreatedDate;
        Calendar mCalendar = Calendar.getInstance();
        try {
            // createDate is a string of epoch milliseconds; a missing or non-numeric value falls
            // into the catch and shows "NA".
            mCalendar.setTime(new Date(Long.parseLong(getArguments().getString("createDate"))));
            SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String[] ary = s.format(mCalendar.getTime()).split("-");
            // Keeps the day and month fields of dd-MM-yyyy and joins them as "dd / MM" with a
            // trailing line break, dropping the year.
            mBookCreatedDate = ary[0] + " / " + ary[1].toUpperCase() + "\n";
            mCreatedDate.setText(mBookCreatedDate);
        } catch (Exception e) {
            mCreatedDate.setText("NA");
        }

        return mainview;
    }
}
