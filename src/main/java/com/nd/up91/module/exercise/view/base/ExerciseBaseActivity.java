/*
 * Base activity for exercise screens. preCreate asks for a window without a title bar, which
 * Android accepts only before content is set. onBaseCreate then records whether the device is a
 * tablet and sets the layout from the subclass's getLayoutId.
 */
package com.nd.up91.module.exercise.view.base;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.up91.module.exercise.utils.AndroidUtil;

public abstract class ExerciseBaseActivity extends BaseEleCompatActivity{

    /**
     * Only ever switched to true here; a non-tablet device keeps the default false.
     */
    protected boolean mIsPad;

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract int getLayoutId();
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onBaseCreate(Bundle savedInstanceState){
       if (AndroidUtil.isTabletDevice(this)){
            mIsPad = true;
        }

        setContentView(getLayoutId());
    }



    protected void showMessage(CharSequence message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageHold(CharSequence message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
