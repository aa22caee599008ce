package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.ChapterContent_Bean;

import java.util.ArrayList;

/**
 * Rows of a chapter's content items on the Current Affairs page: the title and the kind of item
 * (html, file or video).
 */
public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChapterContent_Bean> items;

    public NotificationAdapter(ArrayList<ChapterContent_Bean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** Shows a copy of the list given, so later changes to that list show only through here. */
    public void setList(ArrayList<ChapterContent_Bean> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.current_affairs_item, parent, false);
            holder = new Holder();
            holder.titleText = (TextView) convertView.findViewById(R.id.content_title);
            holder.typeText = (TextView) convertView.findViewById(R.id.content_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChapterContent_Bean bean = items.get(position);
        holder.titleText.setText(bean.contenttitle);
        holder.typeText.setText(bean.contenttype);
        return convertView;
    }

    static class Holder {
        TextView titleText, typeText;
    }
}
