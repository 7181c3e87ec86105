package com.nd.hy.android.elearning.compulsory.view;

/**
 * The skin test page (skin_test): the compulsory-study home under the skin in use.
 */
public class TestActivity extends MainActivity {
}
