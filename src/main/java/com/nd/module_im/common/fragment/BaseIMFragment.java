package com.nd.module_im.common.fragment;

import android.support.v4.app.Fragment;

/**
 * The base of the IM module's fragments.
 */
public class BaseIMFragment extends Fragment {
}
