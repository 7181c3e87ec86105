/*
 * Loads pages of square topics and pushes each non-empty page to the attached view.
 * getSquareTopicList runs the service call on an IO thread and delivers the result on the main
 * thread. The result advances the page and item counters that decide isLoadAll. Subscriptions are
 * collected so that detach can cancel them before it drops the view.
 */
package com.nd.android.weiboui.activity.presenter;

import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weiboui.activity.base.BasePresenter;
import com.nd.android.weiboui.activity.viewInterface.ITopicPartitionList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopicPartitionPresenter extends BasePresenter<ITopicPartitionList> {
	private static int SIZE=20;
	/**
	 * Starts at -1 so that the first request asks for page mPage+1 = 0; it moves only after a
	 * successful response.
	 */
	private int mPage=-1;

	CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Running total of items received, compared with the server's total count to detect the last
	 * page.
	 */
	int offset=0;
	boolean isLoadAll=false;
	boolean isLoadMore=false;
	public boolean isLoadAll(){
		return isLoadAll;
	}
	
	public void getSquareTopicList(){
		Single<MicroblogTopicList> single = Single.create(new Single.OnSubscribe<MicroblogTopicList>() {
            @Override
            public void call(SingleSubscriber<? super MicroblogTopicList> singleSubscriber) {
                fetchSquareTopicList(singleSubscriber);
            }

            private void fetchSquareTopicList(SingleSubscriber<? super MicroblogTopicList> singleSubscriber) {
                GlobalSetting.getVirtualOrgId();
                GlobalSetting.getVirtualVOrgId();
        		MicroblogTopicList topic_list;
				try {
					topic_list = MicroblogManager.INSTANCE.getMicroBlogService().getSquareTopicList(mPage+1, SIZE, true);
					singleSubscriber.onSuccess(topic_list);
				} catch (DaoException e) {
					e.printStackTrace();
					singleSubscriber.onError(e);
				}
            }
        });

		SingleSubscriber<MicroblogTopicList> singleSubscriber = new SingleSubscriber<MicroblogTopicList>() {
            @Override
            public void onSuccess(MicroblogTopicList value) {
               handleTopicList(value);
            }

            private void handleTopicList(MicroblogTopicList topic_list) {
				// Advanced even for an empty page, so the next call requests the following page.
				mPage++;
				if (topic_list != null
						&& topic_list.getItems() != null
						&& topic_list.getItems().size() > 0) {
					int count=topic_list.getItems().size();
					if(getView()!=null){
						getView().onInitDataGet(topic_list.getItems());
					}
					offset+=count;
					// Example with SIZE 20: pages of 20 and 20 against a total of 40 give offset
					// 40, which ends loading; a single page of 15 ends it at once.
					if(count<SIZE||offset==topic_list.getCount()){
						isLoadAll=true;
					}
				}
			}

            @Override
            public void onError(Throwable error) {

            	if(getView() != null && error instanceof DaoException)
            	{
            		// Only a DaoException can be passed to the view; other errors are logged.
            		getView().onDaoException((DaoException)error);
            	} else {
            		error.printStackTrace();
            	}
            }
        };

        // The blocking fetch runs on the IO scheduler; onSuccess and onError run on the main
        // thread, where the view is touched.
        Subscription subscription = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(singleSubscriber);
        subscriptions.add(subscription);
		
	}
	@Override
	public void detach() {
		// Unsubscribing first cancels outstanding requests before the view reference is cleared.
		subscriptions.unsubscribe();
		super.detach();
	}
}
