/*
 * Shows a chapter's content items in a ListView: each row holds the item's title and a kind label
 * mapped from contenttypeid. setList swaps in a new list and redraws. Rows are recycled as they
 * come, since there is only one view type.
 */
package com.zalvitec.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.ChapterContent_Bean;

import java.util.ArrayList;

/**
 * The content items of a chapter: each row shows the item's title and its kind (HTML, file or
 * video, by contenttypeid as BookletChaptercontent numbers them).
 */
public class chaptercontentAdapter extends BaseAdapter {

    private ArrayList<ChapterContent_Bean> list;
    private final Activity activity;

    public chaptercontentAdapter(ArrayList<ChapterContent_Bean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /** Shows the given items instead (the list is held, not copied). */
    public void setList(ArrayList<ChapterContent_Bean> list) {
        // The list is held, not copied, so the caller's later changes show on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a single view type, any recycled view fits.
            convertView = LayoutInflater.from(activity).inflate(R.layout.chaptercontent_item, parent, false);
        }
        ChapterContent_Bean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.content_title)).setText(bean.contenttitle);
        ((TextView) convertView.findViewById(R.id.content_kind)).setText(kind(bean.contenttypeid));
        return convertView;
    }

    /**
     * Maps type 1 to HTML, 2 to File, and 3 or 4 to Video; any other id gives an empty label.
     */
    private static String kind(int contenttypeid) {
        switch (contenttypeid) {
            case 1:
                return "HTML";
            case 2:
                return "File";
            case 3:
            case 4:
                return "Video";
            default:
                return "";
        }
    }
}
