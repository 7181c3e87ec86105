/*
 * Maps the user's study units one by one into learning card models. The id and title are always
 * copied, while the unit type and a percent progress text are copied only when the matching flag
 * is set.
 */
package com.nd.hy.android.elearning.mystudy.util;

import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the user's study units into learning cards.
 */
public class CommonUtils {

    public static List<LearningUnit> convertData(List<UserStudyUnitVo> units, boolean showType, boolean showProgress,
                                                 boolean showStatus, boolean showCover) {
        List<LearningUnit> cards = new ArrayList<LearningUnit>();
        // A null list gives an empty card list, never null, and the cards keep the units' order.
        if (units != null) {
            for (UserStudyUnitVo unit : units) {
                cards.add(convertSingleData(unit, showType, showProgress, showStatus, showCover));
            }
        }
        return cards;
    }

    /** The card of one unit; its progress line is shown when showProgress is set. */
    public static LearningUnit convertSingleData(UserStudyUnitVo unit, boolean showType, boolean showProgress,
                                                 boolean showStatus, boolean showCover) {
        LearningUnit card = new LearningUnit();
        card.setUnitId(unit.getUnitId());
        card.setTitle(unit.getTitle());
        if (showType) {
            card.setUnitType(unit.getUnitType());
        }
        if (showProgress) {
            // The progress becomes text with a percent sign appended, so a progress of 45 becomes
            // "45%".
            card.setProgress(unit.getProgress() + "%");
        }
        return card;
    }
}
