/*
 * Adapter for received comments, drawn in the platform's two-line list row: the first line shows
 * the commenter and the comment, the second the post commented on. Rows are reused through
 * convertView.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

/**
 * The comments the user received: each row shows the commenter and the comment, under it the post
 * commented on.
 */
public class MsgCommentAdapter extends BaseListAdapter<MicroblogCommentExt> {

    public MsgCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MicroblogCommentExt comment = getItem(position);
        // The styled text is used once it has been set, and the plain content is shown until then.
        // A comment with no user shows its raw uid, for example "12345: hello".
        CharSequence content = comment.getContentSS() != null ? comment.getContentSS() : comment.getContent();
        CharSequence name = comment.getUser() != null ? comment.getUser().getNickname() : String.valueOf(comment.getUid());
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name + ": " + content);
        MicroblogInfoExt microblog = comment.getMicroblogInfoExt();
        // Prefers the styled source text, then the post's plain content. If neither exists, null
        // empties the second line.
        CharSequence source = comment.getSourceToSS() != null ? comment.getSourceToSS()
                : microblog != null ? microblog.getContent() : null;
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(source);
        return convertView;
    }
}
