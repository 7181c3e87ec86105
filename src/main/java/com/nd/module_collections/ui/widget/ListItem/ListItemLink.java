package com.nd.module_collections.ui.widget.ListItem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * A link favourite in the list: its title and address. A tap opens it: a page of the app
 * (cmp://...) through the app, any other address in the browser (its web form when it has one).
 */
public class ListItemLink extends ListItemBase {

    public TextView tvLinkTitle;
    public TextView tvLink;

    public ListItemLink(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        getLayoutInflater(context).inflate(R.layout.listitem_collections_link, this, true);
        tvLinkTitle = (TextView) findViewById(R.id.tv_collections_item_linktitle);
        tvLink = (TextView) findViewById(R.id.tv_collections_item_link);
        // super.initView runs after inflation, so the base class finds its shared views in this
        // layout.
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        // A favourite without content is ignored entirely, and the row keeps showing its previous
        // data.
        if (favorite == null || favorite.content == null) {
            return;
        }
        super.setData(favorite, showSelected);
        // An empty title falls back to the link, so a favourite with no title shows its link on
        // both lines.
        tvLinkTitle.setText(TextUtils.isEmpty(favorite.content.title) ? favorite.content.link : favorite.content.title);
        tvLink.setText(favorite.content.link);
    }

    @Override
    public void setClickListener(Fragment frg, int position) {
        Favorite favorite = getData();
        // Nothing happens without a link, so an empty favourite never starts navigation.
        if (favorite == null || favorite.content == null || TextUtils.isEmpty(favorite.content.link)) {
            return;
        }
        String link = favorite.content.link;
        if (link.startsWith("cmp://")) {
            AppFactory.instance().goPage(getContext(), link);
            return;
        }
        // linkWeb is used when present; otherwise the raw link is used.
        String web = TextUtils.isEmpty(favorite.content.linkWeb) ? link : favorite.content.linkWeb;
        try {
            frg.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
