/*
 * Jackson model of the questionnaire prepare screen's data. All fields stay as deserialized, and
 * unknown fields are ignored.
 */
package com.nd.ele.android.exp.data.model.questionnaire;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;

import java.io.Serializable;
import java.util.List;

/**
 * What the questionnaire's prepare screen shows: the questionnaire, its module settings, its share
 * link and how many times the user has answered it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionnaireDetailVo implements Serializable {
    @JsonProperty("questionnaire")
    private QuestionnaireVo questionnaire;
    @JsonProperty("module_settings")
    private List<NewModuleSetting> moduleSettings;
    @JsonProperty("share_link")
    private ShareLink shareLink;
    @JsonProperty("user_answer_count")
    private int userAnswerCount;

    public QuestionnaireVo getQuestionnaire() {
        return questionnaire;
    }

    public List<NewModuleSetting> getModuleSettings() {
        return moduleSettings;
    }

    public ShareLink getShareLink() {
        return shareLink;
    }

    public int getUserAnswerCount() {
        return userAnswerCount;
    }
}
