/*
 * Sorts a post into one of three row types and inflates a row layout wrapped in a
 * MicroblogViewProxy, which binds a post to it. The proxy looks up its text views once and decides
 * at construction whether the row has a footer. On each setMicroblog it prefers the
 * SpannableString already cached on the post over building the text again through
 * UiBusinessHelper. It also serves as the footer's Bridge, answering its callbacks with fixed
 * values.
 */
package com.nd.android.weiboui.widget.weibo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;

/**
 * Makes the rows of post lists. A row shows the author, the words (as converted for display when
 * they were, else as written), the root post of a repost, and as the list's ViewConfig says, the
 * footer. Kinds of row: a post still on the device, a repost, a post.
 */
public final class MicroblogViewFactory {

    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_REPOST = 1;
    public static final int TYPE_NORMAL = 2;

    private MicroblogViewFactory() {
    }

    public static int getMicroblogViewType(MicroblogInfoExt microblog) {
        // The local check comes first, so a post still on the device counts as TYPE_LOCAL even
        // when it is a repost.
        if (WeiboUtil.isLocalMicroblog(microblog)) {
            return TYPE_LOCAL;
        }
        return microblog.getRootStatus() != 0 ? TYPE_REPOST : TYPE_NORMAL;
    }

    public static MicroblogViewProxy getMicroblogView(Activity activity, MicroblogInfoExt microblog, ViewConfig config) {
        // The same layout is inflated whatever the row type. A null parent means the layout params
        // of the XML root apply only once the view is added to a list.
        View view = LayoutInflater.from(activity).inflate(R.layout.weibo_list_item_microblog, null);
        return new MicroblogViewProxy(activity, view, config);
    }

    /** One row and what it shows. */
    public static class MicroblogViewProxy implements MicroblogFooterView.Bridge {

        private final Activity mActivity;
        private final View mView;
        private final TextView mTvName;
        private final TextView mTvContent;
        private final TextView mTvRoot;
        private final MicroblogFooterView mFooter;

        MicroblogViewProxy(Activity activity, View view, ViewConfig config) {
            mActivity = activity;
            mView = view;
            mTvName = (TextView) view.findViewById(R.id.tvName);
            mTvContent = (TextView) view.findViewById(R.id.tvContent);
            mTvRoot = (TextView) view.findViewById(R.id.tvRootContent);
            View footer = view.findViewById(R.id.microblogFooter);
            // The footer decision is fixed for the life of the row; a row built without a footer
            // can't show one later.
            if (config.isShowFooter) {
                mFooter = new MicroblogFooterView(activity, footer, this, false);
            } else {
                mFooter = null;
                footer.setVisibility(View.GONE);
            }
        }

        public View getView() {
            return mView;
        }

        public void setMicroblog(MicroblogInfoExt microblog) {
            // A post without a user shows an empty name.
            mTvName.setText(microblog.getUser() == null ? "" : microblog.getUser().getNickname());
            // The cached text saves converting the content again; removeSpannableValue clears it,
            // and this then falls back to building the text.
            if (microblog.getContentSS() != null) {
                mTvContent.setText(microblog.getContentSS());
            } else {
                mTvContent.setText(UiBusinessHelper.getMicroblogContent(mActivity, microblog, false, false));
            }
            // Same test as getMicroblogViewType. Visibility is set in both branches, so a row
            // bound again to another post doesn't keep the previous post's root area.
            if (microblog.getRootStatus() != 0) {
                MicroblogInfoExt root = microblog.getMicroblogRootExt();
                mTvRoot.setVisibility(View.VISIBLE);
                if (root != null && root.getContentSS() != null) {
                    mTvRoot.setText(root.getContentSS());
                } else {
                    // Built from the outer post when the root object is missing or has no cached
                    // text.
                    mTvRoot.setText(UiBusinessHelper.getRootMicroblogContent(mActivity, microblog, false));
                }
            } else {
                mTvRoot.setVisibility(View.GONE);
            }
            // mFooter is null exactly when the list's config hid the footer.
            if (mFooter != null) {
                mFooter.setMicroblog(microblog);
            }
        }

        /**
         * Fixed answers to the footer: no local forward broadcast, praise count changes ignored,
         * and false from onFooterViewClick.
         */
        @Override
        public boolean isNeedLocalForwardBroadcast() {
            return false;
        }

        @Override
        public void notifyChangePraiseCount(int oldCount, int newCount) {
        }

        @Override
        public boolean onFooterViewClick() {
            return false;
        }
    }
}
