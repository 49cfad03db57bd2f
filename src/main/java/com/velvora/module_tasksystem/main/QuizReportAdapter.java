/*
 * Binds the report's question instances to grid cells, colouring each by its answer result and
 * showing its number. The adapter itself is the click listener on every item view. onClick turns
 * the tapped view back into a position through the RecyclerView saved in onAttachedToRecyclerView,
 * then passes the entity to the registered OnItemClickListener. setEntities replaces the list
 * wholesale.
 */
package com.velvora.module_tasksystem.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.model.QuizReportBean;

import java.util.List;

public class QuizReportAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context context;
    private List<QuizReportBean.QuestionInstancesEntity> entities;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position,QuizReportBean.QuestionInstancesEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public QuizReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every cell; passing null makes the grid empty.
     */
    public void setEntities(List<QuizReportBean.QuestionInstancesEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_quiz_report_item, null);
        view.setOnClickListener(this);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        QuizReportBean.QuestionInstancesEntity entity = entities.get(position);
        // RIGHT gives a green cell with color_95cc00 text, WRONG a red cell with white text, and
        // NONE a gray cell with white text. Any other value sets neither, so a recycled holder
        // keeps its previous colours.
        if ("RIGHT".equals(entity.answer_result)) {
            viewHolder.icon.setBackgroundResource(R.drawable.quiz_report_item_bg_green);
            viewHolder.questionNumText.setTextColor(context.getResources().getColor(R.color.color_95cc00));
        }else if("WRONG".equals(entity.answer_result)){
            viewHolder.icon.setBackgroundResource(R.drawable.quiz_report_item_bg_red);
            viewHolder.questionNumText.setTextColor(context.getResources().getColor(R.color.white));
        }else if ("NONE".equals(entity.answer_result)) {
            viewHolder.icon.setBackgroundResource(R.drawable.quiz_report_item_bg_gray);
            viewHolder.questionNumText.setTextColor(context.getResources().getColor(R.color.white));
        }
        viewHolder.questionNumText.setText(entity.question_num);

        viewHolder.bindData(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is kept so that onClick can map a clicked view to its adapter position.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns NO_POSITION for a view that is no longer bound, for
        // example during removal. Such clicks are ignored, as are clicks made while no listener is
        // set.
        int adapterPosition = recyclerView.getChildAdapterPosition(v);
        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(adapterPosition, entities.get(adapterPosition));
        }
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView icon;
        private TextView questionNumText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_item);
            questionNumText = (TextView) itemView.findViewById(R.id.tv_question_num);
        }

        public void bindData(Object item) {
            // The bound entity is also stored as the item view's tag.
            itemView.setTag(item);
        }
    }
}
