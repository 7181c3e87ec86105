/*
 * Backs the drag grids of the sorting page and the tab bar of MainContainerActivity. It holds the
 * tab list it was given, so reorders, removals and additions change that same list. Each change
 * sets mIsChange and goes through notifyDataSetChanged, which also resizes the linked grid.
 * DragGridView drives it through isDraggable, setHideItem, reorderItems, removeItem and
 * canAdd/addItem.
 */
package com.nd.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.component.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of a DragGridView on the drag-sort page. Holds the tab maps (image, text,
 * image_selected, page, _stick), lets the grid reorder them, take them out and put them in, and
 * remembers whether anything changed.
 */
public class DragAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String, Object>> mItems;
    /** true for the grid of shown tabs, false for the "more" grid */
    private boolean mIsShow;
    /**
     * Set by any successful reorder, removal or addition and never cleared, so it reports whether
     * anything changed since construction.
     */
    private boolean mIsChange;
    private int mMaxItemNum = Integer.MAX_VALUE;
    /** position left blank while its item is being dragged, -1 for none */
    private int mHidePosition = -1;
    private GridView mChangeHeightView;
    private int mRowHeight;

    public DragAdapter(Context context, List<HashMap<String, Object>> items) {
        mContext = context;
        // The caller's list is kept, not copied, so changes here show in it; null becomes an empty
        // list.
        mItems = items != null ? items : new ArrayList<HashMap<String, Object>>();
    }

    public void setIsShow(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean getIsChange() {
        return mIsChange;
    }

    /**
     * The most items this adapter takes; addItem refuses more.
     */
    public void setMaxItemNum(int maxItemNum) {
        mMaxItemNum = maxItemNum;
    }

    /**
     * The grid whose height follows the item count: one row of rowHeight per started line of
     * its columns, and at least one row so that items can still be dropped in.
     */
    public void setChangeHeightView(GridView view, int rowHeight) {
        mChangeHeightView = view;
        mRowHeight = rowHeight;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A tab marked "_stick" stays where it is in the shown grid.
     */
    public boolean isDraggable(int position) {
        if (position < 0 || position >= getCount()) {
            return false;
        }
        // The shown grid pins a tab whose _stick value reads as "true" in any case, while the more
        // grid lets every item move. Out-of-range positions are never draggable.
        return !(mIsShow && isTrue(mItems.get(position).get("_stick")));
    }

    public boolean canAdd() {
        return getCount() < mMaxItemNum;
    }

    public void setHideItem(int position) {
        // Redraws so the dragged item's slot turns invisible; -1 shows all items again.
        mHidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Moves the item at from to to, shifting the ones between; a sticky tab among them stays in place.
     */
    public void reorderItems(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        // Bubbles the moving item one draggable slot at a time toward to; non-draggable slots are
        // jumped over and keep their item.
        int step = from < to ? 1 : -1;
        int cur = from;
        // Example in the shown grid: [A, S(sticky), B, C] moving 0 to 3 skips S, swaps A with B
        // and then with C, and ends as [B, S, C, A].
        for (int i = from + step; i != to + step; i += step) {
            if (isDraggable(i)) {
                Collections.swap(mItems, cur, i);
                cur = i;
            }
        }
        // Nothing moved, for instance because every slot in range was sticky, so no change is
        // recorded.
        if (cur == from) {
            return;
        }
        mIsChange = true;
        notifyDataSetChanged();
    }

    public HashMap<String, Object> removeItem(int position) {
        // Throws for a bad position, so the caller must check the range first.
        HashMap<String, Object> item = mItems.remove(position);
        mIsChange = true;
        notifyDataSetChanged();
        return item;
    }

    public boolean addItem(HashMap<String, Object> item) {
        // A null item or a full adapter is refused and leaves mIsChange untouched.
        if (item == null || !canAdd()) {
            return false;
        }
        mItems.add(item);
        mIsChange = true;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        changeHeight();
    }

    private void changeHeight() {
        if (mChangeHeightView == null || mChangeHeightView.getLayoutParams() == null || mRowHeight <= 0) {
            return;
        }
        int columns = Math.max(1, mChangeHeightView.getNumColumns());
        // Rounds the item count up to whole rows, with at least one. For example, 5 items in 4
        // columns give 2 rows, and 0 items give 1.
        int rows = Math.max(1, (getCount() + columns - 1) / columns);
        mChangeHeightView.getLayoutParams().height = rows * mRowHeight;
        mChangeHeightView.requestLayout();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.maincomponent_drag_item, parent, false);
        }
        HashMap<String, Object> item = mItems.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.maincomponent_drag_item_text);
        ImageView image = (ImageView) convertView.findViewById(R.id.maincomponent_drag_item_image);
        Object title = item.get("text");
        text.setText(title == null ? "" : String.valueOf(title));
        int iconId = getDrawableId(item.get("image"));
        image.setImageResource(iconId != 0 ? iconId : R.drawable.maincomponent_drag_item_icon);
        // The hidden position stays in the layout as a gap while its snapshot follows the finger.
        convertView.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /**
     * An icon given as a drawable name (optionally "drawable://name" or a path ending in
     * name.png) is looked up in the app's resources; 0 when there is none.
     */
    private int getDrawableId(Object image) {
        if (image == null || TextUtils.isEmpty(image.toString())) {
            return 0;
        }
        String name = image.toString();
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier answers 0 for an unknown name, which getView replaces with the default
        // icon.
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    private static boolean isTrue(Object value) {
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public void destroy() {
        // Drops the grid, list and context references; after this getCount reports 0.
        mChangeHeightView = null;
        mItems = null;
        mContext = null;
    }
}
