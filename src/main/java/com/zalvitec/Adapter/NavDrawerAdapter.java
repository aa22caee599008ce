/*
 * Feeds the side drawer's ListView with one header row followed by the drawer items, so every item
 * sits one position below its index in the list. Two view types keep recycled header views and
 * item views apart. The header reads the student's name and id from SessionManager each time it is
 * drawn, which is why notifyData refreshes it.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.NavDrawerItem;
import com.zalvitec.prefrence.SessionManager;

import java.util.ArrayList;

/**
 * The side drawer's list: row 0 is the student's profile header, which opens the profile through
 * {@link NavigationItemClick}; rows 1..n are the drawer items 0..n-1.
 */
public class NavDrawerAdapter extends BaseAdapter {

    /**
     * Called when the profile header is tapped.
     */
    public interface NavigationItemClick {
        void onSuccess();
    }

    private final Context context;
    private final ArrayList<NavDrawerItem> navDrawerItems;
    private final NavigationItemClick navigationItemClick;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, NavigationItemClick navigationItemClick) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.navigationItemClick = navigationItemClick;
    }

    /** Shows the header again with the student's current details. */
    public void notifyData() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty item list still gives a count of 1.
        return navDrawerItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header has no item and returns null; position p above 0 maps to item p-1.
        return position == 0 ? null : navDrawerItems.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 an item, so a header is only ever handed a recycled
        // header view.
        return position == 0 ? 0 : 1;
    }

    /** The header handles its own tap, so the list's item click never sees row 0. */
    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nav_drawer_header, parent, false);
            }
            SessionManager session = SessionManager.getInstance(context);
            String name = session.getStudentName();
            ((TextView) convertView.findViewById(R.id.profile_name)).setText(
                    session.getStudentId() == null ? "Guest" : (name == null || name.isEmpty() ? "My Profile" : name));
            // The listener is set again on each bind; it always calls the same callback.
            convertView.findViewById(R.id.profile__main_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationItemClick.onSuccess();
                }
            });
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nav_drawer_item, parent, false);
        }
        // Position 1 shows item 0, and so on.
        NavDrawerItem item = navDrawerItems.get(position - 1);
        ((ImageView) convertView.findViewById(R.id.nav_icon)).setImageResource(item.drawableId);
        ((TextView) convertView.findViewById(R.id.nav_title)).setText(item.getTitle());
        return convertView;
    }
}
