/*
 * Fills a grid of navigation items, each showing the title and icon of a NavigationItemBean. A tap
 * passes the item's itemId, not its row index, to the RecyclerItemSelected callback. The list is
 * kept by reference, not copied.
 */
package com.zalvitec.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.zalvitec.Bean.NavigationItemBean;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    private RecyclerItemSelected recyclerItemSelected;
    private ArrayList<NavigationItemBean> navigationItemBeans;

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_single, parent, false);
        return new MyViewHolder(view);
    }

    public RecyclerViewAdapter(RecyclerItemSelected recyclerItemSelected, ArrayList<NavigationItemBean> navigationItemBeans) {
        this.recyclerItemSelected = recyclerItemSelected;
        this.navigationItemBeans = navigationItemBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The adapter position is captured once so the click handler reads the same bean that was
        // bound.
        final int pos = holder.getAdapterPosition();
        holder.titleText.setText(navigationItemBeans.get(pos).title);
        holder.imageView.setImageResource(navigationItemBeans.get(pos).drawableId);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the bean's itemId, so items can be reordered without
                // changing what a tap selects.
                recyclerItemSelected.getPosition(navigationItemBeans.get(pos).itemId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navigationItemBeans.size();
    }

    /**
     * Implemented by the host to act on the chosen navigation item's id.
     */
    public interface RecyclerItemSelected {
        void getPosition(int position);
    }

    /**
     * Views are looked up once per holder; itemLayout is the tap target for the whole cell.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView imageView;
        LinearLayout itemLayout;

        MyViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.grid_text);
            imageView = view.findViewById(R.id.grid_image);
            itemLayout = view.findViewById(R.id.grid_item);
        }
    }
}
