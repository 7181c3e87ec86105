/*
 * A member row that shows an avatar loaded by uid and a name from one of two sources: the user's
 * nickname once setUser or updateUserData supplies one, and the uid from setData until then. Both
 * paths refresh the name through showName, so they may be called in either order.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.meui.util.AvatarLoader;
import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.R;
import com.nd.smartcan.accountclient.core.User;

/**
 * A member row: the avatar and the name (the uid until the user is known).
 */
public class ActBaseActivityUserItemView extends RelativeLayout {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private ActActivityUserModule mData;
    private User mUser;

    public ActBaseActivityUserItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.act_item_activity_user, this, true);
        mIvAvatar = (ImageView) findViewById(R.id.ivActivityUserAvatar);
        mTvName = (TextView) findViewById(R.id.tvActivityUserName);
    }

    public void setUser(User user) {
        mUser = user;
        showName();
    }

    public void updateUserData(User user) {
        setUser(user);
    }

    public void setData(ActActivityUserModule data) {
        mData = data;
        showName();
        if (data != null) {
            try {
                // The uid must parse as a long; a non-numeric uid, or any runtime failure in the
                // avatar loader, clears the image instead of failing the row.
                AvatarLoader.displayAvatar(Long.parseLong(data.getUid()), mIvAvatar);
            } catch (RuntimeException e) {
                mIvAvatar.setImageDrawable(null);
            }
        }
    }

    private void showName() {
        // After destroy the name view is null, so name updates are ignored.
        if (mTvName == null) {
            return;
        }
        if (mUser != null && mUser.getNickName() != null) {
            mTvName.setText(mUser.getNickName());
        } else {
            // Null data gives an empty name.
            mTvName.setText(mData == null ? "" : mData.getUid());
        }
    }

    public void destroy() {
        mIvAvatar = null;
        mTvName = null;
    }
}
