/*
 * Deprecated study tab page holding a single button that opens the download manager activity; its
 * title resource is the download string.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.download.ui.views.DownloadActivity;
import com.nd.hy.android.elearning.R;

/**
 *
 * 下载界面预留
 *
 */
@Deprecated
public class EleDownloadFragment extends BaseStudyTabFragment {

    public static String extraData = "elearning";

    public static final String TAG = "EleDownloadManagerFrag";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The button must exist in this layout, or setting its listener throws a
        // NullPointerException.
        Button btn = findViewCall(R.id.ele_call_dm_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDownloadManagerPager(v);
            }
        });
    }

    public void goDownloadManagerPager(View view) {
        // Opens the download screen with null as its second argument.
        DownloadActivity.startActivity(getActivity(), null);
    }


    @Override
    public int getSubPageTitle() {
        return R.string.ele_download;
    }
}
