/*
 * Builds one KeywordSearchFragment from the intent's user_id, project_id, search_type and
 * search_name extras, the same way KeywordSearchActivity does. It finishes itself when any
 * activity it started returns result code 1.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.sdp.imapp.fix.Hack;

/** 栏目选中界面
 *
 */
public class KeywordSearchChannelActivity extends BaseSingleFragmentEleActivity<KeywordSearchFragment> {

    /**
     * Result code that closes this screen when returned by any child activity, whatever the
     * request code was.
     */
    public static final int RESULT_CODE_FINISH = 1;

    public KeywordSearchChannelActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    protected KeywordSearchFragment onCreateFragment() {
        String userId = getIntent().getStringExtra("user_id");
        String projectId = getIntent().getStringExtra("project_id");
        // With no search_type extra the fragment receives 0, a value the search adapter's binders
        // never assign to a category. Missing string extras are passed on as null.
        int searchType = getIntent().getIntExtra("search_type", 0);
        String searchName = getIntent().getStringExtra("search_name");
        return KeywordSearchFragment.newInstance(userId, projectId, searchType, searchName);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 closes the screen; a cancel or any other code leaves it open.
        if (RESULT_CODE_FINISH == resultCode) {
            finish();
        }
    }
}
