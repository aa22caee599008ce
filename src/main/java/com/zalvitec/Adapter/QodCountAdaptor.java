/*
 * Shows a list of counts as tappable items, each styled as selected or unselected by its
 * sel_status flag. Taps are reported through OnItemClickInterface with the item's adapter
 * position. The list is kept by reference, so the owner can change the flags and notify the
 * adapter to restyle rows.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.QodSelector;

import java.util.List;

public class QodCountAdaptor extends RecyclerView.Adapter<QodCountAdaptor.MyViewHolder> {

    public interface OnItemClickInterface {
        void onItemClick(int position);
    }

    private Context context;
    /**
     * Not copied, so changes made by the owner show up after the adapter is notified.
     */
    public List<QodSelector> qodCountList;
    private OnItemClickInterface previousQuestionFragment;


    public QodCountAdaptor(Context context, List<QodSelector> qodCountList, OnItemClickInterface previousQuestionFragment) {
        this.qodCountList = qodCountList;
        this.context = context;
        this.previousQuestionFragment = previousQuestionFragment;


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.count);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qodcount_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The adapter position is captured for styling and for the click callback, while the count
        // itself is read by the bound position.
        final int pos = holder.getAdapterPosition();
        int val = qodCountList.get(position).count;

        holder.title.setText(val + "");
        setStatus(pos, holder);
        // The TextView's tag holds its holder, so code that has only the view can pass the holder
        // to setStatus.
        holder.title.setTag(holder);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; when it is null, taps are ignored.
                if (previousQuestionFragment != null)
                    previousQuestionFragment.onItemClick(pos);
            }
        });

    }

    /**
     * A selected item gets the selected drawable, white text and the selected state; otherwise it
     * gets the unselected drawable and text colour. A null holder changes nothing.
     */
    public void setStatus(int pos, MyViewHolder tag) {
        if (qodCountList.get(pos).sel_status) {
            if (tag != null) {
                tag.title.setSelected(true);
                tag.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qod_icon_selected));
                tag.title.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            if (tag != null) {
                tag.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.qod_icon_unselected));
                tag.title.setTextColor(context.getResources().getColor(R.color.textselectorcolor));
                tag.title.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return qodCountList.size();
    }
}
