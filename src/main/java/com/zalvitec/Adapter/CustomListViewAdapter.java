/*
 * Backs a ListView of checkbox rows in which the user can select at most one ListData at a time.
 * Each row shows a name and a checkbox that mirrors isSelected. When the user taps a checkbox, all
 * flags are cleared, the tapped row's flag takes the new state, checkBoxPosition records the row,
 * and the list redraws. The array passed in is used directly, so the caller reads the selection
 * from the same ListData objects.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tech.dheyaias.R;

public class CustomListViewAdapter extends BaseAdapter 

{



    private final Context context;

    /**
     * Index of the row the user last tapped, seeded from the constructor. It is updated even when
     * the tap unchecks the box, so it can point at a row that is no longer selected.
     */
    public int checkBoxPosition = 0;

    private final CustomListViewAdapter.ListData[] values;



    public CustomListViewAdapter(Context ctx,CustomListViewAdapter.ListData[] objects,int position) {



        context = ctx;

        values = objects;

        checkBoxPosition = position;

    }

    public static class ListData

    {



        public boolean isSelected;

        public String name;


        public ListData(boolean isSelected, String name)

        {

            this.isSelected = isSelected;

            this.name = name;

        }

    }

    public int getCount()

    {

        return values.length;

    }



    public Object getItem(int position) {

        return values[position];

    }



    public long getItemId(int position) {

        return position;

    }

    @NonNull

    public View getView(final int position, View convertView, @NonNull final ViewGroup parent)

    {

        View vi = convertView;

        final CustomListViewAdapter.ViewHolder holder;



        // New rows are inflated with no parent and keep their holder in the view tag. Recycled
        // rows read the holder back from that tag instead of repeating findViewById.
        if (convertView == null)

        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            vi = inflater.inflate(R.layout.custom_dialog_box, null);

            holder = new CustomListViewAdapter.ViewHolder();

            holder.title = (TextView) vi.findViewById(R.id.list_view_title);

            holder.checkBox = (CheckBox) vi.findViewById(R.id.list_view_checkBox);

            holder.checkBox.setTag(position);

            vi.setTag(holder);

        }

        else {

            holder = (CustomListViewAdapter.ViewHolder) convertView.getTag();

        }



        if(values[position].isSelected){

            holder.checkBox.setChecked(true);

        }else{

            holder.checkBox.setChecked(false);

        }

        // This runs before the new listener is attached, so the recycled view's old listener can
        // fire here. The isPressed check below ignores such programmatic changes.
        holder.checkBox.setChecked(values[position].isSelected);

        holder.checkBox.setTag(position);

        // Single choice: a user tap clears every other selection
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)

            {

                // isPressed tells a user tap apart from the setChecked calls made while binding,
                // which would otherwise reset the selection on every redraw.
                if(buttonView.isPressed()){

                    for(int i=0;i<values.length;i++){

                        values[i].isSelected=false;

                    }



                    // The tag was set to this row's position just above, so it equals position
                    // here.
                    checkBoxPosition = (Integer) buttonView.getTag();



                    values[position].isSelected = isChecked;



                    notifyDataSetChanged();

                }

            }

        });



        holder.title.setText(values[position].name);



        return vi;

    }



    private class ViewHolder {

        TextView title;

        CheckBox checkBox;

    }

}
