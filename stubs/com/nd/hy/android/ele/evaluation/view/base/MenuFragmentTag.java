// Stand-in for the maker's evaluation SDK (com.nd.hy.android.ele.evaluation), not served by any registry: the
// pages its container activity shows.
package com.nd.hy.android.ele.evaluation.view.base;

public enum MenuFragmentTag {
    EvaluationFragment
}
