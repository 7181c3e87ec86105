/*
 * Displays a description screen. launch writes content, and optionally a title, into the intent
 * extras; the @Restore fields receive them; initView shows the title in the header and renders the
 * content as HTML, falling back to string resources when either value is absent.
 */
package com.nd.ele.android.exp.core.extra.describe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.velsavan.android.rt.RichTextView;

/**
 * Question description info
 */
public class ResponseDescribeActivity extends BaseCoreCompatActivity {

    //constant for key
    private static final String CONTENT = "content";
    private static final String TITLE = "title";
    //Restore Bundle Data
    @Restore(CONTENT)
    private String mContent;
    @Restore(TITLE)
    private String mTitle;
    private ExpComSkinHeader mHeader;
    private RichTextView mRtvContent;

    /**
     * With no title extra, mTitle stays null and the header shows the default describe text.
     */
    public static void launch(Context context, String content) {
        Intent intent = new Intent(context,ResponseDescribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launch(Context context, String content, String title) {
        Intent intent = new Intent(context,ResponseDescribeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putString(TITLE, title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_activity_response_describe;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //bind view
        initView();
    }

    private void initView() {
        mHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mRtvContent = (RichTextView) findView(R.id.tv_content);

        // Only a null title falls back to the resource; an empty title string is shown as is.
        if(mTitle == null) {
            mHeader.setCenterText(R.string.ele_exp_core_describe);
        } else {
            mHeader.setCenterText(mTitle);
        }
        mHeader.bindBackAction(this);
        // Null or empty content shows the "none" placeholder instead of being parsed as HTML.
        if (!TextUtils.isEmpty(mContent)) {
            mRtvContent.setHtmlFromString(mContent);
        } else {
            mRtvContent.setText(R.string.ele_exp_core_none);
        }
    }

}
