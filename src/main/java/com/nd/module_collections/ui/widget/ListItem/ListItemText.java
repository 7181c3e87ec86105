/*
 * List row for text favourites. It inflates the text layout and shows the favourite's text beneath
 * the base row's fields. setClickListener launches CollectionsTextDetailActivity for a result,
 * passing the favourite and its position as extras.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;

/**
 * A text favourite in the list: its text under the owner and date; a click opens the text detail.
 */
public class ListItemText extends ListItemBase {

    public TextView tvContent;

    public ListItemText(Context context) {
        super(context);
    }

    /** The layout is inflated before super.initView, which looks up the shared views in it. */
    @Override
    protected void initView(Context context) {
        getLayoutInflater(context).inflate(R.layout.listitem_collections_text, this, true);
        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        // A null favourite leaves the row unchanged, and null content shows empty text.
        if (favorite == null) {
            return;
        }
        super.setData(favorite, showSelected);
        tvContent.setText(favorite.content == null ? "" : favorite.content.text);
    }

    @Override
    public void setClickListener(Fragment frg, int position) {
        Intent intent = new Intent(getContext(), CollectionsTextDetailActivity.class);
        intent.putExtra(EXTRA_FAVORITE, getData());
        intent.putExtra(EXTRA_POSITION, position);
        // The activity is started from the fragment with REQUEST_CODE_DETAIL, so its result comes
        // back to that fragment's onActivityResult.
        frg.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }
}
