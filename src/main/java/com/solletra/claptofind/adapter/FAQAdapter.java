/*
 * Lists question and answer pairs in a RecyclerView, one FaqItem per row. onBindViewHolder reads
 * the FaqItem fields directly and writes them into the holder's two text views. The list passed to
 * the constructor is the one the adapter reads; no method here replaces it.
 */
package com.solletra.claptofind.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solletra.claptofind.R;

import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FaqItem> items;
    private Context context;

    public FAQAdapter(Context context, List<FaqItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.faq_item, parent, false);
        return new FAQViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FAQViewHolder viewHolder = (FAQViewHolder) holder;
        FaqItem item = items.get(position);
        // Text is set only when the question has more than one character; a question of length 0
        // or 1 leaves both views unchanged.
        if (item.question.length() > 1) {
            viewHolder.tvQuestion.setText(item.question);
            viewHolder.tvAnswer.setText(item.answer);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A question and its answer; the fields are package-private so the adapter reads them without
     * getters.
     */
    public static class FaqItem {
        String question;
        String answer;

        public FaqItem(String q, String a) {
            this.question = q;
            this.answer = a;
        }
    }

    public class FAQViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_question)
        TextView tvQuestion;
        @BindView(R.id.tv_answer)
        TextView tvAnswer;

        public FAQViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
