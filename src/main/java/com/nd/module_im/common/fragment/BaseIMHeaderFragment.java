/*
 * Fragment base holding a click listener that finishes the hosting activity.
 */
package com.nd.module_im.common.fragment;

import android.view.View;

public class BaseIMHeaderFragment extends BaseIMFragment {

	private View.OnClickListener backClickListener = 
			new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			getActivity().finish();
		}
	};
	
}
