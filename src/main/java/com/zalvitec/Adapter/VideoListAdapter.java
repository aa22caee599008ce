/*
 * Binds a chapter's videos to RecyclerView rows, each showing a cover loaded by one shared
 * ImageLoader and a title. The click listener is attached once per holder and reports the row's
 * adapter position to the FilterListItemSelected listener. setList swaps in a copy of a new list
 * and redraws.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.dheyaias.FilterListItemSelected;
import com.tech.dheyaias.R;
import com.tech.imageLoder.ImageLoader;
import com.zalvitec.Bean.Videolist_Bean;

import java.util.ArrayList;

/**
 * Rows of a chapter's videos on the TV page: the cover image and the title. A tap tells the
 * listener the row's position.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    private Context context;
    private ArrayList<Videolist_Bean> videos;
    private FilterListItemSelected listener;
    private ImageLoader imageLoader;

    public VideoListAdapter(Context context, ArrayList<Videolist_Bean> videos, FilterListItemSelected listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        // One loader serves every row of this adapter.
        imageLoader = new ImageLoader(context, false);
    }

    /** Shows a copy of the list given. */
    public void setList(ArrayList<Videolist_Bean> list) {
        // A copy is kept, so later changes to the caller's list do not reach the rows until
        // setList is called again.
        videos = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        Videolist_Bean video = videos.get(position);
        holder.titleText.setText(video.ContentTitle);
        // The placeholder is set first so a recycled row does not show the previous video's cover
        // while the new one loads.
        holder.coverImage.setImageResource(R.drawable.ic_launcher);
        imageLoader.DisplayImage(video.ContentCoverImage, holder.coverImage);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * An inner class, so the click handler can reach the adapter's listener.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView coverImage;

        VideoHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.video_title);
            coverImage = (ImageView) itemView.findViewById(R.id.video_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at tap time rather than at bind
                    // time; it is -1 (NO_POSITION) while the row is not bound to an item.
                    listener.ItemSelected(getAdapterPosition());
                }
            });
        }
    }
}
