/*
 * Binds forum threads to RecyclerView rows. Tapping a row opens ThreadDetailDialog for that thread
 * with the student id as its user. The like button posts to the like endpoint, copies the server's
 * Like and CountLike into the bean, and redraws. setAdaptorData and notifyDataSet both replace the
 * list and redraw every row.
 */
package com.zalvitec.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tech.dheyaias.R;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.ThreadDetailDialog;
import com.zalvitec.Bean.Thread_list_Bean;
import com.zalvitec.util.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of a forum thread list. A row opens its thread; its button likes the thread for the
 * forum user, or takes the like back.
 */
public class ThreadListNewAdapter extends RecyclerView.Adapter<ThreadListNewAdapter.ThreadHolder> {

    private final Context context;
    private final String studentId;
    /**
     * Not final, because setAdaptorData replaces it.
     */
    private ArrayList<Thread_list_Bean> threadList;

    public ThreadListNewAdapter(Context context, ArrayList<Thread_list_Bean> threadList, String studentId) {
        this.context = context;
        this.threadList = threadList;
        this.studentId = studentId;
    }

    /**
     * Shows the list given. Offset is where the page that came in starts; the whole list is
     * redrawn all the same, since a sort can move rows above it.
     */
    public void setAdaptorData(ArrayList<Thread_list_Bean> threadList, int offset) {
        // The list is held, not copied, so later changes made by the caller show on the next
        // redraw.
        this.threadList = threadList;
        notifyDataSetChanged();
    }

    /** Shows a filtered list in place of the whole one. */
    public void notifyDataSet(ArrayList<Thread_list_Bean> threadList, int offset) {
        // Behaves exactly like setAdaptorData.
        setAdaptorData(threadList, offset);
    }

    @Override
    public ThreadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThreadHolder(LayoutInflater.from(context).inflate(R.layout.thread_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThreadHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled row acts on the thread it now
        // shows.
        final Thread_list_Bean thread = threadList.get(position);
        holder.title.setText(thread.Title);
        holder.content.setText(thread.Content);
        // Example: "Name · Category / Subcategory".
        holder.info.setText(thread.FullName + " · " + thread.CategoryName + " / " + thread.SubCategoryName);
        holder.replies.setText(context.getString(R.string.forum_replies, thread.TotalPost));
        // Uses the liked wording when Like is 1, with CountLike as the number.
        holder.like.setText(context.getString(thread.Like == 1 ? R.string.forum_liked : R.string.forum_like, thread.CountLike));
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeThread(thread);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student id becomes the dialog's userId for every request the dialog sends.
                new ThreadDetailDialog(context, thread.ThreadId, studentId).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return threadList.size();
    }

    private void likeThread(final Thread_list_Bean thread) {
        Map<String, Object> params = new HashMap<>();
        params.put("ThreadId", thread.ThreadId);
        // PostId 0 together with the ThreadId addresses the thread itself; the detail dialog sends
        // a reply's ID in this key.
        params.put("PostId", 0);
        params.put("UserId", studentId);
        RestApiController.getInstance(context).postJsonwithoutloader(CommonUtils.METHOD_LIKEPOST, params, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The server's values replace the local ones. The whole list is redrawn because
                // the row's position is not kept.
                thread.Like = response.optInt("Like");
                thread.CountLike = response.optInt("CountLike");
                notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Finds the row's views once, when the holder is created.
     */
    static class ThreadHolder extends RecyclerView.ViewHolder {
        final TextView title, content, info, replies;
        final Button like;

        ThreadHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.thread_title);
            content = (TextView) view.findViewById(R.id.thread_content);
            info = (TextView) view.findViewById(R.id.thread_info);
            replies = (TextView) view.findViewById(R.id.thread_replies);
            like = (Button) view.findViewById(R.id.thread_like);
        }
    }
}
