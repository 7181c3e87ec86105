/*
 * Runs a keyword group search through RxJava and reports to a search view. search() rejects an
 * empty keyword with an error message. Otherwise it subscribes to searchGroups(), which runs the
 * query off the main thread and delivers results on it. The subscription is kept so cancelSearch()
 * can unsubscribe it. A non-empty list goes to searchResult, while an empty result or a request
 * failure goes to searchError; each of these paths then ends with searchComplete.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.group.dagger.ActivityScope;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ActivityScope
public class SearchGroupsPresenter implements ISearchGroupsPresenter {

    private ISearchGroupsView mView;

    /**
     * Holds the most recent search subscription so cancelSearch can stop it.
     */
    private Subscription mSearchSubscription;


    public SearchGroupsPresenter(ISearchGroupsPresenter.ISearchGroupsView view) {
        mView = view;
    }

    @Override
    public void search(String k) {
        // A null keyword passes this check and goes on to the search; only an empty string is
        // rejected here.
        if (k != null && k.length() <= 0) {
            mView.searchError(AppFactory.instance().getApplicationContext().getString(R.string.im_chat_group_search_error));
            return;
        }

        mSearchSubscription = searchGroups(k).subscribe(new Subscriber<List<Group>>() {
            @Override
            public void onCompleted() {
                mView.searchComplete();
            }

            @Override
            public void onError(Throwable e) {
                String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_search_result_nothing_group);
                mView.searchError(message);
                mView.searchComplete();
            }

            @Override
            public void onNext(List<Group> pGroups) {
                mView.searchResult(pGroups);
            }
        });
    }

    @Override
    public void cancelSearch() {
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
    }

    private Observable<List<Group>> searchGroups(final String pKeyWord){
        return Observable
                .create(new Observable.OnSubscribe<List<Group>>() {
                    @Override
                    public void call(Subscriber<? super List<Group>> subscriber) {
                        try {
                            List<Group> list = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByKeyword, pKeyWord, 0, 20);
                            // A null or empty list becomes an error that carries the not-found
                            // message, so the view shows that text instead of an empty result.
                            if(list != null && !list.isEmpty()) {
                                subscriber.onNext(list);
                            }
                            else {
                                subscriber.onError(new Throwable(AppFactory.instance().getApplicationContext().getString(R.string.im_chat_group_not_found_by_keyword)));
                            }
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // Called on every path, but after onError it is dropped, so the view's
                        // completion callback runs here only when no error was reported.
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
