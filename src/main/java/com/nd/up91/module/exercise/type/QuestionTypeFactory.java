/*
 * Process-wide registry from question kinds to handlers. A lookup tries a registered handler
 * first, then the kind's default, and finally a fresh DefaultUnknown.
 */
package com.nd.up91.module.exercise.type;

import java.util.HashMap;
import java.util.Map;

public enum QuestionTypeFactory {
    INSTANCE;

    private Map<QuestionType, IQuestionType> mQuestionTypeMap = new HashMap<QuestionType, IQuestionType>();

    public void setQuestionType(QuestionType typeKey, IQuestionType typeValue) {
        mQuestionTypeMap.put(typeKey, typeValue);
    }

    public IQuestionType getQuestionType(QuestionType typeKey) {
        IQuestionType result = mQuestionTypeMap.get(typeKey);
        if ( result == null ) {
            result = typeKey.getDefaultQuestionType();
        }
        if ( result == null ) {
            // A new DefaultUnknown is built on each such lookup; nothing is cached.
            result = new DefaultUnknown();
        }
        return result;
    }
}
