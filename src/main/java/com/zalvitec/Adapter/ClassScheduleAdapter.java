/*
 * Feeds a RecyclerView with a flat list of Schedulemodel rows, and each row carries its own
 * viewType tag: 1 for a date header, 2 for a class card and 3 for a card that shows only a
 * description, a location and an image. getItemViewType passes the tag through, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Class and description cards are
 * styled by comparing each row's parsed date with currentTimeInMillis, unless calendarFilterType
 * is 1. notifyDataChanged should therefore set both of those values along with the list. One date
 * formatter and one ImageLoader are shared by all rows.
 */
package com.zalvitec.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.Schedulemodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ClassScheduleAdapter extends RecyclerView.Adapter
{
    /**
     * These view type tags are compared with Schedulemodel.viewType both in getItemViewType and in
     * the bind switch, so they must match the values stored in the models.
     */
    private final int DATE_VIEW_TYPE = 1;
    private final int CLASS_VIEW_TYPE = 2;
    private final int CLASS_DESCRIPTION_TYPE = 3;
    private ArrayList<Schedulemodel> class_schedule_modelArrayList = new ArrayList<Schedulemodel>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Reference moment for date styling. A parsed row date must equal it exactly to count as
     * today, so it has to be the millisecond value of a midnight in the default time zone. It
     * stays zero until notifyDataChanged runs, so every row dated after 1970 is styled as
     * upcoming.
     */
    private long currentTimeInMillis;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);
    /**
     * The value 1 turns date styling off: cards stay enabled with the blue date background and the
     * default elevation. Any other value selects today, past or upcoming styling.
     */
    private int calendarFilterType;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show on the next
     * refresh.
     */
    public ClassScheduleAdapter(ArrayList<Schedulemodel> class_schedule_modelArrayList, Context context)
    {
        imageLoader = new ImageLoader(context, false);
        this.class_schedule_modelArrayList = class_schedule_modelArrayList;
        this.context = context;
    }

    /**
     * Clears the list it currently holds before storing the new one. The argument must therefore
     * be a different list object, or it arrives empty. It then stores the date-styling inputs and
     * redraws every row.
     */
    public void notifyDataChanged(ArrayList<Schedulemodel> class_schedule_modelArrayList, long currentTimeInMillis, int calendarFilterType)
    {
        if (this.class_schedule_modelArrayList != null)
        {
            this.class_schedule_modelArrayList.clear();
        }
        this.class_schedule_modelArrayList = class_schedule_modelArrayList;
        // Model dates must read like "05-Mar-21". Locale.US keeps month abbreviations in English
        // whatever the device language. The formatter is also created at field declaration, so
        // class and description rows can be bound before this method has run.
        simpleDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);
        this.currentTimeInMillis = currentTimeInMillis;
        this.calendarFilterType = calendarFilterType;
        notifyDataSetChanged();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Each viewType maps to its own layout and holder class, and onBindViewHolder casts the
        // holder back using the same tag.
        if (viewType == DATE_VIEW_TYPE)
            return new TextTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.date_type_item, parent, false));
        else if (viewType == CLASS_VIEW_TYPE)
            return new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_schedule_model, parent, false));
        else if (viewType == CLASS_DESCRIPTION_TYPE)
            return new ClassDescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.class_schedule_description_type, parent, false));
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Defaults used when calendarFilterType is 1 or the row is upcoming: an enabled card,
        // elevation 5 and the plain class background.
        String str = "";
        long currentDateInMillis;
        boolean enable = true;
        int dateBackground = R.drawable.round_corner_listview_blue;
        int elevation = 5;
        int classBackground = R.drawable.round_corner_listview;
        Schedulemodel schedulemodel = class_schedule_modelArrayList.get(position);
        switch (schedulemodel.viewType)
        {
            case DATE_VIEW_TYPE:
                ((TextTypeViewHolder) holder).dateText.setText(schedulemodel.date);
                ((TextTypeViewHolder) holder).dateText.setVisibility(View.VISIBLE);
                break;
            case CLASS_VIEW_TYPE:
                // All of the class binding sits in one try. A date that fails to parse or a null
                // faculty name throws, the exception is logged, and the setters after that point
                // are skipped for this row.
                try
                {
                    // Past classes are disabled and flat, today's class is raised
                    if (calendarFilterType == 1)
                    {
                        dateBackground = R.drawable.round_corner_listview_blue;
                    } else
                    {
                        // Parsing gives midnight of that day in the default time zone. With
                        // currentTimeInMillis at midnight today, a row dated tomorrow parses to a
                        // value 86,400,000 ms larger on a day with no clock change, so it goes to
                        // the upcoming branch. A row dated yesterday is smaller, so it is shown
                        // disabled with no elevation.
                        currentDateInMillis = simpleDateFormat.parse(class_schedule_modelArrayList.get(position).date).getTime();
                        if (currentTimeInMillis == currentDateInMillis)
                        {
                            enable = true;
                            dateBackground = R.drawable.current_date_bg;
                            elevation = 30;
                            classBackground = R.drawable.current_class_bg;
                        } else if (currentTimeInMillis > currentDateInMillis)
                        {
                            enable = false;
                            dateBackground = R.drawable.previous_date_bg;
                            elevation = 0;
                            classBackground = R.drawable.previous_class_bg;
                        } else
                        {
                            enable = true;
                            dateBackground = R.drawable.next_date_bg;
                        }
                    }
                    // Backgrounds and card state are set on every bind, defaults included, because
                    // holders are recycled and would otherwise keep the today or past styling of
                    // an earlier row.
                    setLinearLayoutView(((ClassViewHolder) holder).classLinearLayout, ((ClassViewHolder) holder).dateLinearLayout, classBackground, dateBackground);
                    setCardView(((ClassViewHolder) holder).classCardView, elevation, enable);

                    ((ClassViewHolder) holder).class_name.setVisibility(View.GONE);

                    ((ClassViewHolder) holder).subject_name.setText(Html.fromHtml("<font color=\"#3F51B5\">Sub : </font> " + class_schedule_modelArrayList.get(position).LastNode));
                    ((ClassViewHolder) holder).start_tym.setText(class_schedule_modelArrayList.get(position).StartTimeOnly);
                    ((ClassViewHolder) holder).end_tym.setText(class_schedule_modelArrayList.get(position).EndTimeOnly);

                    // The placeholder text, matched ignoring case, is shown as it is, without the
                    // coloured By label.
                    if (class_schedule_modelArrayList.get(position).facultyName.equalsIgnoreCase("Faculty not assigned"))
                    {
                        ((ClassViewHolder) holder).dayname.setText("Faculty not assigned");

                    } else
                    {
                        ((ClassViewHolder) holder).dayname.setText(Html.fromHtml("<font color=\"#3F51B5\">By : </font> " + class_schedule_modelArrayList.get(position).facultyName));
                    }

                    imageLoader.DisplayImage(class_schedule_modelArrayList.get(position).FacultyImagePath, ((ClassViewHolder) holder).imageView);

                    // Starts from empty text and GONE, so a recycled holder does not keep the
                    // previous row's description when this row has none.
                    String description = "";
                    int visibility = View.GONE;
                    if (schedulemodel.class_description != null && !schedulemodel.class_description.equalsIgnoreCase(""))
                    {
                        description = schedulemodel.class_description;
                        visibility = View.VISIBLE;
                    }
                    showHideTextView((((ClassViewHolder) holder).descriptionTextView), description, visibility);
                    description = "";
                    visibility = View.GONE;
                    // A location counts as absent when it is null, empty or the text null in any
                    // case. Otherwise it is shown after a coloured label, rendered as HTML.
                    if (schedulemodel.Location != null && !schedulemodel.Location.equalsIgnoreCase("") && !schedulemodel.Location.equalsIgnoreCase("null"))
                    {
                        str = "<font color=\"#3F51B5\">Location : </font> ";
                        description = str + "" + schedulemodel.Location;
                        visibility = View.VISIBLE;
                    }
                    showHideTextView((((ClassViewHolder) holder).locationTextView), description, visibility);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case CLASS_DESCRIPTION_TYPE:
                try
                {
                    // Unlike the class branch, the date is parsed before calendarFilterType is
                    // checked. An unparsable date therefore skips this card's binding even when
                    // date styling is off.
                    currentDateInMillis = simpleDateFormat.parse(class_schedule_modelArrayList.get(position).date).getTime();
                    if (calendarFilterType == 1)
                    {
                        enable = true;
                        dateBackground = R.drawable.round_corner_listview_blue;
                    } else
                    {
                        if (currentTimeInMillis == currentDateInMillis)
                        {
                            enable = true;
                            dateBackground = R.drawable.current_date_bg;
                            elevation = 30;
                            classBackground = R.drawable.current_class_bg;
                        } else if (currentTimeInMillis > currentDateInMillis)
                        {
                            enable = false;
                            dateBackground = R.drawable.previous_date_bg;
                            elevation = 0;
                            classBackground = R.drawable.previous_class_bg;
                        } else
                        {
                            enable = true;
                            dateBackground = R.drawable.next_date_bg;
                        }
                    }
                    setLinearLayoutView(((ClassDescriptionViewHolder) holder).classLinearLayout, ((ClassDescriptionViewHolder) holder).dateLinearLayout, classBackground, dateBackground);
                    setCardView(((ClassDescriptionViewHolder) holder).classCardView, elevation, enable);

                    imageLoader.DisplayImage(class_schedule_modelArrayList.get(position).FacultyImagePath, ((ClassDescriptionViewHolder) holder).imageView);

                    ((ClassDescriptionViewHolder) holder).descriptionTextView.setText(schedulemodel.class_description);

                    String text = "";
                    int visibility = View.GONE;
                    if (schedulemodel.Location != null && !schedulemodel.Location.equalsIgnoreCase("") && !schedulemodel.Location.equalsIgnoreCase("null"))
                    {
                        str = "<font color=\"#3F51B5\">Location : </font> ";
                        text = str + "" + schedulemodel.Location;
                        visibility = View.VISIBLE;
                    }
                    showHideTextView((((ClassDescriptionViewHolder) holder).locationTextView), text, visibility);

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Headers and cards each count as one item, since both are entries in the same flat list.
     */
    @Override
    public int getItemCount()
    {
        return class_schedule_modelArrayList.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        int type;
        // Passes the three known tags through unchanged and returns -1 for any other value.
        switch (class_schedule_modelArrayList.get(position).viewType)
        {
            case DATE_VIEW_TYPE:
                type = DATE_VIEW_TYPE;
                break;
            case CLASS_VIEW_TYPE:
                type = CLASS_VIEW_TYPE;
                break;
            case CLASS_DESCRIPTION_TYPE:
                type = CLASS_DESCRIPTION_TYPE;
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
     * Looks up each child view once when the holder is created, so binds do not repeat
     * findViewById. class_name is only ever hidden.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder
    {
        private TextView subject_name, class_name, dayname, start_tym, end_tym;
        private ImageView imageView;
        private TextView descriptionTextView, locationTextView;
        private LinearLayout classLinearLayout, dateLinearLayout;
        private CardView classCardView;

        public ClassViewHolder(View v)
        {
            super(v);

            subject_name = itemView.findViewById(R.id.subject_name);
            class_name = itemView.findViewById(R.id.class_name);
            dayname = itemView.findViewById(R.id.dayname);
            start_tym = itemView.findViewById(R.id.start_tym);
            end_tym = itemView.findViewById(R.id.end_tym);
            imageView = itemView.findViewById(R.id.image_view);
            descriptionTextView = itemView.findViewById(R.id.description_text_view);
            locationTextView = itemView.findViewById(R.id.location_text_view);
            classLinearLayout = itemView.findViewById(R.id.class_linear_layout);
            dateLinearLayout = itemView.findViewById(R.id.date_linear_layout);
            classCardView = itemView.findViewById(R.id.class_card_view);
        }
    }

    /**
     * Uses the same view ids as ClassViewHolder but has no subject, time or faculty texts, so both
     * card types can share the styling helpers.
     */
    public static class ClassDescriptionViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imageView;
        private TextView descriptionTextView, locationTextView;
        private LinearLayout classLinearLayout, dateLinearLayout;
        private CardView classCardView;

        public ClassDescriptionViewHolder(View v)
        {
            super(v);
            descriptionTextView = itemView.findViewById(R.id.description_text_view);
            locationTextView = itemView.findViewById(R.id.location_text_view);
            classLinearLayout = itemView.findViewById(R.id.class_linear_layout);
            dateLinearLayout = itemView.findViewById(R.id.date_linear_layout);
            classCardView = itemView.findViewById(R.id.class_card_view);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }

    private void setLinearLayoutView(LinearLayout classLinearLayout, LinearLayout dateLinearLayout, int classBackground, int dateBackground)
    {
        classLinearLayout.setBackgroundResource(classBackground);
        dateLinearLayout.setBackgroundResource(dateBackground);
    }

    /**
     * Elevation is passed to CardView as a pixel value. Past classes get a disabled card.
     */
    private void setCardView(CardView classCardView, int cardElevation, boolean isEnable)
    {
        classCardView.setCardElevation(cardElevation);
        classCardView.setEnabled(isEnable);
    }

    /**
     * Text is parsed as HTML so the coloured label markup renders. Callers pass an empty string
     * with GONE to clear a recycled view.
     */
    private void showHideTextView(TextView textView, String text, int visibility)
    {
        textView.setText(Html.fromHtml(text));
        textView.setVisibility(visibility);
    }

}
