/*
 * Caches the "my study" response for one user as an ActiveAndroid row. Jackson fills the pending
 * counts, the learnings list, the user's own learning data and the rank settings, and the nested
 * objects are stored as JSON-text columns. userId is not in the JSON and is set by the caller.
 * getStudyRankMode and getOtherRankUrl read only rankSetting and fall back to the built-in mode
 * and an empty URL when it is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.rank.LearningData;
import com.nd.hy.android.elearning.data.model.rank.RankSettingInfo;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习 bean
 */
@Table(name = "EleStudyMineAll", id = "_id")
public class EleStudyMineAll extends Model implements Serializable {

    /**
     * Values returned by getStudyRankMode: ELE when there is no setting or its type is 0, OTHER
     * for any non-zero type.
     */
    public static final int STUDY_RANK_MODE_ELE = 0;
    public static final int STUDY_RANK_MODE_OTHER = 1;

    private static final String EMPTY_STRING = "";

    @Column
    @JsonProperty("checking_count")
    private Integer checkingCount;

    @Column
    @JsonProperty("to_pay_count")
    private Integer toPaysCount;


    @JsonProperty("learnings")
    @Column(isJsonText = true,
            collection = ArrayList.class, element = EleStudyMineItem.class)
    private List<EleStudyMineItem> learnings;

    @JsonProperty("mine")
    @Column(isJsonText = true)
    private LearningData learningData;

    @JsonProperty("rank_setting_vo")
    @Column(isJsonText = true)
    private RankSettingInfo rankSetting;

    /**
     * Filled by the caller rather than Jackson; indexed so the cached row can be found per user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    public EleStudyMineAll() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Integer getCheckingCount() {
        return checkingCount;
    }

    public void setCheckingCount(Integer checkingCount) {
        this.checkingCount = checkingCount;
    }

    public Integer getToPaysCount() {
        return toPaysCount;
    }

    public void setToPaysCount(Integer toPaysCount) {
        this.toPaysCount = toPaysCount;
    }

    public List<EleStudyMineItem> getLearnings() {
        return learnings;
    }

    public void setLearnings(List<EleStudyMineItem> learnings) {
        this.learnings = learnings;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LearningData getLearningData() {
        return learningData;
    }

    public RankSettingInfo getRankSetting() {
        return rankSetting;
    }

    public void setRankSetting(RankSettingInfo settingInfo) {
        rankSetting = settingInfo;
    }

    /**
     * Any non-zero setting type maps to STUDY_RANK_MODE_OTHER and zero maps to
     * STUDY_RANK_MODE_ELE. For example, type 2 gives 1 and type 0 gives 0. With no setting at all
     * the mode is ELE.
     */
    public int getStudyRankMode() {
        if (rankSetting != null) {
            return rankSetting.getType() != 0 ? STUDY_RANK_MODE_OTHER : STUDY_RANK_MODE_ELE;
        }
        return STUDY_RANK_MODE_ELE;
    }

    /**
     * Never returns null: a missing setting, or a setting without a URL, both yield the empty
     * string. Otherwise the setting's URL is returned as is.
     */
    public String getOtherRankUrl() {
        if (rankSetting == null) {
            return EMPTY_STRING;
        } else {
            if (rankSetting.getUrl() == null) {
                return EMPTY_STRING;
            } else {
                return rankSetting.getUrl();
            }
        }
    }
}
