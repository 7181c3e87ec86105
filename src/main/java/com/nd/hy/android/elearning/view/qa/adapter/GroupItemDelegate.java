/*
 * Creates and binds the month-header rows of a RecyclerView whose data is a mixed list of
 * Serializable items. The owning adapter asks isForViewType which delegate owns a position, then
 * calls onCreateViewHolder for that view type and onBindViewHolder with the same list and
 * position. Each header shows the month and its question count in parentheses.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 课程问答列表中的组Item代理.
 * <p>
 */
public class GroupItemDelegate {

    private LayoutInflater mInflater;
    private CourseQaRvAdapter.CourseQaOnClickListener mClickListener;
    private int viewType;

    /**
     * The view type is chosen by the caller and has to differ from the other delegates' types so
     * that view holders are not mixed up.
     */
    public GroupItemDelegate(int viewType, Context context, CourseQaRvAdapter.CourseQaOnClickListener clickListener) {

        this.viewType = viewType;
        this.mInflater = LayoutInflater.from(context);
        this.mClickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Claims a position when its item is an EleQAMonthGroup. The position must lie inside the
     * list, or get throws.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof EleQAMonthGroup;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GroupViewHolder(mInflater.inflate(R.layout.ele_qa_group_list_item, parent, false));
    }

    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        // The cast relies on isForViewType having chosen this delegate for the same position.
        EleQAMonthGroup item = (EleQAMonthGroup) items.get(position);
        GroupViewHolder vh = (GroupViewHolder) holder;
        vh.bindView(item);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mChildCount;

        /**
         * Binds the views once at creation, so each later bindView only sets text.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.ele_qa_group_item_month_tv);
            mChildCount = (TextView) itemView.findViewById(R.id.ele_qa_group_item_question_amount_tv);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindView(EleQAMonthGroup item) {
            mName.setText(item.getMonth());
            // For example, a month with 5 questions shows "(5)" beside its name.
            mChildCount.setText("(" + String.valueOf(item.getQuestionAmount()) + ")");
        }
    }
}
