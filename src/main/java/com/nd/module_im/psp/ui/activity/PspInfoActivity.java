/*
 * Shows a public account passed in the intent and its single action button. onCreate reads the
 * account and the followed flag and fills the name. The button's first tap on an unfollowed
 * account saves it and switches the label; taps on a followed account start its chat with
 * ChatFragment_Psp.
 */
package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The page of a public account ("psp_info_data"): its name, and a button that follows it
 * ("PSP_HAS_FOLLOWED" false) or opens its chat.
 */
public class PspInfoActivity extends BaseIMCompatActivity {

    public static final String KEY_PSP_INFO = "psp_info_data";
    public static final String KEY_HAS_FOLLOWED = "PSP_HAS_FOLLOWED";

    /**
     * Required: when the intent carries none, the activity finishes at once.
     */
    private OfficialAccountDetail mPspInfo;
    /**
     * Taken from the intent, false when the extra is absent; set to true after saving and read by
     * the button on every tap.
     */
    private boolean mFollowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPspInfo = (OfficialAccountDetail) getIntent().getSerializableExtra(KEY_PSP_INFO);
        if (mPspInfo == null) {
            // Returns so that no layout is set on a finishing activity.
            finish();
            return;
        }
        mFollowed = getIntent().getBooleanExtra(KEY_HAS_FOLLOWED, false);
        setContentView(R.layout.im_psp_activity_info);
        setTitle(mPspInfo.getPsp_name());
        ((TextView) findViewById(R.id.tv_psp_info_name)).setText(mPspInfo.getPsp_name());
        final Button btnAction = (Button) findViewById(R.id.btn_psp_info_action);
        btnAction.setText(mFollowed ? R.string.im_psp_enter : R.string.im_psp_follow);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following and opening are separate taps: the tap that saves the account does not
                // start the chat.
                if (!mFollowed) {
                    OfficialAccountWrapper.saveOfficialAccount(mPspInfo);
                    mFollowed = true;
                    btnAction.setText(R.string.im_psp_enter);
                    return;
                }
                // The account's uri as a string, its conversation id and its name open the chat
                // screen.
                startActivity(ActivityUtil.getChatIntent(PspInfoActivity.this, String.valueOf(mPspInfo.getUri()),
                        mPspInfo.getConv_id(), mPspInfo.getPsp_name(), ChatFragment_Psp.class));
            }
        });
    }
}
