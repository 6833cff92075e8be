/*
 * Lists one topic's questions with at most one answer open. selectedPosition holds the open row; a
 * row click calls select, which moves the selection and notifies the old and new rows so
 * onBindViewHolder redraws both. Only the selected row's answer is converted from markdown with
 * Bypass, at bind time; all other answers are hidden. Every selection is also reported to the
 * listener, which select calls without a null check, so it must be set before the first click.
 */
package com.eldevex.brightstamps.modules.ui.adapter.options;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.sdk.data.model.domain.FaqQuestion;

import java.util.List;

import in.uncod.android.bypass.Bypass;

/**
 * The questions of one FAQ topic. A click on a question shows its answer (markdown) and reports
 * the question to the listener.
 */
public class FaqQuestionsAdapter extends RecyclerView.Adapter<FaqQuestionsAdapter.QuestionViewHolder> {

    /**
     * Told when a question is opened.
     */
    public interface FaqQuestionListener {

        void onQuestionSelected(FaqQuestion question);
    }

    private final Context context;

    /**
     * The caller's list is kept by reference; changes to it show only after a notify call.
     */
    private final List<FaqQuestion> questions;

    private FaqQuestionListener listener;

    //The position whose answer is shown; NO_POSITION while none is.
    private int selectedPosition = RecyclerView.NO_POSITION;


    public FaqQuestionsAdapter(final Context context, final List<FaqQuestion> questions) {

        this.context = context;
        this.questions = questions;
    }


    public void setListener(final FaqQuestionListener listener) {

        this.listener = listener;
    }


    @Override
    public QuestionViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(this.context).inflate(R.layout.item_faq_question, parent, false);
        return new QuestionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {

        final FaqQuestion question = this.questions.get(position);
        holder.questionView.setText(question.getQuestion());

        // Holders are reused, so both branches set the visibility; without the GONE branch a
        // recycled row could show an earlier answer.
        if (position == this.selectedPosition) {
            // The markdown is converted again on every bind of the selected row, with a new Bypass
            // each time.
            holder.answerView.setText(new Bypass(this.context).markdownToSpannable(question.getAnswer()));
            // Links in the answer respond to taps.
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerView.setVisibility(View.VISIBLE);
        } else {
            holder.answerView.setVisibility(View.GONE);
        }

        // A new listener on each bind captures the holder rather than position, because the
        // position can change after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // getAdapterPosition gives the holder's current place, which stays correct after
                // inserts or moves that did not rebind it.
                FaqQuestionsAdapter.this.select(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {

        return this.questions.size();
    }


    /**
     * Shows the answer at the position instead of the one shown before, and reports the question.
     */
    private void select(final int position) {

        final int previous = this.selectedPosition;
        this.selectedPosition = position;

        // Clicking the open question again notifies the same row twice and leaves it open; nothing
        // collapses it.
        if (previous != RecyclerView.NO_POSITION) {
            this.notifyItemChanged(previous);
        }

        this.notifyItemChanged(position);

        this.listener.onQuestionSelected(this.questions.get(position));
    }


    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        final TextView questionView;

        final TextView answerView;

        QuestionViewHolder(final View view) {

            super(view);
            this.questionView = (TextView) view.findViewById(R.id.faq_question_title);
            this.answerView = (TextView) view.findViewById(R.id.faq_question_answer);
        }
    }
}
