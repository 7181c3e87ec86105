/*
 * Adapts month groups and their question lists to an ExpandableListView, drawing each month as a
 * header and each question as a row under it. setData replaces both collections, and the group's
 * getMonth() string is the key that links them: getChild and getChildrenCount look up the question
 * list in the map under that key. Group and child views are reused through a holder kept in the
 * view's tag, so findViewById runs only when a row is first inflated. getGroupView expands its
 * group each time it is drawn, so every group is shown open.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAMonthGroup;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于QA列表的ExpandableListView适配器.
 * <p/>
 */
public class ExpandableQAListAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so getGroupCount returns 0 and nothing is drawn before setData is called.
     */
    private List<EleQAMonthGroup> mGroups = new ArrayList<>();
    /**
     * Maps a month string, matching EleQAMonthGroup.getMonth(), to the questions of that month. It
     * must hold a list for every group's month, because getChildrenCount calls size() on the
     * lookup result.
     */
    private Map<String, List<EleQAQuestionFromCloud>> mChildrenMap = new LinkedHashMap<>();
    private LayoutInflater mInflater;
    private Context mContext;
    int mGroupLayout;
    int mChildLayout;

    public ExpandableQAListAdapter(Context context, @LayoutRes int groupLayout, @LayoutRes int childLayout) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mGroupLayout = groupLayout;
        mChildLayout = childLayout;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置Group和Child各自的数据.
     *
     * @param monthGroups 一级目录的数据
     * @param questionMap 二级目录的数据（以一级目录的Month为key，获取，一个month对应的question列表）
     */
    public void setData(List<EleQAMonthGroup> monthGroups, Map<String, List<EleQAQuestionFromCloud>> questionMap) {
        // Both references are stored as given and nothing is redrawn here, so the caller must call
        // notifyDataSetChanged afterwards for the list to show the new data.
        mGroups = monthGroups;
        mChildrenMap = questionMap;
    }

    @Override
    public EleQAQuestionFromCloud getChild(int groupPosition, int childPosition) {  //获得某个父项的某个子项
        // Children are found by the group's month rather than by index, so the map's own order
        // does not matter.
        String groupKey = mGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = mChildrenMap.get(groupKey);
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {   //获取父项某个子项的id
        // The id is only the position inside its group, so two groups share ids 0, 1, 2 and so on.
        // hasStableIds returning false matches this.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) { //设置父项下子项显示的内容和样式
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(mChildLayout,null);
            holder = new ChildViewHolder();
            holder.textViewCourse = (TextView) convertView.findViewById(R.id.ele_qa_list_item_course_tv);
            // setTextDirection is only available from API 17, so on older devices the course text
            // keeps its default direction even in a right-to-left locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                holder.textViewCourse.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            holder.textViewChapter = (TextView) convertView.findViewById(R.id.ele_qa_list_item_chapter_tv);
            holder.imageViewMyQuestion = (ImageView) convertView.findViewById(R.id.ele_qa_list_item_my_question_iv);
            holder.textViewAnswerAmount = (TextView) convertView.findViewById(R.id.ele_qa_list_item_answer_amount_tv);
            holder.textViewQuestionedDate = (TextView) convertView.findViewById(R.id.ele_qa_list_item_questioned_date_tv);
            holder.textViewQuestionContent = (TextView) convertView.findViewById(R.id.ele_qa_list_item_question_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //为list item中文本节点设置文字内容

        EleQAQuestionFromCloud question = getChild(groupPosition, childPosition);
        String mCourse = question.getCourseName();
        int belongedChapterId = question.getBelongedChapterId();
        String belongedChapterName=question.getBelongedChapterName();
        String ownerType = question.getQuestionerType();
        int mAnswerAmount = question.getReplyAmount();
        String mReplyAmountStr = String.valueOf(mAnswerAmount);
        // Keeps only the first ten characters of the time string. A time string shorter than ten
        // characters makes substring throw.
        String createdDate = question.getUniformCreatedTime().substring(0, 10);
        String questionContent = question.getDescription();

        holder.textViewCourse.setText(mCourse);

        // A chapter id of zero or less means the question belongs to no chapter. INVISIBLE hides
        // the text but keeps its space, so the row layout does not shift.
        if (belongedChapterId > 0) {
            holder.textViewChapter.setVisibility(View.VISIBLE);
            holder.textViewChapter.setText(belongedChapterName);
        } else {
            holder.textViewChapter.setVisibility(View.INVISIBLE);
        }

        // For example, a reply amount of 3 shows as "3 " followed by the localized answer label.
        holder.textViewAnswerAmount.setText(mReplyAmountStr + " " + mContext.getString(R.string.ele_study_qa_answer));
        holder.textViewQuestionedDate.setText(createdDate);
        holder.textViewQuestionContent.setText(questionContent);

        // 自己的问题标签的显示与隐藏
        if (ownerType.equals("1")) {
            // A questioner type of "1" marks the current user's own question. Any other value
            // hides the badge with GONE, which also removes its space. A null type would throw
            // here.
            holder.imageViewMyQuestion.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewMyQuestion.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {  //获取父项的子项数
        String groupKey = mGroups.get(groupPosition).getMonth();
        List<EleQAQuestionFromCloud> children = mChildrenMap.get(groupKey);
        return children.size();
    }

    @Override
    public int getGroupCount() {   //获取父项数
        return mGroups.size();
    }

    @Override
    public EleQAMonthGroup getGroup(int groupPosition) {  //获取某个父项
        return mGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {  //获取父项id
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) { //设置父项显示内容和样式

        GroupViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(mGroupLayout,null);
            holder = new GroupViewHolder();
            holder.textViewMonth = (TextView) convertView.findViewById(R.id.ele_qa_group_item_month_tv);
            holder.textViewQuestionAmount = (TextView) convertView.findViewById(R.id.ele_qa_group_item_question_amount_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // 自动展开该组
        ExpandableListView groupView = (ExpandableListView) parent;
        groupView.expandGroup(groupPosition);

        //设置group item中文本节点设置文字内容
        EleQAMonthGroup group = getGroup(groupPosition);
        String month = group.getMonth();
        int questionAmount = group.getQuestionAmount();
        String questionAmountStr = String.valueOf(questionAmount);
        holder.textViewMonth.setText(month);
        // A question amount of 5 shows as "(5)".
        holder.textViewQuestionAmount.setText("(" + questionAmountStr + ")");

        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {  //设置子项是否可以选中
        return true;
    }

    /**
     * Holds the two header text views so that a recycled group view skips the findViewById
     * lookups.
     */
    static class GroupViewHolder {
        TextView textViewMonth;
        TextView textViewQuestionAmount;

        GroupViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Caches the six child widgets. A recycled row keeps its old contents until getChildView sets
     * every field again.
     */
    static class ChildViewHolder {
        TextView textViewCourse;
        TextView textViewChapter;
        ImageView imageViewMyQuestion;
        TextView textViewAnswerAmount;
        TextView textViewQuestionedDate;
        TextView textViewQuestionContent;

        ChildViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
