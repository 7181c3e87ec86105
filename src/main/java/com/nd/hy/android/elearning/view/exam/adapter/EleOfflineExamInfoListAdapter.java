/*
 * Fills a list adapter with an offline exam's sub-subject scores, one row per EleSubSubjectScore
 * showing its title, score and comment. getView reuses convertView and recovers its ViewHolder
 * from the view tag, which onBindView stores after looking up the three text views.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleSubSubjectScore;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * <p>
 * Title:EleOfflineExamInfoListAdapter.java
 * </p>
 * <p>
 * Description:线下考试成绩列表
 * </p>
 */
public class EleOfflineExamInfoListAdapter extends AbsBaseAdapter<EleSubSubjectScore> {
    private Context mContext;

    public EleOfflineExamInfoListAdapter(Context context, List<EleSubSubjectScore> data) {
        super(data);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only delegates to AbsBaseAdapter.setData; the override adds no behaviour.
     */
    @Override
    public void setData(List<EleSubSubjectScore> data) {
        super.setData(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and wrapped only when there is no view to reuse. Otherwise the
        // holder comes from the tag set in onBindView, so a reused view must have been created
        // here.
        if (convertView == null) {
            // A null parent means the root's XML layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_exam_sub_score, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches reach this call, so reused rows are always refilled with the current item.
        viewHolder.populateView(getItem(position));

        return convertView;
    }


    class ViewHolder extends AbsViewHolder<EleSubSubjectScore> {

        TextView mTvSubExamName;
        TextView mTvSubExamScore;
        TextView mTvSubExamComment;

        public ViewHolder(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View view) {
            mTvSubExamName = (TextView) view.findViewById(R.id.tv_sub_exam_name);
            mTvSubExamScore = (TextView) view.findViewById(R.id.tv_sub_exam_score);
            mTvSubExamComment = (TextView) view.findViewById(R.id.tv_sub_exam_comment);
            view.setTag(this);
        }

        @Override
        public void populateView(EleSubSubjectScore score) {

            mTvSubExamName.setText(score.getTitle());
            mTvSubExamScore.setText(score.getScore());
            mTvSubExamComment.setText(score.getComment());
        }
    }
}
