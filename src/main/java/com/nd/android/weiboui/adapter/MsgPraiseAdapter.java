/*
 * Adapter for praises received. Each row is a fresh vertical LinearLayout with the praiser's name
 * on top and, when the praise carries a post, that post's view built by MicroblogViewFactory with
 * the shared ViewConfig. removeByMicroblogId is the one edit here that also redraws.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.Iterator;

/**
 * The praises the user's posts received: each row shows who praised, over the praised post drawn
 * as the post lists draw it (with the given ViewConfig).
 */
public class MsgPraiseAdapter extends BaseListAdapter<MicroblogInterActionExt> {

    private final Activity mActivity;
    private final ViewConfig mViewConfig;

    public MsgPraiseAdapter(Activity activity, ViewConfig viewConfig) {
        super(activity);
        mActivity = activity;
        mViewConfig = viewConfig;
    }

    /** Drops the praises of the post microblogId (a post that was deleted). */
    public void removeByMicroblogId(String microblogId) {
        // The iterator's remove lets entries be dropped while walking the list. Every praise of
        // that post goes, not only the first, and microblogId must be non-null because equals is
        // called on it.
        Iterator<MicroblogInterActionExt> it = mDatas.iterator();
        while (it.hasNext()) {
            MicroblogInfoExt microblog = it.next().getMicroblogInfoExt();
            if (microblog != null && microblogId.equals(microblog.getId())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MicroblogInterActionExt praise = getItem(position);
        // A new row is built on every call and convertView is never reused, so each post view
        // comes fresh from the factory.
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(mActivity);
        name.setText(praise.getUser() != null ? praise.getUser().getNickname() : String.valueOf(praise.getUid()));
        row.addView(name);
        MicroblogInfoExt microblog = praise.getMicroblogInfoExt();
        MicroblogViewFactory.MicroblogViewProxy proxy = microblog == null ? null
                : MicroblogViewFactory.getMicroblogView(mActivity, microblog, mViewConfig);
        // When the factory gives no proxy or no view, the row holds just the name.
        if (proxy != null && proxy.getView() != null) {
            proxy.setMicroblog(microblog);
            row.addView(proxy.getView());
        }
        return row;
    }
}
