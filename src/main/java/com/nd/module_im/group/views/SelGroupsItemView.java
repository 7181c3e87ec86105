/*
 * One row of the group picker, filled by setData with a shared SelGroupsParam that holds the
 * current picks and the limit. The row reads its name from the local group store and its check
 * state from the param. A tap changes the param and then re-reads it, so the checkbox mirrors the
 * param rather than the tap. The row must be inflated from a layout with the three ids before
 * setData is called.
 */
package com.nd.module_im.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.bean.SelGroupsParam;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A row of the group picker: the group's avatar and name and whether it is picked; a tap picks it
 * or puts it back, within the picker's limit.
 */
public class SelGroupsItemView extends LinearLayout implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private CheckBox mCbSelected;
    private SelGroupsParam mParam;
    private String mGid;

    public SelGroupsItemView(Context context) {
        super(context);
    }

    public SelGroupsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mCbSelected = (CheckBox) findViewById(R.id.cb_selected);
        setOnClickListener(this);
    }

    public void setData(SelGroupsParam param, String gid) {
        mParam = param;
        mGid = gid;
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, gid, mIvAvatar, true);
        // gid must be a decimal number, since parseLong throws otherwise; a group missing locally,
        // or one without a name, shows the gid.
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
        mTvName.setText(group == null || group.getGroupName() == null ? gid : group.getGroupName());
        mCbSelected.setChecked(param != null && param.isContainCurSelGids(gid));
    }

    @Override
    public void onClick(View v) {
        if (mParam == null) {
            return;
        }
        if (mParam.isContainCurSelGids(mGid)) {
            mParam.remove(mGid);
        } else if (mParam.getLimit() <= 0 || mParam.getCurSelGids().size() < mParam.getLimit()) {
            mParam.addGid(mGid);
        }
        mCbSelected.setChecked(mParam.isContainCurSelGids(mGid));
    }
}
