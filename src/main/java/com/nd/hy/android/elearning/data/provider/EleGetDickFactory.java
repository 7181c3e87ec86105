/*
 * Wraps a database read of the cached EleStudyLearnRank for a user and rank type in an RxJava
 * Observable. The query runs inside call, so it only runs on subscription, and it runs on the
 * thread that subscribes. Callers get either one row followed by completion, or completion alone.
 */
package com.nd.hy.android.elearning.data.provider;

import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

public class EleGetDickFactory {
    public EleGetDickFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Each subscription runs the query again, so a row saved between subscriptions is seen by the
     * later one.
     */
    public static Observable<EleStudyLearnRank> getEleStudyLearnRankDisk(final String userId, final String rankType) {
       return Observable.create(new Observable.OnSubscribe<EleStudyLearnRank>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super EleStudyLearnRank> subscriber) {
                // The where clause and its parameters come from ProviderCriteriaFactory, built
                // from the two arguments.
                ProviderCriteria criteria = ProviderCriteriaFactory.createEleStudyLearnRankLoader(userId,rankType);
                EleStudyLearnRank studyLearnRank = new  Select()
                        .from(EleStudyLearnRank.class)
                        .where(criteria.getWhereClause(), criteria.getWhereParams())
                        .executeSingle();

                // A missing row emits nothing rather than a null item.
                if (studyLearnRank !=null ){
                    subscriber.onNext(studyLearnRank);
                }
                // Reached in both cases, so a subscriber always gets completion, even when nothing
                // was found.
                subscriber.onCompleted();
            }
        });
    }
}
