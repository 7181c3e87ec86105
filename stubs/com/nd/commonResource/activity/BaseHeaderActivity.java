// Stand-in for the maker's social common-resource header screen (com.nd.commonResource), not served by any registry.
package com.nd.commonResource.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen with a header bar above its content: a back button (hidden until a screen shows it)
 * and a title. Subclasses find their views in initComponent, fill them in initComponentValue and
 * set their listeners in initEvent.
 */
public class BaseHeaderActivity extends SocialBaseCompatActivity implements View.OnClickListener {
    protected ImageView mIvHeaderBack;
    protected TextView mTvHeaderTitle;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mIvHeaderBack = new ImageView(this);
        mIvHeaderBack.setImageResource(android.R.drawable.ic_media_previous);
        mIvHeaderBack.setVisibility(View.GONE);
        header.addView(mIvHeaderBack);
        mTvHeaderTitle = new TextView(this);
        mTvHeaderTitle.setText(getTitle());
        header.addView(mTvHeaderTitle);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    protected void initComponent() {
    }

    protected void initComponentValue() {
    }

    protected void initEvent() {
        if (mIvHeaderBack != null) {
            mIvHeaderBack.setOnClickListener(this);
        }
    }

    protected void setActivityTitle(int resId) {
        setTitle(getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTvHeaderTitle != null) {
            mTvHeaderTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvHeaderBack) {
            finish();
        }
    }
}
