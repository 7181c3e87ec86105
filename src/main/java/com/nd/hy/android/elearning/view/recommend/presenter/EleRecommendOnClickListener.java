/*
 * The callbacks a recommend page presenter implements. Each method receives the data item behind
 * the tap, not its view or position.
 */
package com.nd.hy.android.elearning.view.recommend.presenter;

import com.nd.hy.android.elearning.data.model.EleRecommenTagItem;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;

/**
 * Clicks on the recommend page: a recommended item, a group's "more" and a tag.
 */
public interface EleRecommendOnClickListener {

    void onItemClick(RecommendsContentsItem courses);

    void onGroupMoreClick(RecommendsItem item);

    void onRecommendTagClick(EleRecommenTagItem item);
}
