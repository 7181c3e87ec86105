/*
 * List row for audio favorites. It adds a duration label to the shared row views and, when
 * clicked, opens the audio detail screen for a result.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsAudioDetailActivity2;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

public class ListItemAudio extends ListItemBase {
    public static final float DURA = 1000f;

    public TextView tvVoiceTime;

    public ListItemAudio(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater from = getLayoutInflater(context);
        // This runs from the ListItemBase constructor, and it must come before super.initView. The
        // base lookups find the shared avatar, date, title and checkbox views inside this inflated
        // layout.
        from.inflate(R.layout.listitem_collections_voice, this, true);

        tvVoiceTime = (TextView) findViewById(R.id.tv_collections_item_voicetime);

        super.initView(context);
    }

    /**
     * A null favorite is ignored. The duration text is formatted from content.dura, and is left
     * empty when content is null.
     */
    @Override
    public void setData(Favorite favorite, boolean showSelected) {
        if (favorite == null) {
            return;
        }
        super.setData(favorite, showSelected);
        if (favorite.content == null) {
            tvVoiceTime.setText("");
            return;
        }
        tvVoiceTime.setText(CommonUtils.formatDuration(favorite.content.dura));
    }

    @Override
    public Favorite getData() {
        return mFavorite;
    }

    @Override
    public void setClickListener(Fragment frg, int position) {
        Favorite favorite = getData();

        Intent intent = new Intent(getContext(), CollectionsAudioDetailActivity2.class);
        intent.putExtra(EXTRA_FAVORITE, favorite);
        // The favorite and its list position go along as extras. Because the activity is started
        // with REQUEST_CODE_DETAIL from the fragment, the result comes back to that fragment's
        // onActivityResult.
        intent.putExtra(EXTRA_POSITION, position);
        frg.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

}
