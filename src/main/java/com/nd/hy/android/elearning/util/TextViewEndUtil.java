/*
 * Cuts a TextView down to mLine lines after layout, trimming three characters off the end of the
 * last kept line and adding "..."; it removes itself from the view tree observer first, so the cut
 * runs once.
 */
package com.nd.hy.android.elearning.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewEndUtil implements ViewTreeObserver.OnGlobalLayoutListener{

    TextView mTextView;
    int mLine;
    
    public TextViewEndUtil(TextView tv,int line){
        mTextView = tv;
        mLine = line;
    }
    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = mTextView.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
        if(mTextView.getLineCount() > mLine){
            // mLine must be at least 1, since index mLine - 1 is the last line kept.
            int lineEndIndex = mTextView.getLayout().getLineEnd(mLine - 1);
            String text = mTextView.getText().subSequence(0, lineEndIndex - 3)  + "...";
            mTextView.setText(text);
        }
    }
}
