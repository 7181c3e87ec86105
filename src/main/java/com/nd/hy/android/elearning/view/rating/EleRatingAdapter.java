/*
 * Supplies rows for an adapter-backed list of rating records. setData swaps in the list, and
 * getView reuses row views through a ViewHolder stored as the row's tag, filling in the avatar,
 * name, stars, formatted time and content. Each optional field has an explicit fallback, so a
 * recycled row never keeps the previous record's avatar, name or content visibility.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleRatingAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount works before setData; setData replaces the reference, so passing a
     * null list makes getCount fail.
     */
    private List<EleTrainingRatingRecordFromCloud> mRatingItems = new ArrayList<>();
    /**
     * Row layout resource; it must contain the ele_list_item_training_rating ids that getView
     * looks up.
     */
    private int mListItemLayout;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Scratch copies of the current row's values. They are overwritten on every getView call, so
     * after a call they describe only the last row bound.
     */
    private EleTrainingRatingRecordFromCloud ratingRecord;
    private String avatarURL;
    private String userId;
    private String userName;
    private int ratingValue;
    private String ratingContent;
    private Uri avatarURI;
    private String rawCreatedTime;
    private String formattedCreatedTime;

    public EleRatingAdapter(Context context, int xmlListItemLayout) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListItemLayout = xmlListItemLayout;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置待显示的数据.
     */
    public void setData(List<EleTrainingRatingRecordFromCloud> items) {
        // Observers are not notified here; the caller must call notifyDataSetChanged after
        // swapping the list for the view to refresh.
        mRatingItems = items;
    }

    @Override
    public int getCount() {
        return mRatingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mRatingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ratingRecord = mRatingItems.get(position);

        avatarURL = ratingRecord.getAvatarURL();
        userId = ratingRecord.getUserId();
        userName = ratingRecord.getUserName();
        ratingValue = ratingRecord.getRatingValue();
        ratingContent = ratingRecord.getRatingContent();
        rawCreatedTime = ratingRecord.getCreatedTime();

        // Formatting runs for every row, including rows whose raw time is empty.
        formattedCreatedTime = TimeFormat.formatRatingItemTime(rawCreatedTime);

        ViewHolder viewHolder ;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child lookups are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(mListItemLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarDraweeView = (ImageView) convertView.findViewById(R.id.ele_list_item_training_rating_avatar);
            viewHolder.userNameTextView = (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ele_list_item_training_rating_bar);
            viewHolder.createdTimeTextView = (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            viewHolder.ratingContentTextView = (TextView) convertView.findViewById(R.id.ele_list_item_training_rating_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 用户头像

        if (!StringUtils.isEmpty(avatarURL)) {
            Glide.with(mContext)
                    .load(avatarURL)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(viewHolder.avatarDraweeView);
        } else {
            // Clearing cancels any Glide request still pending for a recycled view, so the
            // previous row's avatar cannot arrive after the default image is set.
            Glide.clear(viewHolder.avatarDraweeView);
            viewHolder.avatarDraweeView.setImageResource(R.drawable.ele_person_image_empty);
        }

        viewHolder.avatarDraweeView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

            }
        });

        // 用户昵称
        if (!StringUtils.isEmpty(userName)) {
            viewHolder.userNameTextView.setText(userName);
        } else {
            // An empty name falls back to a localized unknown-user label instead of keeping a
            // recycled row's name.
            viewHolder.userNameTextView.setText(mContext.getString(R.string.ele_rating_list_unknown_user_name));
        }

        viewHolder.ratingBar.setRating(ratingValue);

        viewHolder.createdTimeTextView.setText(formattedCreatedTime);

        // 评论内容
        if (StringUtils.isEmpty(ratingContent)) {
            viewHolder.ratingContentTextView.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a recycled row may have been hidden by an
            // earlier record with empty content.
            viewHolder.ratingContentTextView.setVisibility(View.VISIBLE);
            viewHolder.ratingContentTextView.setText(ratingContent);
            // This check is needed because setTextDirection requires API 17.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && LayoutDirectionUtil.isLayoutDirectionRtl(mContext)) {
                viewHolder.ratingContentTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }

        return convertView;
    }

    /**
     * Caches the five child views of one row, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView avatarDraweeView;
        TextView userNameTextView;
        RatingBar ratingBar;
        TextView createdTimeTextView;
        TextView ratingContentTextView;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
