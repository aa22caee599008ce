/*
 * Shows one forum thread full screen. onStart fetches the thread with its replies, maps the JSON
 * with Gson, and rebuilds the reply views recursively so each reply sits inside the one it
 * answers. The parent field decides what a new reply answers: sendReply posts it with that
 * ParentId and reloads the thread when the server reports success. Like and report requests update
 * the reply bean in place and relabel only that row's buttons through showState, without a reload.
 * Every request is built by params, which always adds ThreadId and UserId.
 */
package com.zalvitec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tech.dheyaias.R;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.ThreadListDetailBean;
import com.zalvitec.Bean.Thread_inner_list_Bean;
import com.zalvitec.util.CommonUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One forum thread with its replies, nested as they answer each other. The forum user replies to
 * the thread or to a reply, likes a reply and reports a reply for abuse.
 */
public class ThreadDetailDialog extends Dialog {

    private final int threadId;
    private final String userId;
    private final TextView title, content, info, replyTo;
    private final LinearLayout replies;
    private final EditText replyText;
    /** The reply being answered; null answers the thread. */
    private Thread_inner_list_Bean parent;

    public ThreadDetailDialog(Context context, int threadId, String userId) {
        // The light no-action-bar theme draws the dialog without a title bar.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.threadId = threadId;
        this.userId = userId;
        // The content view is set before any findViewById, so the final view fields find their
        // views.
        setContentView(R.layout.thread_detail);
        title = (TextView) findViewById(R.id.detail_title);
        content = (TextView) findViewById(R.id.detail_content);
        info = (TextView) findViewById(R.id.detail_info);
        replies = (LinearLayout) findViewById(R.id.detail_replies);
        replyTo = (TextView) findViewById(R.id.reply_to);
        replyText = (EditText) findViewById(R.id.reply_text);
        // Tapping the "replying to" label drops the chosen reply, so the next send answers the
        // thread.
        replyTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setParent(null);
            }
        });
        findViewById(R.id.send_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The thread is fetched on every start, so reopening the dialog shows the current replies.
        loadThread();
    }

    private void loadThread() {
        RestApiController.getInstance(getContext()).getjsonObjwithoption(getContext(), true,
                CommonUtils.METHOD_GETPOSTREPLYBYTHREADID + "?ThreadId=" + threadId + "&UserId=" + userId, new IResponseListenerNew() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        ThreadListDetailBean thread = new Gson().fromJson(response.toString(), ThreadListDetailBean.class);
                        title.setText(thread.Title);
                        content.setText(thread.Content);
                        info.setText(thread.FullName + " · " + date(thread.CreatedDate));
                        // Old rows are removed first; without this, each reload would append a
                        // second copy of every reply.
                        replies.removeAllViews();
                        addPosts(replies, thread.lstPostReply);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    /**
     * For each post, inflates a row, fills it and wires its like, report and reply buttons. It
     * then recurses into the post's lstChildPostReply inside the row's post_children layout, so
     * the nesting of the views follows the nesting of the replies. A row is added to its container
     * only after its own children are built.
     */
    private void addPosts(LinearLayout into, ArrayList<Thread_inner_list_Bean> posts) {
        for (final Thread_inner_list_Bean post : posts) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.thread_post_item, into, false);
            ((TextView) row.findViewById(R.id.post_info)).setText(post.FullName + " · " + date(post.CreatedDate));
            ((TextView) row.findViewById(R.id.post_text)).setText(post.PostText);
            final Button like = (Button) row.findViewById(R.id.post_like);
            final Button report = (Button) row.findViewById(R.id.post_report);
            showState(post, like, report);
            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likePost(post, like, report);
                }
            });
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportAbuse(post, like, report);
                }
            });
            row.findViewById(R.id.post_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing reply on a row makes that post the parent, so the next send answers
                    // it.
                    setParent(post);
                }
            });
            addPosts((LinearLayout) row.findViewById(R.id.post_children), post.lstChildPostReply);
            into.addView(row);
        }
    }

    /**
     * The like label takes CountLike as its argument and uses the liked wording when Like is 1.
     * Once ReportAbuse is 1 the report button is disabled, so a post cannot be reported twice from
     * here.
     */
    private void showState(Thread_inner_list_Bean post, Button like, Button report) {
        like.setText(getContext().getString(post.Like == 1 ? R.string.forum_liked : R.string.forum_like, post.CountLike));
        report.setText(post.ReportAbuse == 1 ? R.string.forum_reported : R.string.forum_report);
        report.setEnabled(post.ReportAbuse != 1);
    }

    private void setParent(Thread_inner_list_Bean post) {
        parent = post;
        // The label is hidden when answering the thread itself.
        replyTo.setVisibility(post == null ? View.GONE : View.VISIBLE);
        if (post != null) {
            replyTo.setText(getContext().getString(R.string.forum_replying_to, post.FullName));
        }
    }

    private void sendReply() {
        String text = replyText.getText().toString().trim();
        // Blank or whitespace-only text sends nothing.
        if (text.isEmpty()) {
            return;
        }
        // ParentId 0 posts the reply to the thread; otherwise it carries the ID of the reply being
        // answered.
        Map<String, Object> params = params("ParentId", parent == null ? 0 : parent.ID);
        params.put("PostText", text);
        RestApiController.getInstance(getContext()).postJson(getContext(), CommonUtils.METHOD_MANAGEPOST, params, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The box is cleared and the thread reloaded only when the status is "1";
                // otherwise the text stays for another try.
                if (done(response)) {
                    replyText.setText("");
                    setParent(null);
                    loadThread();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void likePost(final Thread_inner_list_Bean post, final Button like, final Button report) {
        // The server's Like and CountLike replace the local values, so the button shows whatever
        // state the server returns.
        RestApiController.getInstance(getContext()).postJsonwithoutloader(CommonUtils.METHOD_LIKEPOST, params("PostId", post.ID), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                post.Like = response.optInt("Like");
                post.CountLike = response.optInt("CountLike");
                showState(post, like, report);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void reportAbuse(final Thread_inner_list_Bean post, final Button like, final Button report) {
        RestApiController.getInstance(getContext()).postJson(getContext(), CommonUtils.METHOD_REPORYABUSE, params("PostId", post.ID), new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (done(response)) {
                    // ReportAbuse is set locally only after a successful status, which then
                    // disables the button.
                    post.ReportAbuse = 1;
                    showState(post, like, report);
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Each call builds a new map: params("PostId", 12) gives ThreadId, PostId=12 and UserId.
     * Callers may add more keys, as sendReply does with PostText.
     */
    private Map<String, Object> params(String post, int postId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ThreadId", threadId);
        params.put(post, postId);
        params.put("UserId", userId);
        return params;
    }

    /** Shows the server's message; true when it did what was asked. */
    private boolean done(JSONObject response) {
        // The server's message is shown whatever the status.
        Toast.makeText(getContext(), response.optString("Message"), Toast.LENGTH_SHORT).show();
        return "1".equals(response.optString("Status"));
    }

    /**
     * Reformats a timestamp shaped like yyyy-MM-ddTHH:mm:ss.SSS into day, short month, year and
     * 12-hour time. Anything that fails to parse, null included, is returned unchanged.
     */
    private static String date(String createdDate) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).parse(createdDate));
        } catch (Exception e) {
            return createdDate;
        }
    }
}
