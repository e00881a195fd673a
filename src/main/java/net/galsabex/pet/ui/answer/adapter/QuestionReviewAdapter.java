/*
 * Lists questions in order, each with its number and title above the text of its right answer.
 * setItems replaces the adapter's own list with the given items and redraws every row; all rows
 * share one holder type built from item_question.
 */
package net.galsabex.pet.ui.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.ui.answer.bean.QuestionListMsg;

public class QuestionReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled only by setItems, which copies the entries in, so later changes to the caller's list
     * do not show until it is called again.
     */
    private List<QuestionListMsg.ItemData> items = new ArrayList<>();

    public QuestionReviewAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionHolder) {
            ((QuestionHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new QuestionHolder(view);
    }

    public void setItems(List<QuestionListMsg.ItemData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {
        public TextView questionTv;
        public TextView answerTv;

        public QuestionHolder(View itemView) {
            super(itemView);

            questionTv = itemView.findViewById(R.id.question_tv);
            answerTv = itemView.findViewById(R.id.answer_tv);
        }

        /**
         * The number is position plus one, so row 0 reads 1. followed by the title. The answer is
         * the first entry whose id equals question_right_answer; if none matches, answerTv keeps
         * whatever text the reused view showed before.
         */
        public void bind(int position) {
            QuestionListMsg.ItemData currentItem = items.get(position);
            questionTv.setText(position + 1 + "." + currentItem.getQuestion().getQuestion_title());

            QuestionListMsg.Question question = currentItem.getQuestion();
            List<QuestionListMsg.QuestionAnswerList> questionAnswerList = question.getQuestion_answer_list();

            for (QuestionListMsg.QuestionAnswerList item : questionAnswerList) {
                if (question.getQuestion_right_answer().equals(item.getId())) {
                    answerTv.setText(item.getAnswer());
                    break;
                }
            }
        }
    }
}
