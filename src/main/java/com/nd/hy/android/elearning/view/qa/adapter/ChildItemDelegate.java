/*
 * Renders one question row in the Q&A list. The adapter calls isForViewType to see whether the
 * item at a position is an EleQAQuestionFromCloud, calls onCreateViewHolder to inflate the row
 * layout, and calls onBindViewHolder, which casts the item and passes it to the holder. The holder
 * fills its views with the course, chapter, reply count, date, description and a badge flag, and
 * sends a row click to the shared listener's onChildClick. The inflater, context and listener come
 * from the constructor and are shared by every holder this delegate creates.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ChildItemDelegate {

    private LayoutInflater mInflater;

    private CourseQaRvAdapter.CourseQaOnClickListener mClickListener;

    /**
     * The owning adapter uses this number to match this delegate with holders and positions, so it
     * must differ from the other delegates' numbers.
     */
    private int viewType;

    private Context mContext;

    public ChildItemDelegate(int viewType, Context context, CourseQaRvAdapter.CourseQaOnClickListener clickListener) {
        this.viewType = viewType;
        mInflater= LayoutInflater.from(context);
        mClickListener=clickListener;
        mContext=context;
        // Keeps a runtime reference to Hack for the hotfix framework
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Matches only by runtime class, so any question object at that position qualifies. The
     * position must be inside the list bounds.
     */
    public boolean isForViewType(List<Serializable> items, int position) {
        return items.get(position) instanceof EleQAQuestionFromCloud;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout params come from the parent,
        // while RecyclerView attaches the view itself.
        return new ChildViewHolder(mInflater.inflate(R.layout.ele_qa_list_item, parent, false));
    }

    /**
     * Both casts hold only because the adapter picked this delegate through isForViewType for the
     * same position.
     */
    public void onBindViewHolder(List<Serializable> items, int position, RecyclerView.ViewHolder holder) {
        final EleQAQuestionFromCloud item = (EleQAQuestionFromCloud) items.get(position);
        ChildViewHolder vh = (ChildViewHolder) holder;
        vh.bindView(item);
    }


    /**
     * Looks up the row's views once at creation, so each bind only assigns values.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        TextView textViewCourse;

        TextView chapterTextView;

        TextView textViewAnswerAmount;

        TextView textViewQuestionContent;

        TextView textViewQuestionedDate;

        ImageView imageViewMyQuestion;

        public ChildViewHolder(View itemView) {
            super(itemView);
            container = ((RelativeLayout) itemView.findViewById(R.id.ele_qa_list_item_container));
            textViewCourse = ((TextView) itemView.findViewById(R.id.ele_qa_list_item_course_tv));
            chapterTextView=((TextView) itemView.findViewById(R.id.ele_qa_list_item_chapter_tv));
            imageViewMyQuestion = ((ImageView) itemView.findViewById(R.id.ele_qa_list_item_my_question_iv));
            textViewAnswerAmount = ((TextView) itemView.findViewById(R.id.ele_qa_list_item_answer_amount_tv));
            textViewQuestionedDate = ((TextView) itemView.findViewById(R.id.ele_qa_list_item_questioned_date_tv));
            textViewQuestionContent = ((TextView) itemView.findViewById(R.id.ele_qa_list_item_question_content_tv));
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Every view is reset on each call, including visibility in both branches, because a
         * recycled holder keeps whatever the previous question set.
         */
        public void bindView(final EleQAQuestionFromCloud question) {

            String mCourse=question.getCourseName();
            int belongedChapterId=question.getBelongedChapterId();
            String belongedChapterName=question.getBelongedChapterName();
            String ownerType=question.getQuestionerType();
            int mAnswerAmount=question.getReplyAmount();
            String mReplyAmountStr=String.valueOf(mAnswerAmount);
            // Keeps the first ten characters of the uniform creation time as the shown date. The
            // string must be at least ten characters long or substring throws.
            String createdDate=question.getUniformCreatedTime().substring(0,10);
            String questionContent=question.getDescription();

            textViewCourse.setText(mCourse);
            // The text direction setters exist only from API 17, so older devices keep the default
            // direction.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(mContext)){
                    textViewCourse.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else{
                    textViewCourse.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
            // A chapter id of zero or below hides the chapter label. INVISIBLE keeps the label's
            // space, unlike GONE, so the row layout does not shift.
            if(belongedChapterId>0){
                chapterTextView.setVisibility(View.VISIBLE);
                chapterTextView.setText(belongedChapterName);
            }
            else {
                chapterTextView.setVisibility(View.INVISIBLE);
            }
            // For example, a reply amount of 3 is shown as "3", a space, then the localised answer
            // label.
            textViewAnswerAmount.setText(mReplyAmountStr+" "+mContext.getString(R.string.ele_study_qa_answer));
            textViewQuestionedDate.setText(createdDate);
            textViewQuestionContent.setText(questionContent);

            // Only the exact string "1" shows the badge, and GONE otherwise frees its space. The
            // questioner type must not be null here.
            if(ownerType.equals("1")){
                imageViewMyQuestion.setVisibility(View.VISIBLE);
            }
            else{
                imageViewMyQuestion.setVisibility(View.GONE);
            }

            // The listener captures the bound question, and a rebind replaces it, so a click
            // reports the question currently shown.
            container.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    mClickListener.onChildClick(question);
                }
            });

        }

    }
}
