/*
 * Keeps its own copy of the questions, so changes to the caller's list stay hidden until
 * notifyData replaces the contents and redraws every row. Each row shows "Q. " plus the question
 * number, and the question body with its HTML turned into plain text. A tap passes the row's
 * current adapter position to the FilterListItemSelected listener.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.dheyaias.FilterListItemSelected;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.QuestionAnswerBean;

import java.util.ArrayList;

/**
 * The question list of a filter popup: each row the question's number and text; a tap reports the
 * row's position.
 */
public class FilterRecyclerViewAdapter extends RecyclerView.Adapter<FilterRecyclerViewAdapter.Holder> {
    private final ArrayList<QuestionAnswerBean> questions = new ArrayList<>();
    private final Context context;
    private final FilterListItemSelected listener;

    public FilterRecyclerViewAdapter(ArrayList<QuestionAnswerBean> questions, Context context, FilterListItemSelected listener) {
        // Copies the elements, so adding to or removing from the passed list later does not change
        // what is shown.
        this.questions.addAll(questions);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Empties the list and refills it in place, then redraws all rows, because no finer change
     * events are sent.
     */
    public void notifyData(ArrayList<QuestionAnswerBean> list) {
        questions.clear();
        questions.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.filter_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        QuestionAnswerBean question = questions.get(position);
        holder.number.setText("Q. " + question.questNumber);
        // A null body is shown as empty. Otherwise the HTML tags are removed and the surrounding
        // whitespace is trimmed.
        holder.text.setText(Html.fromHtml(question.getBodytext() == null ? "" : question.getBodytext()).toString().trim());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it stays
                // right after rows shift. It is -1 (NO_POSITION) if the row is being removed.
                listener.ItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView text;

        Holder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.filter_number);
            text = (TextView) view.findViewById(R.id.filter_question);
        }
    }
}
