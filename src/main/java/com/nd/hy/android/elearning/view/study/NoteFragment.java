/*
 * A study tab page that inflates the note layout, titles itself with R.string.ele_note and does
 * nothing after creation.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;

public class NoteFragment extends BaseStudyTabFragment {

    public static final String TAG = "NoteFragment";




    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_note;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_note;
    }

}
