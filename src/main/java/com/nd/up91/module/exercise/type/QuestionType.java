/*
 * Lists the question kinds, each with a numeric id, a display name and a default handler instance
 * created once when the enum is initialized and shared by every question of that kind. UNKNOWN and
 * GROUP carry no handler, so lookups for them fall through to DefaultUnknown in
 * QuestionTypeFactory. Answer conversion goes through the factory, so a handler registered there
 * takes precedence over the default.
 */
package com.nd.up91.module.exercise.type;

import java.util.List;

public enum QuestionType {
    /** 未知 */
    UNKNOWN         (0, "未知", null),
    /** 单选 */
    SINGLE_CHOICE   (1, "单选题", new DefaultSingleChoice()),
    /** 多选 (Multiple Choice)*/
    MULTIPLE_CHOICE (2, "多选题", new DefaultMultipleChoice()),
    /** 判断 */
    JUDGMENT        (3, "判断题", new DefaultJudgment()),
    /** 填空 */
    COMPLETION      (4, "填空题", new DefaultCompletion()),
    /** 简答 */
    BRIEF           (5, "简答题", new DefaultBrief()),
    /** 组合，套题 */
    GROUP           (6, "套题", null),
    /** 单选类填空题 */
    SINGLE_CHOICE_COMPLETION    (7, "填空题", new DefaultCompletion()),
    ;

    private int typeId;
    private String typeName;
    private IQuestionType mDefaultQuestionType;

    QuestionType(int typeId, String typeName, IQuestionType defaultQuestionType) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.mDefaultQuestionType = defaultQuestionType;
    }

    /**
     * Renames the shared constant, so the new name is seen everywhere this kind is used.
     */
    public void setName(String name) {
        this.typeName = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public IQuestionType getDefaultQuestionType() {
        return mDefaultQuestionType;
    }

    /**
     * True for every kind except MULTIPLE_CHOICE, including UNKNOWN, GROUP and the completion
     * kinds.
     */
    public boolean isSingleChoice() {
        return this != MULTIPLE_CHOICE;
    }

    public boolean isMultChoice() {
        return this == MULTIPLE_CHOICE;
    }

    /**
     * Objective here means any kind other than COMPLETION, BRIEF and SINGLE_CHOICE_COMPLETION.
     */
    public boolean isObjective() {
        return this != COMPLETION && this != BRIEF && this != SINGLE_CHOICE_COMPLETION;
    }

    /**
     * SINGLE_CHOICE_COMPLETION does not count as completion here.
     */
    public boolean isCompletion() {
        return this == COMPLETION;
    }

    public boolean isDetermine() {
        return this == JUDGMENT;
    }

    public boolean isGroup() {
        return this == GROUP;
    }

    public String changeCheckToAnswer(List<Integer> checks) {
        IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(this);
        return questionType.changeCheckToAnswer(checks);
    }

    public List<Integer> changeAnswerToCheck(String answer) {
        IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(this);
        return questionType.changeAnswerToCheck(answer);
    }
}
