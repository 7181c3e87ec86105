/*
 * Ties an activity's skin to an optional partial skin package and to the shared PartialSkinManager
 * switch. The registered switch defers to isAllowedToSkin, which subclasses may override or steer
 * through mIsAllowedToSkin. The switch is set in onCreate and onResume and cleared in onPause, so
 * the manager holds this activity's switch only while it is in front. skinCreate uses the
 * subclass's package path when it names an existing file, and the default skin otherwise.
 */
package com.nd.sdp.android.common.res.partialSkin.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.R;
import com.nd.sdp.android.common.res.partialSkin.PartialSkinManager;
import com.nd.sdp.android.common.res.partialSkin.PartialSkinUtils;
import com.nd.sdp.android.common.res.partialSkin.interfaces.IPartialSkinSwitch;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

/**
 * Activity基类，方便设置换肤
 */
public abstract class BasePartialSkinActivity extends CommonBaseCompatActivity {

    // 是否允许
    protected boolean mIsAllowedToSkin = false;

    /**
     * The manager queries this object, and it reads isAllowedToSkin on each call, so later changes
     * to mIsAllowedToSkin or an override take effect without registering it again.
     */
    private IPartialSkinSwitch mPartialSkinSwitch = new IPartialSkinSwitch() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean isAllowedSkin() {
            return isAllowedToSkin();
        }
    };

    public BasePartialSkinActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return 获取皮肤包路径，空 or 不存在时 默认的皮肤包路径
     */
    protected abstract String getActivitySkinPath();

    /**
     * @return 活动是否允许换肤
     */
    protected boolean isAllowedToSkin() {
        return mIsAllowedToSkin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the manager already holds this activity's switch during the
        // parent's creation work.
        PartialSkinManager.INSTANCE.setPartialSkinSwitch(mPartialSkinSwitch);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PartialSkinManager.INSTANCE.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume sets the switch again, so another screen in front never finds this activity's
        // switch in the manager.
        PartialSkinManager.INSTANCE.setPartialSkinSwitch(null);

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 分割线高度
        try {
            View viewById = findViewById(R.id.toolbar_divider);
            if (viewById != null) {
                ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
                // The divider height is read in pixels and written to the divider's layout params;
                // any exception is swallowed, so a failed lookup leaves the layout as it was.
                int dividerHeight = PartialSkinUtils.getDimensionPixelSize(this, R.dimen.common_toolbar_divider_height);
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                }
                layoutParams.height = dividerHeight;
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PartialSkinManager.INSTANCE.setPartialSkinSwitch(mPartialSkinSwitch);
    }

    @NonNull
    @Override
    protected Skin skinCreate() {
        final String skinPath = getActivitySkinPath();
        // A null or empty path, or a path to a file that does not exist, falls through to the
        // default skin.
        if (!TextUtils.isEmpty(skinPath) && new File(skinPath).exists()) {
            return PartialSkinUtils.create(this, getDelegate(), getThemeId(), skinPath);
        }
        return Skin.create(this, getDelegate(), getThemeId());
    }
}
