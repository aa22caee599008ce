/*
 * Feeds a RecyclerView with a flat list of Schedulemodel rows: a date header for viewType 1 and a
 * schedule line for viewType 2. For a class row, onBindViewHolder builds a subject-by-faculty
 * string and colours the faculty part red through setColor. It also joins the start and end times
 * with an optional location and loads the faculty image. A faculty name of a single space marks a
 * day with no schedule, and an empty start time hides the text lines. notifyDataChanged swaps in a
 * new list and refreshes all rows.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.Schedulemodel;

import java.util.ArrayList;

public class Class_schedule_Adapter extends RecyclerView.Adapter
{
    private final int DATE_VIEW_TYPE = 1;
    private final int CLASS_VIEW_TYPE = 2;
    /**
     * Held by reference: the constructor and notifyDataChanged both store the caller's list
     * itself.
     */
    private ArrayList<Schedulemodel> class_schedule_modelArrayList = new ArrayList<Schedulemodel>();
    private Context context;
    private ImageLoader imageLoader;

    public Class_schedule_Adapter(Context context, ArrayList<Schedulemodel> class_schedule_modelArrayList)
    {
        imageLoader = new ImageLoader(context, false);
        this.class_schedule_modelArrayList = class_schedule_modelArrayList;
        this.context = context;
    }

    /**
     * Clears the current list before storing the argument, so the argument must be a different
     * list object, or it arrives empty.
     */
    public void notifyDataChanged(ArrayList<Schedulemodel> class_schedule_modelArrayList)
    {
        if (this.class_schedule_modelArrayList != null)
        {
            this.class_schedule_modelArrayList.clear();
        }
        this.class_schedule_modelArrayList = class_schedule_modelArrayList;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Stays null for any viewType other than 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == DATE_VIEW_TYPE)
            viewHolder = new TextTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_type_item, parent, false));
        else if (viewType == CLASS_VIEW_TYPE)
            viewHolder = new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_list_item, parent, false));


        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Schedulemodel listItem = class_schedule_modelArrayList.get(position);
        String str = "";
        String descriptionStr = "";
        switch (listItem.viewType)
        {
            case DATE_VIEW_TYPE:
                ((TextTypeViewHolder) holder).dateText.setText(listItem.date);
                ((TextTypeViewHolder) holder).dateText.setVisibility(View.VISIBLE);
                break;
            case CLASS_VIEW_TYPE:
                // LastNode holds the subject label. Break and BREAK are matched exactly, so any
                // other casing is treated as an ordinary class.
                String Name_Faculty = class_schedule_modelArrayList.get(position).LastNode;

                // For example, LastNode Polity and facultyName Staff give Polity by Staff, and its
                // last five characters are later coloured red.
                String FacultyName = Name_Faculty + " by " + class_schedule_modelArrayList.get(position).facultyName;

                // Break clears FacultyName, while BREAK keeps the bare label. In both cases
                // setColor later finds no faculty name in that text and leaves it uncoloured.
                if (Name_Faculty.equals("Break"))
                {
                    FacultyName = "";
                    ((ClassViewHolder) holder).facultyName.setText(Name_Faculty);
                } else if (Name_Faculty.equals("BREAK"))
                {
                    ((ClassViewHolder) holder).facultyName.setText(Name_Faculty);
                    FacultyName = Name_Faculty;
                } else
                {
                    setColor(((ClassViewHolder) holder).facultyName, FacultyName, class_schedule_modelArrayList.get(position).facultyName, Color.RED);
                }


                String StartEndTime;
                // A location counts as absent when it is null, empty or the text null. Otherwise
                // it is appended after the times as at plus the location.
                if ((class_schedule_modelArrayList.get(position).Location != null) && (!class_schedule_modelArrayList.get(position).Location.equalsIgnoreCase("")) && (!class_schedule_modelArrayList.get(position).Location.equalsIgnoreCase("null")))
                {
                    StartEndTime = class_schedule_modelArrayList.get(position).StartTimeOnly + " - " + class_schedule_modelArrayList.get(position).EndTimeOnly + " at " + class_schedule_modelArrayList.get(position).Location;
                    ((ClassViewHolder) holder).timing.setText(StartEndTime);
                } else
                {
                    StartEndTime = class_schedule_modelArrayList.get(position).StartTimeOnly + " - " + class_schedule_modelArrayList.get(position).EndTimeOnly;
                    ((ClassViewHolder) holder).timing.setText(StartEndTime);
                }

                if ((class_schedule_modelArrayList.get(position).name != null) && (!class_schedule_modelArrayList.get(position).name.equalsIgnoreCase("")))
                {
                    ((ClassViewHolder) holder).periodName.setText(class_schedule_modelArrayList.get(position).name);
                    ((ClassViewHolder) holder).periodName.setVisibility(View.VISIBLE);
                } else
                {
                    ((ClassViewHolder) holder).periodName.setVisibility(View.GONE);
                }


                // Fallback image for the empty-schedule case below.
                Bitmap mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                // A facultyName of exactly one space marks a day with no schedule. A message
                // replaces the text, the timing line is blanked and the launcher icon is shown.
                if (class_schedule_modelArrayList.get(position).facultyName.equalsIgnoreCase(" "))
                {
                    ((ClassViewHolder) holder).facultyName.setText("Schedule is not created");
                    ((ClassViewHolder) holder).timing.setText("");
                    ((ClassViewHolder) holder).imageView.setImageBitmap(mDefaultBitmap);
                } else
                {
                    // Time goes on the first line, subject and faculty on the second
                    ((ClassViewHolder) holder).facultyName.setText(StartEndTime);

                    // This overwrites the time text that was put on timing earlier in this bind.
                    // The red span covers the first occurrence of facultyName within FacultyName.
                    setColor(((ClassViewHolder) holder).timing, FacultyName, class_schedule_modelArrayList.get(position).facultyName, Color.RED);

                    imageLoader.DisplayImage(class_schedule_modelArrayList.get(position).FacultyImagePath, ((ClassViewHolder) holder).imageView);
                }

                // A null or empty start time hides both text lines, including the empty-schedule
                // message. periodName ends up hidden in both branches.
                if ((class_schedule_modelArrayList.get(position).StartTimeOnly != null) && (!class_schedule_modelArrayList.get(position).StartTimeOnly.equalsIgnoreCase("")))
                {
                    ((ClassViewHolder) holder).periodName.setVisibility(View.GONE);
                    ((ClassViewHolder) holder).facultyName.setVisibility(View.VISIBLE);
                    ((ClassViewHolder) holder).timing.setVisibility(View.VISIBLE);
                } else
                {
                    ((ClassViewHolder) holder).periodName.setVisibility(View.GONE);
                    ((ClassViewHolder) holder).facultyName.setVisibility(View.GONE);
                    ((ClassViewHolder) holder).timing.setVisibility(View.GONE);
                }


                if ((listItem.Location != null) && (!listItem.Location.equalsIgnoreCase("")) && (!listItem.Location.equalsIgnoreCase("null")))
                {
                    str = "<font color=\"#3F51B5\">Location : </font> ";
                    descriptionStr = str + "" + listItem.Location;
                    ((ClassViewHolder) holder).location.setText(Html.fromHtml(descriptionStr));
                    ((ClassViewHolder) holder).location.setVisibility(View.VISIBLE);
                } else
                {
                    ((ClassViewHolder) holder).location.setVisibility(View.GONE);
                }

                // Hidden when the description is null, empty or the text null in any case.
                // Otherwise it is shown as plain text.
                if ((listItem.class_description != null) && (!listItem.class_description.equalsIgnoreCase("")) && (!listItem.class_description.equalsIgnoreCase("null")))
                {
                    ((ClassViewHolder) holder).description.setText(listItem.class_description);
                    ((ClassViewHolder) holder).description.setVisibility(View.VISIBLE);
                } else
                {
                    ((ClassViewHolder) holder).description.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Setting the text as SPANNABLE makes getText return a Spannable that can be coloured in
     * place. Only the first occurrence of toSpan is coloured. For example, text Polity by Staff
     * with toSpan Staff gives start 10 and a span from 10 to 15. If toSpan is absent, indexOf
     * gives -1, setSpan throws, and the empty catch leaves the text plain.
     */
    private void setColor(TextView textview, String text, String toSpan, int color)
    {
        textview.setText(text, TextView.BufferType.SPANNABLE);
        try
        {
            Spannable s = (Spannable) textview.getText();
            int start = text.indexOf(toSpan);
            s.setSpan(new ForegroundColorSpan(color), start, start + toSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e)
        {

        }
    }


    @Override
    public int getItemCount()
    {
        return class_schedule_modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        int type;
        // Returns -1 for any tag other than 1 or 2.
        switch (class_schedule_modelArrayList.get(position).viewType)
        {
            case DATE_VIEW_TYPE:
                type = DATE_VIEW_TYPE;
                break;
            case CLASS_VIEW_TYPE:
                type = CLASS_VIEW_TYPE;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    public static class TextTypeViewHolder extends RecyclerView.ViewHolder
    {
        TextView dateText;

        public TextTypeViewHolder(View v)
        {
            super(v);
            dateText = v.findViewById(R.id.date);
        }
    }

    /**
     * Fields are package-private so onBindViewHolder can set them directly. The ids come from the
     * schedule list item layout.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder
    {

        TextView facultyName, timing, periodName, location;
        ImageView imageView;
        TextView description;

        public ClassViewHolder(View v)
        {
            super(v);
            facultyName = v.findViewById(R.id.tvschedule_faculty_Name);
            timing = v.findViewById(R.id.schedule_timing);
            periodName = v.findViewById(R.id.periodname);
            imageView = v.findViewById(R.id.image_view_round);
            description = v.findViewById(R.id.description_text_view);
            location = v.findViewById(R.id.location_text_view);
        }
    }

}
