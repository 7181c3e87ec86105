/*
 * Base row view for a collected favorite, binding an avatar, a date label, a title and a selection
 * checkbox. Subclasses override initView to inflate their own layout and then call super.initView,
 * which looks up the shared views in that layout. The constructor calls initView, so this happens
 * during construction. setData keeps the favorite, which getData returns and click handling uses.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;

public class ListItemBase extends RelativeLayout implements ICollectionListItem {
    /**
     * Request code that subclasses use when starting a detail screen, passing the favorite and the
     * position under the two extra keys below.
     */
    public static final int REQUEST_CODE_DETAIL = 1000;

    public static final String EXTRA_FAVORITE = "favorite";
    public static final String EXTRA_POSITION = "position";

    public ImageView ivAvatar;
    public TextView tvDate;
    public TextView tvTitle;
    public CheckBox cbSelectItem;

    protected Favorite mFavorite;

    protected ListItemBase(Context context) {
        super(context);
        // Calls the overridable initView, so a subclass's inflation runs before that subclass's
        // own constructor body and field initializers.
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void initView(Context context) {
        ivAvatar = (ImageView) findViewById(R.id.iv_collections_item_avatar);
        tvDate = (TextView) findViewById(R.id.tv_collections_item_date);
        tvTitle = (TextView) findViewById(R.id.tv_collections_item_title);
        cbSelectItem = (CheckBox) findViewById(R.id.cb_collections_item);
    }

    @NonNull
    protected LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Override
    public void setData(Favorite data, boolean showSelected) {
        if (data == null) {
            return;
        }
        mFavorite = data;
        ImageLoader2.displayAvatar(ivAvatar, mFavorite.icon);

        // The default label is the update time formatted with the NOW_DATE pattern; it is replaced
        // only for today or yesterday.
        String dateStr = DateUtil.getStringToDateStr(mFavorite.update_time, DateUtil.NOW_DATE);
        Calendar todayCal = Calendar.getInstance();
        Calendar itemTimeCal = Calendar.getInstance();
        itemTimeCal.setTime(DateUtil.stringToDate(mFavorite.update_time, DateUtil.NOW_DATE));
        // Day-of-year difference. For example, today on day 120 and the item on day 119 give 1,
        // which shows as yesterday. A future item in the same year gives a negative value and
        // keeps the formatted date.
        int day = todayCal.get(Calendar.DAY_OF_YEAR) - itemTimeCal.get(Calendar.DAY_OF_YEAR);
        // the day-of-year difference only means "today"/"yesterday" within the same year
        if (todayCal.get(Calendar.YEAR) != itemTimeCal.get(Calendar.YEAR)) {
            day = -1;
        }
        if (day == 0) {
            dateStr = getResources().getString(R.string.collections_today);
        } else if (day == 1) {
            dateStr = getResources().getString(R.string.collections_yesterday);
        }

        tvDate.setText(dateStr);
        tvTitle.setText(data.title);

        // In selection mode the checkbox mirrors the favorite's isChecked flag.
        if (showSelected) {
            cbSelectItem.setVisibility(View.VISIBLE);
            if (mFavorite.isChecked) {
                cbSelectItem.setChecked(true);
            } else {
                cbSelectItem.setChecked(false);
            }
        } else {
            // Leaving selection mode clears the flag on the favorite itself, so the next selection
            // mode starts unchecked.
            mFavorite.isChecked = false;
            cbSelectItem.setChecked(false);
            cbSelectItem.setVisibility(View.GONE);
        }
    }

    /**
     * No click action by default; ListItemAudio and ListItemImage override it.
     */
    @Override
    public void setClickListener(Fragment frg, int position) {

    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

}
