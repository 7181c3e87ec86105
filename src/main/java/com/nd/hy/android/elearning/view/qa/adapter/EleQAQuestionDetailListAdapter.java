/*
 * Binds one question-detail list: row 0 shows the question held in mQuestion and each later row
 * shows one reply from mReplyList. getView inflates one of the two row layouts given to the
 * constructor, or reuses a recycled row whose tag holds the matching holder type, then fills it
 * through QuestionViewHolder or ReplyViewHolder. Both holders read the adapter's shared fields,
 * and their edit and delete buttons either start a revise activity with extras or open a
 * confirm-delete dialog that reports to the hosting EleQAQuestionDetailActivity. Per-reply
 * expand/collapse state lives in maps keyed by reply id, so it stays with the reply rather than
 * with a recycled view.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.qa.EleQAConfirmDeleteDialog;
import com.nd.hy.android.elearning.view.qa.EleQAQuestionDetailActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseQuestionActivity;
import com.nd.hy.android.elearning.view.qa.EleQAReviseReplyActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleQAQuestionDetailListAdapter extends BaseAdapter
{

	/**
	 * Number of lines a reply's content is limited to (with an end ellipsis) when
	 * toggleCollapseExpand collapses it.
	 */
	private static final int	CONTENT_LINE_MAX	= 6;

	private Context				mContext;
	private LayoutInflater		mInflater;
	private int					mQuestionLayout;
	private int					mReplyLayout;
	/**
	 * Starts as an empty question and an empty reply list, so getCount returns 1 and row 0 can
	 * bind before setData is ever called.
	 */
	EleQAQuestionFromCloud		mQuestion			= new EleQAQuestionFromCloud();
	private List<EleQAReply>	mReplyList			= new ArrayList<EleQAReply>();
	/**
	 * Keyed by reply id and not by row or holder, so a reply keeps its state when its view is
	 * recycled for another position; a missing key counts as collapsed.
	 */
	private Map<String, Boolean> expandCollapseMap = new HashMap<String, Boolean>();
	private Map<String, Boolean> replyIsLongOrNotMap = new HashMap<String, Boolean>();
	
	/**
	 * The context must be an EleQAQuestionDetailActivity, because both delete click handlers cast
	 * mContext to that type and would throw ClassCastException otherwise.
	 */
	public EleQAQuestionDetailListAdapter(Context context, @LayoutRes int question_res_id, @LayoutRes int reply_res_id)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mQuestionLayout = question_res_id;
		mReplyLayout = reply_res_id;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * Stores the given references as they are and does not notify the list; the caller has to
	 * trigger a refresh. A null replyList makes getCount throw NullPointerException.
	 */
	public void setData(EleQAQuestionFromCloud question, List<EleQAReply> replyList)
	{
		mQuestion = question;
		mReplyList = replyList;
	}

	/**
	 * Clears both id-keyed maps, so every reply falls back to the collapsed default the next time
	 * its state is read.
	 */
	public void resetExpandCollapseStateToDefault()
	{
		expandCollapseMap.clear();
		replyIsLongOrNotMap.clear();
	}
	@Override
	public int getCount()
	{
		// One extra row for the question header, so with 3 replies the list has 4 rows.
		return mReplyList.size() + 1;
	}

	public int getReplyCount()
	{
		return mReplyList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Position 0 is the question; every other position is shifted down by one into the reply
		// list, e.g. position 2 returns mReplyList.get(1).
		if (position == 0)
			return mQuestion;

		return mReplyList.get(position - 1);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are simply positions, so they change whenever replies are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (position == 0)
		{
			QuestionViewHolder viewHolder;
			// A recycled view is reused only if its tag holds the holder type this row needs; a
			// reply row offered for position 0, or the reverse, is inflated afresh.
			if (null == convertView || !(convertView.getTag() instanceof QuestionViewHolder))
			{
				// Inflated without a parent, so the row's root layout params are not resolved
				// against the ListView.
				convertView = mInflater.inflate(mQuestionLayout, null);
				viewHolder = new QuestionViewHolder();
				viewHolder.initializeView(convertView);
			}
			else
			{
				viewHolder = (QuestionViewHolder) convertView.getTag();
			}
			viewHolder.pupulateData();
			// The holder is stored as the tag so the instanceof check above can recognise this
			// view when it comes back for recycling.
			convertView.setTag(viewHolder);
		}
		else
		{
			ReplyViewHolder viewHolder;
			if (null == convertView || !(convertView.getTag() instanceof ReplyViewHolder))
			{
				convertView = mInflater.inflate(mReplyLayout, null);
				viewHolder = new ReplyViewHolder();
				viewHolder.initializeView(convertView);
			}
			else
			{
				viewHolder = (ReplyViewHolder) convertView.getTag();
			}

			viewHolder.pupulateData(position);

			// Listeners are replaced on every bind so that a recycled row captures its current
			// position, not the one it was first built for.
			viewHolder.editImageView.setOnClickListener(new View.OnClickListener()
			{
				{
					if (Boolean.FALSE)
					{
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(android.view.View v)
				{
					Intent intent = new Intent(mContext,
							EleQAReviseReplyActivity.class);
					Bundle bundle = new Bundle();
					// The extra holds the reply list index (position - 1), whereas the delete
					// dialog below receives the adapter position itself.
					bundle.putInt("reply_list_position", position - 1);
					bundle.putString("reply_id", mReplyList.get(position - 1).getId());
					bundle.putString("reply_description", mReplyList.get(position - 1).getDescription());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
			viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener()
			{
				{
					if (Boolean.FALSE)
					{
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(android.view.View v)
				{
					// The delete dialog reports back to the hosting activity, so the click only
					// works when this adapter was built with that activity as its context.
					EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) mContext;
					// The true flag and reply id mark a reply deletion; new Integer(String)
					// requires the reply id to be a decimal integer string and throws
					// NumberFormatException otherwise.
					EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(
							mContext,
							mContext.getResources().getString(R.string.ele_qa_confirm_delete_reply_hint),
							mContext.getResources().getString(R.string.ele_qa_confirm_delete_reply_delete),
							activity, true, new Integer(mReplyList.get(position - 1).getId()), position);
					dialog.show();
				}
			});
			convertView.setTag(viewHolder);
		}

		return convertView;
	}

	private class QuestionViewHolder
	{
		private ImageView	avatarDraweeView;
		private TextView	ownerNameTextView;
		private TextView	myQuestionIndicatorTextView;
		private TextView	uniformCreatedDateTextView;
		private TextView	courseNameTextView;
		private TextView	belongedChapterTextView;
		private ImageView	editImageView;
		private ImageView	deleteImageView;
		private TextView	replyAmountTextView;
		private TextView	descriptionTextView;

		private QuestionViewHolder()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

		public void initializeView(View convertView)
		{
			// Views are looked up once per inflated row and cached in the holder, so rebinding a
			// recycled row skips findViewById.
			avatarDraweeView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_question_avatar_iv);
			ownerNameTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_questioner_name_tv);
			myQuestionIndicatorTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_my_question_indicator_tv);
			uniformCreatedDateTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_created_date_tv);
			editImageView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_question_edit_iv);
			deleteImageView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_question_delete_iv);
			courseNameTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_course_name_tv);
			belongedChapterTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_belonged_chapter_tv);
			replyAmountTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_reply_amount_tv);
			descriptionTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_question_description_tv);
		}

		/**
		 * Suppresses the API-level lint check raised by the setTextDirection calls below.
		 */
		@SuppressLint("NewApi")
		public void pupulateData()
		{
			String avatarURL = mQuestion.getAvatarURL();
			String ownerName = mQuestion.getOwnerName();
			String uniformCreatedDate = mQuestion.getUniformCreatedDate();
			int replyAmount = mReplyList.size();
			final String ownerType = mQuestion.getQuestionerType();
			String courseName = mQuestion.getCourseName();
			int belongedChapterId = mQuestion.getBelongedChapterId();
			String belongedChapterName = mQuestion.getBelongedChapterName();
			final String description = mQuestion.getDescription();

			// Loads the avatar cropped to a circle, showing the empty-person drawable until the
			// image arrives.
			Glide.with(mContext).load(avatarURL)
					.bitmapTransform(new CropCircleTransformation(mContext))
					.placeholder(R.drawable.ele_person_image_empty)
					.crossFade()
					.into(avatarDraweeView);
			ownerNameTextView.setText(ownerName);
			// Reply count comes from the loaded reply list, not from a count field on the
			// question.
			if (replyAmount < 0)
			{
				replyAmount = 0;
			}
			// Only a questioner type equal to "1" keeps the owner controls; any other value hides
			// the indicator, edit and delete views, and a null type throws NullPointerException.
			if (!ownerType.equals("1"))
			{
				myQuestionIndicatorTextView.setVisibility(View.GONE);
				editImageView.setVisibility(View.GONE);
				deleteImageView.setVisibility(View.GONE);
			}
			else
			{
				// a question that already has replies can no longer be deleted
				if(replyAmount > 0)
				  deleteImageView.setVisibility(View.GONE);
				else
				{
					deleteImageView.setVisibility(View.VISIBLE);
				}
			}
			uniformCreatedDateTextView.setText(uniformCreatedDate);
			replyAmountTextView.setText(String.valueOf(replyAmount));
			courseNameTextView.setText(courseName);
			// Course name text follows the app's layout direction, so on an RTL layout it is laid
			// out right to left.
			if (LayoutDirectionUtil.isLayoutDirectionRtl(mContext))
			{
				courseNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			else
			{
				courseNameTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
			}
			// A chapter id of 0 or below hides the chapter line entirely instead of showing an
			// empty label.
			if (belongedChapterId > 0)
			{
				belongedChapterTextView.setVisibility(View.VISIBLE);
				belongedChapterTextView.setText(belongedChapterName);
			}
			else
			{
				belongedChapterTextView.setVisibility(View.GONE);
			}
			descriptionTextView.setText(description);

			// The question's handlers read mQuestion at click time, so they act on whatever
			// question setData last stored.
			editImageView.setOnClickListener(new View.OnClickListener()
			{
				{
					if (Boolean.FALSE)
					{
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(android.view.View v)
				{
					Intent intent = new Intent(mContext, 
							EleQAReviseQuestionActivity.class);
					intent.putExtra("question_id", mQuestion.getId());
					intent.putExtra("question_description", mQuestion.getDescription());
					mContext.startActivity(intent);
				}
			});
			deleteImageView.setOnClickListener(new View.OnClickListener()
			{
				{
					if (Boolean.FALSE)
					{
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(android.view.View v)
				{
					// The false flag with zero id and position marks a question deletion, as
					// opposed to the reply deletion built in getView.
					EleQAQuestionDetailActivity activity = (EleQAQuestionDetailActivity) mContext;
					EleQAConfirmDeleteDialog dialog = new EleQAConfirmDeleteDialog(
							mContext,
							mContext.getResources().getString(R.string.ele_qa_confirm_delete_question_hint),
							mContext.getResources().getString(R.string.ele_qa_confirm_delete_question_delete),
							activity, false, 0, 0);
					dialog.show();
				}
			});
		}
	}

	private class ReplyViewHolder
	{
		private ImageView	avatarDraweeView;
		private TextView	ownerNameTextView;
		private TextView	myReplyIndicatorTextView;
		private TextView	uniformRepliedDateTextView;
		private ImageView	editImageView;
		private ImageView	deleteImageView;
		private TextView	replyContentTextView;

		private TextView	expandCollapseSwitchTextView;
		private View		replyItemContainerView;

		private boolean		mIsLongReply;
		/**
		 * The reply bound by the latest pupulateData call; it changes whenever this holder is
		 * reused for another row.
		 */
		EleQAReply			reply;

		private ReplyViewHolder()
		{
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

		public void initializeView(View convertView)
		{
			replyItemContainerView = convertView.findViewById(R.id.ele_qa_detail_list_item_reply_rl);
			avatarDraweeView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_reply_avatar_iv);
			ownerNameTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_reply_replyer_name_tv);
			myReplyIndicatorTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_reply_my_reply_indicator_tv);
			uniformRepliedDateTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_reply_created_date_tv);
			editImageView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_reply_edit_iv);
			deleteImageView = (ImageView) convertView.findViewById(R.id.ele_qa_detail_list_item_reply_delete_iv);
			replyContentTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_reply_content_tv);
			expandCollapseSwitchTextView = (TextView) convertView
					.findViewById(R.id.ele_qa_detail_list_item_expand_collapse_switch_tv);
		}
		
		public void pupulateData(final int position)
		{
			// Converts the adapter position back to a list index, matching getItem.
			reply = mReplyList.get(position - 1);

			String avatarURL = reply.getAvatarURL();
			String ownerName = reply.getOwnerName();
			String uniformRepliedDate = reply.getUniformRepliedDate();
			String ownerType = reply.getReplyerType();
			final String description = reply.getDescription();

			Glide.with(mContext).load(avatarURL)
					.bitmapTransform(new CropCircleTransformation(mContext))
					.placeholder(R.drawable.ele_person_image_empty)
					.crossFade()
					.into(avatarDraweeView);
			ownerNameTextView.setText(ownerName);
			// Both branches set all three views because a recycled holder may still show the
			// visibility left by a previous reply.
			if (!ownerType.equals("1"))
			{
				myReplyIndicatorTextView.setVisibility(View.GONE);
				editImageView.setVisibility(View.GONE);
				deleteImageView.setVisibility(View.GONE);
			}
			else
			{
				myReplyIndicatorTextView.setVisibility(View.VISIBLE);
				editImageView.setVisibility(View.VISIBLE);
				deleteImageView.setVisibility(View.VISIBLE);
			}
			uniformRepliedDateTextView.setText(uniformRepliedDate);
			replyContentTextView.setText(description);
		}

		/**
		 * Flips the stored state: with no entry or false it becomes true (expanded), with true it
		 * becomes false. The new value is saved before the views are updated, so the map and the
		 * display agree.
		 */
		private void toggleCollapseExpand(EleQAReply reply)
		{
			boolean isExpanded = false;
			if ( expandCollapseMap.containsKey(reply.getId()) )
			{
				isExpanded = expandCollapseMap.get(reply.getId());
			}

			if (isExpanded != true)
			{
				isExpanded = true;
			}
			else
			{
				isExpanded = false;
			}

			expandCollapseMap.put(reply.getId(), isExpanded);
			
			if (isExpanded)
			{
				// Expanded shows the whole reply and switches the toggle to the collapse label
				// with an up arrow.
				replyContentTextView.setMaxLines(Integer.MAX_VALUE);
				expandCollapseSwitchTextView.setText(R.string.ele_qa_detail_list_item_collapse);
				expandCollapseSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
						.getResources().getDrawable(R.drawable.ele_qa_detail_list_item_ic_arrow_up), null);
				
			}
			else
			{
				// Collapsed trims to CONTENT_LINE_MAX lines with an end ellipsis and shows the
				// expand label with a down arrow.
				replyContentTextView.setMaxLines(CONTENT_LINE_MAX);
				replyContentTextView.setEllipsize(TextUtils.TruncateAt.END);
				expandCollapseSwitchTextView.setText(R.string.ele_qa_detail_list_item_expand);
				expandCollapseSwitchTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext
						.getResources().getDrawable(R.drawable.ele_qa_detail_list_item_ic_arrow_down), null);
			}
			// postInvalidate asks the whole row container to redraw, not just the text view, since
			// the switch label and icon changed as well.
			replyItemContainerView.postInvalidate();
		}
	}

	/**
	 * Checks on the UI thread, after a background round trip, whether the text view
	 * has more lines than the threshold and reports the result to the callback.
	 */
	private static class ExpandCollapseContentController extends
			AsyncTask<Integer, Integer, Integer>
	{

		private TextView					mTextView;
		/**
		 * Line count the text must strictly exceed to be reported as long.
		 */
		private int							mThreshold;
		private OnCountCallBack				mCallBack;

		public ExpandCollapseContentController(TextView textView, int threshold, OnCountCallBack cb)
		{
			mTextView = textView;
			mThreshold = threshold;
			mCallBack = cb;
			if (Boolean.FALSE)
			{
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		/**
		 * Runs the task with a dummy argument; an AsyncTask instance can execute only once, so
		 * each check needs a new controller.
		 */
		public void start()
		{
			execute(0);
		}

		@Override
		protected Integer doInBackground(Integer... payloads)
		{
			// The background step does no work and returns a fixed value; its only role is to push
			// the line-count read into onPostExecute.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			boolean isLongReply = false;
			int lineCount = mTextView.getLineCount();
			// Strictly greater: with threshold 6, a 7-line text is long and a 6-line text is not.
			if (lineCount > mThreshold)
			{
				isLongReply = true;
			}
			mCallBack.onCountComplete(isLongReply);
		}

		/**
		 * Receives the long/short verdict on the UI thread once onPostExecute has read the line
		 * count.
		 */
		public static interface OnCountCallBack
		{
			void onCountComplete(boolean isLongReply);
		}
	}

}
