/*
 * Fills a list with PageCategoryItem entries, using three row kinds: group headers, separators and
 * normal rows. setItemList stores the list and works out in advance whether any row has an icon.
 * getView then picks a builder by getItemViewType, reusing recycled views of the same kind. Normal
 * rows get a background that depends on their position in the group, an optional left icon, name
 * and remark text, and on the right a count badge, red dot, arrow or nothing. dismissTip clears an
 * item's count and tip and redraws the list, except for the settings entry, whose red dot follows
 * MeComponent.sHasNewVersion.
 */
package com.nd.android.meui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.meui.util.HeadImageLoader;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeListAdapter extends BaseAdapter {

    private static final String TAG = "MeListAdapter";

    /**
     * Held by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<PageCategoryItem> mItemInfoList;

    private Context mContext;

    /**
     * True when at least one item has an icon; rows without one then hide their icon as INVISIBLE,
     * keeping its space, so names stay aligned.
     */
    private boolean mNeedShowIcon = false;

    /** 设置的Cmp */
    public static final String CMP_SETTING = "cmp://com.nd.social.appsetting/appsetting";

    public MeListAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mItemInfoList == null ? 0 : mItemInfoList.size();
    }

    @Override
    public PageCategoryItem getItem(int position) {
        // Out-of-range positions or a null list give null, which getItemViewType treats as a
        // normal row.
        if (mItemInfoList != null && position >= 0 && position < getCount()) {
            return mItemInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemList(List<PageCategoryItem> itemInfos) {
        mItemInfoList = itemInfos;
        // Stops at the first item with a non-empty icon; for example, icons "", "x", "" set the
        // flag true while checking the second item.
        if (mItemInfoList == null || mItemInfoList.isEmpty()) {
            mNeedShowIcon = false;
            return;
        }
        for (PageCategoryItem item : mItemInfoList) {
            if (!TextUtils.isEmpty(item.getItemIcon())) {
                mNeedShowIcon = true;
                return;
            }
        }
        mNeedShowIcon = false;
    }

    public List<PageCategoryItem> getData() {
        return mItemInfoList;
    }

    @Override
    public int getItemViewType(int position) {
        PageCategoryItem itemInfo = getItem(position);
        if (itemInfo == null) {
            return ViewType.NORMAL.type;
        } else {
            // GROUP and SEPARATOR levels get their own layouts; every other level, such as FIRST,
            // CENTER or END, is a normal row.
            return itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.GROUP ? ViewType.GROUP.type
                    : itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.SEPARATOR ? ViewType.SEPARATOR.type : ViewType.NORMAL.type;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Android requires view type values from 0 to this count minus one, which the enum's 0, 1
        // and 2 satisfy.
        return ViewType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        View view;
        if (type == ViewType.GROUP.type) {
            view = getGroupView(position, convertView, parent);
        } else if (type == ViewType.SEPARATOR.type) {
            view = getSeparatorView(convertView, parent);
        } else {
            view = getItemView(position, convertView, parent);
        }

        return view;
    }

    private View getSeparatorView(View convertView, ViewGroup parent) {
        // A recycled convertView can be reused here, because the list only passes back views of
        // the same type.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.me_view_homepage_list_sperator_item, parent, false);
        }
        return convertView;
    }

    private View getGroupView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.me_view_homepage_list_group_item, parent, false);
        }

        // The group layout's root view is used directly as the TextView.
        TextView tvGroup = (TextView) convertView;
        PageCategoryItem itemInfo = getItem(position);
        tvGroup.setText(itemInfo.getItemName());
        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.me_view_homepage_list_item, parent, false);
            holder = new ViewHolder();

            holder.container = convertView.findViewById(R.id.itemContainer);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.divider = convertView.findViewById(R.id.viewDivider);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.extra = (TextView) convertView.findViewById(R.id.tvExtra);
            holder.flag = (TextView) convertView.findViewById(R.id.tvFlag);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.ivFlag);

            convertView.setTag(holder);
        } else {
            // Recycled normal rows carry the ViewHolder set as their tag when they were first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        PageCategoryItem itemInfo = getItem(position);

        // 背景
        handleBackground(itemInfo, holder);

        // 左侧图标
        handleLeftIcon(itemInfo, holder);

        holder.name.setText(itemInfo.getItemName());
        holder.extra.setText(itemInfo.getRemark());

        // 右侧
        handleRightView(itemInfo, holder);

        return convertView;
    }

    private void handleRightView(PageCategoryItem itemInfo, ViewHolder holder) {
        // Priority order: a positive message count shows the number; otherwise a tip or a new
        // settings version shows a red dot; otherwise jump == 1 shows an arrow. For example, count
        // 3 shows "3" even when a tip is set.
        if (itemInfo.getMsgCount() > 0) {
            // Concatenating with an empty string turns the int count into its text.
            holder.flag.setText(itemInfo.getMsgCount() + ("" ));
            holder.flag.setVisibility(View.VISIBLE);
            holder.flagIcon.setVisibility(View.GONE);
        } else if (itemInfo.isShowTip() == 1 || isSettingNew(itemInfo)) {
            holder.flag.setVisibility(View.GONE);
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setImageResource(R.drawable.me_red_point);
        } else {
            if (itemInfo.getJump() == 1) {
                holder.flag.setVisibility(View.GONE);
                holder.flagIcon.setVisibility(View.VISIBLE);
                holder.flagIcon.setImageResource(R.drawable.me_ic_next);
            } else {
                holder.flag.setVisibility(View.GONE);
                holder.flagIcon.setVisibility(View.GONE);
            }
        }
    }

    private void handleLeftIcon(PageCategoryItem itemInfo, ViewHolder holder) {
        String itemIcon = itemInfo.getItemIcon();
        if (TextUtils.isEmpty(itemIcon)) {
            // With no icon of its own, the row keeps the icon's space only if another row has an
            // icon.
            holder.icon.setVisibility(mNeedShowIcon ? View.INVISIBLE : View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // The icon value is turned into a download URL by CsManager before it is loaded
            // asynchronously.
            ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(itemIcon), holder.icon, HeadImageLoader.sImageOptions);
        }
    }

    private void handleBackground(PageCategoryItem itemInfo, ViewHolder holder) {
        int bgId;
        // FIRST and CENTER rows show the bottom divider; END and single rows hide it with
        // INVISIBLE so the row height stays the same.
        switch (itemInfo.getItemLevel()) {
            case FIRST:
                bgId = R.drawable.me_item_first_bg;
                holder.divider.setVisibility(View.VISIBLE);
                break;
            case END:
                bgId = R.drawable.me_item_end_bg;
                holder.divider.setVisibility(View.INVISIBLE);
                break;
            case CENTER:
                bgId = R.drawable.me_item_center_bg;
                holder.divider.setVisibility(View.VISIBLE);
                break;
            default:
                bgId = R.drawable.me_item_single_bg;
                holder.divider.setVisibility(View.INVISIBLE);
                break;
        }
        holder.container.setBackgroundResource(bgId);
    }

    private boolean isSettingNew(PageCategoryItem itemInfo) {
        return isSettingCmp(itemInfo) && MeComponent.sHasNewVersion;
    }

    public static boolean isSettingCmp(PageCategoryItem itemInfo) {
        // Only a CMP target whose URI exactly equals CMP_SETTING counts as the settings entry.
        return itemInfo.getTargetType() == PageCategoryItem.TargetType.CMP && !TextUtils.isEmpty(itemInfo.getTargetUri())
                && itemInfo.getTargetUri().equals(CMP_SETTING);
    }

    private enum ViewType {
        NORMAL(0), GROUP(1), SEPARATOR(2);

        ViewType(int type) {
            this.type = type;
        }

        public int type;
    }

    private static class ViewHolder {
        public View container;

        public ImageView icon;

        public TextView name;

        public TextView extra;

        public TextView flag;

        public ImageView flagIcon;

        public View divider;
    }

    /**
     * 消息提醒消失
     * @param itemInfo
     */
    public void dismissTip(PageCategoryItem itemInfo) {
        // The settings entry is skipped because its red dot comes from sHasNewVersion, not from
        // its own count or tip.
        if (!isSettingCmp(itemInfo)) {
            itemInfo.setMsgCount(0);
            itemInfo.setShowTip(0);
            // Redraws the rows so the cleared badge or dot disappears.
            notifyDataSetChanged();
        }
    }

}
