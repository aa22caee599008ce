package com.zalvitec.Activity;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tech.dheyaias.R;

/**
 * The app's own action bar: a title row (drawer button, title, calendar, search, cart, menu and
 * back buttons) and a search row (back, search field, clear) that the screens switch between.
 * It puts its view into the given ActionBar; the screens wire up the buttons.
 */
public class CustomActionBarAll {

    public TextView actionbartitle, cart_counter;
    public ImageView askme, backbtn, image_icnavigation;
    public EditText searchEditText;
    public Spinner calendarSpinner;
    public View allitemsView, backbutton_search, closebtn, searchicon, searchview_main, cart_layout,
            linear_drawerclick, showCalendar;

    public CustomActionBarAll(Activity activity, ActionBar actionBar) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_actionbar_all, null);
        actionbartitle = (TextView) view.findViewById(R.id.actionbartitle);
        cart_counter = (TextView) view.findViewById(R.id.cart_counter);
        askme = (ImageView) view.findViewById(R.id.askme);
        backbtn = (ImageView) view.findViewById(R.id.backbtn);
        image_icnavigation = (ImageView) view.findViewById(R.id.image_icnavigation);
        searchEditText = (EditText) view.findViewById(R.id.searchEditText);
        calendarSpinner = (Spinner) view.findViewById(R.id.calendarSpinner);
        allitemsView = view.findViewById(R.id.allitemsView);
        backbutton_search = view.findViewById(R.id.backbutton_search);
        closebtn = view.findViewById(R.id.closebtn);
        searchicon = view.findViewById(R.id.searchicon);
        searchview_main = view.findViewById(R.id.searchview_main);
        cart_layout = view.findViewById(R.id.cart_layout);
        linear_drawerclick = view.findViewById(R.id.linear_drawerclick);
        showCalendar = view.findViewById(R.id.showCalendar);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
