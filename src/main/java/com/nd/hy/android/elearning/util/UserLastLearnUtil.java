/*
 * Writes and reads a user's last-learned-course record through ActiveAndroid. Both paths build
 * their filter with ProviderCriteriaFactory.createUserCriteria for the same userId, so the query
 * reads the rows that the update writes.
 */
package com.nd.hy.android.elearning.util;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.sdp.imapp.fix.Hack;

public class UserLastLearnUtil {
    public UserLastLearnUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void insertUserLastLearnMessage(EleLastLearnCourseMessage learnMessage, String userId) {
        // The update is scoped by the user criteria, so each write is tied to the record for that
        // userId.
        new ModelDao<>(EleLastLearnCourseMessage.class, ProviderCriteriaFactory.createUserCriteria(userId)).update(learnMessage);
    }

    public static EleLastLearnCourseMessage queryEleLastLearnCourseMessage(String userId) {
        ProviderCriteria providerCriteria = ProviderCriteriaFactory.createUserCriteria(userId);
        // The where clause and its parameters come from the same criteria object, which keeps
        // placeholders and values matched. executeSingle returns one matching row, or null when
        // the user has no stored record.
        return new Select()
                .from(EleLastLearnCourseMessage.class)
                .where(providerCriteria
                        .getWhereClause(), providerCriteria.getWhereParams())
                .executeSingle();
    }

}
