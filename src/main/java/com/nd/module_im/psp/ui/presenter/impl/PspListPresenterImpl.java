/*
 * Presents the user's subscribed official accounts. Each load fetches one page on an IO thread,
 * gives each account a name sort key (pinyin when the name starts with a Chinese character), and
 * hands the list to the view on the main thread. The constructor registers a status observer and a
 * loading-status observer with OAObserverManager, and most of their callbacks reload the first
 * page. release cancels the latest load and unregisters both observers. The helpers at the end map
 * an account's reg_type to a group label and a sort rank, and find a group by name.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.presenter.IPspListPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountGroup;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.exception.PspInitUnFinishException;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PspListPresenterImpl implements IPspListPresenter {

    /**
     * View that receives loaded lists, or the signal that initialisation has not finished; both
     * arrive on the main thread.
     */
    private IPspListPresenterView mPresenterView;

    /**
     * Only the most recent load is kept: each initPspListData call overwrites this field, so
     * release cancels only that one.
     */
    private Subscription mPspListSubscription;
    private Observable<List<OfficialAccountDetail>> mPspListObservable;

    private Context mContext;
    /**
     * Every callback except the menu change reloads from offset 0 with size 1000 and replaces the
     * list instead of appending it. Any subscription, account, logo or cancellation event
     * therefore refreshes the whole list.
     */
    private IOAStatusObserver mIOAStatusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail officialAccountDetail) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail officialAccount) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail officialAccountDetail) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail) {

        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }

        @Override
        public void onOfficialAccountCanceled(long l) {
            initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
        }
    };

    private IOALoadingStatusObserver mIOALoadingStatusObserver = new IOALoadingStatusObserver() {
        @Override
        public void onLoadingStatusChange(int loadingStatus) {
            // reload the list for these two loading states
            if (loadingStatus == 10021 || loadingStatus == 10022) {
                // Uses the same replace-from-start parameters as the status observer.
                initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
            }
        }
    };

    /**
     * Registration happens here, so each presenter needs a matching release; otherwise its
     * observers stay registered with OAObserverManager and keep triggering loads.
     */
    public PspListPresenterImpl(IPspListPresenterView pPresenterView, Context pContext) {
        this.mContext = pContext;
        this.mPresenterView = pPresenterView;

        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
        OAObserverManager.getInstance().addOALoadingStatusObserver(mIOALoadingStatusObserver);
    }

    /**
     * start and size go to the page query and isAppend goes to setPspListData. The query itself is
     * run with OfficialAccountAll regardless of type.
     */
    @Override
    public void initPspListData(final OfficialAccountType type, final int start, final int size, final boolean
            isAppend) {

        mPspListObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {

            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                // Runs on an IO thread because of the subscribeOn below; an exception thrown here,
                // such as PspInitUnFinishException, is delivered to onError.
                List<OfficialAccountDetail> officialAccountList = MyOfficialAccounts.INSTANCE.getSubscribeListByPage
                        (OfficialAccountType.OfficialAccountAll, start, size);

                subscriber.onNext(officialAccountList);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<OfficialAccountDetail>, List<OfficialAccountDetail>>() {
            @Override
            public List<OfficialAccountDetail> call(List<OfficialAccountDetail> officialAccountDetails) {

                // Sort keys are set in place on each account before the list leaves the IO thread,
                // so the view receives entries that are ready to sort.
                for (int i = 0; i < officialAccountDetails.size(); i++) {
                    OfficialAccountDetail singleDetail = officialAccountDetails.get(i);
                    String pspName = singleDetail.getPsp_name();
                    setPinyinValue(singleDetail, pspName);
                }

                return officialAccountDetails;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        mPspListSubscription = mPspListObservable.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The not-yet-initialised case gets its own view callback; any other failure is
                // shown as a toast with the exception message.
                if (e instanceof PspInitUnFinishException) {
                    mPresenterView.onInitUnFinish();
                } else {
                    ToastUtils.display(mContext, e.getMessage());
                }
            }

            @Override
            public void onNext(List<OfficialAccountDetail> officialAccounts) {
                mPresenterView.setPspListData(officialAccounts, isAppend);
            }
        });
    }

    /**
     * The sort key is the full conversion of the name when the first character passes
     * ChineseHelper.isChinese, otherwise the trimmed name itself; a null name throws on trim.
     */
    private void setPinyinValue(OfficialAccountDetail friend, String name) {
        name = name.trim();
        // The isEmpty check guards charAt(0): a name of only spaces trims to "" and is stored as
        // its key unchanged.
        if (!TextUtils.isEmpty(name) && ChineseHelper.isChinese(name.charAt(0))) {
            // Syllables are joined with an empty separator and without tone marks, so the key is
            // one unbroken string.
            String full = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
            friend.setNameFullSequencer(full);
        } else {
            friend.setNameFullSequencer(name.trim());
        }

    }

    @Override
    public void release() {
        // 取消订阅
        if (mPspListSubscription != null && !mPspListSubscription.isUnsubscribed()) {
            mPspListSubscription.unsubscribe();
        }
        OAObserverManager.getInstance().removeOALoadingStatusObserver(mIOALoadingStatusObserver);
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);

        mIOAStatusObserver = null;
        mIOALoadingStatusObserver = null;
    }

    ///*********************服务号分组 begin***********************////

    private OfficialAccountGroup findOfficialAccountGroup(List<OfficialAccountGroup> officialAccountGroupsList,
                                                          String strName) {
        // Returns the first group whose name equals strName exactly. A null or empty list, a null
        // name, or no match gives null.
        if (officialAccountGroupsList == null || officialAccountGroupsList.size() <= 0 || strName == null) {
            return null;
        }

        for (OfficialAccountGroup group : officialAccountGroupsList) {
            if (group.getGroupName().equals(strName)) {
                return group;
            }
        }

        return null;
    }

    /**
     * ASSOCIATION maps to the team-activities label and EDUCATIONAL to the school-service label.
     * An empty, null or any other reg_type maps to the colorful-life label, and a null account
     * gives null.
     */
    private String getOfficialAccountGroupName(OfficialAccountDetail officialAccount) {
        String result = null;
        if (officialAccount == null) {
            result = null;
        } else {
            // Labels come from the application context obtained through AppFactory, not from
            // mContext.
            Context context = AppFactory.instance().getApplicationContext();
            String regType = officialAccount.getReg_type();
            if (TextUtils.isEmpty(regType)) {
                result = context.getString(R.string.im_psp_group_name_colorful_life);
            } else {
                switch (regType) {
                    case "ASSOCIATION":
                        result = context.getString(R.string.im_psp_group_name_team_activities);
                        break;
                    case "EDUCATIONAL":
                        result = context.getString(R.string.im_psp_group_name_school_service);
                        break;
                    case "MEDIA":
                    case "ENTERPRISE":
                    case "GOVERNMENT":
                    case "OTHERS":
                    case "PERSONAL":
                    default:
                        result = context.getString(R.string.im_psp_group_name_colorful_life);
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Ranks by reg_type: ASSOCIATION 3, EDUCATIONAL 2, any other non-empty type 1, and empty or
     * null 4. A null account gives null.
     */
    private Integer getOAGroupSortRank(OfficialAccountDetail officialAccount) {
        Integer result = null;
        if (officialAccount == null) {
            result = null;
        } else {
            String regType = officialAccount.getReg_type();
            if (TextUtils.isEmpty(regType)) {
                result = 4;
            } else {
                switch (regType) {
                    case "ASSOCIATION":
                        result = 3;
                        break;
                    case "EDUCATIONAL":
                        result = 2;
                        break;
                    case "MEDIA":
                    case "ENTERPRISE":
                    case "GOVERNMENT":
                    case "OTHERS":
                    case "PERSONAL":
                    default:
                        result = 1;
                        break;
                }
            }
        }
        return result;
    }

    ///*********************服务号分组 end***********************////
}
