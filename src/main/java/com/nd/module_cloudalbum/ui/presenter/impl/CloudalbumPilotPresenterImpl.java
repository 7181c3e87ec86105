/*
 * Loads an owner's pilot albums off the main thread, merges them with the caller's normal albums
 * and the pilot album records already stored, writes the merged set back through PilotAlbumExtDao,
 * and gives the view the sorted list read back from storage. getPilotAlbums keys the remote list
 * by pilot album id. getNormalAlbumForPilotAlbum links normal albums to those entries or builds
 * new entries from them. updateAllPilotAlbumStatus reconciles the result with stored records and
 * assigns the integer status codes. Each load's subscription is kept in a CompositeSubscription
 * that onDestroy unsubscribes, and the view's pending state is shown before a load and cleared
 * when it ends or fails.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.db.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.db.dao.PilotBannerDao;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPilotPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumPilotPresenterImpl implements CloudalbumPilotPresenter {
    private View mView;
    /**
     * Collects the subscription of every getPilotAlbums call so onDestroy can cancel them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumPilotPresenterImpl(View pView) {
        mView = pView;
        // The field is still null at this point, so the helper's returned composite is the one
        // every later add uses.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getPilotAlbums(final AlbumOwner owner, final String pilotAlbumId, final ArrayList<Album> normalAlbums) {
        mView.pending(R.string.cloudalbum_loading);//显示mpending状态
        // The body below runs on the io scheduler because of subscribeOn, and results reach the
        // view callbacks on the main thread through observeOn.
        Subscription getPilotAlbumsSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<PilotAlbumExt>>() {
            @Override
            public void call(Subscriber<? super ArrayList<PilotAlbumExt>> subscriber) {
                try {
                    ArrayList<PilotAlbumExt> pilotAlbumExts = CloudalbumOperator.getPilotAlbums(owner, pilotAlbumId);
                    // If two remote entries share an id, the later value replaces the earlier one
                    // but keeps the first insertion position.
                    LinkedHashMap<String, PilotAlbumExt> pilotAlbumMap = new LinkedHashMap<>();//可以按照插入的顺序排序的map
                    if (pilotAlbumExts != null) {
                        for (PilotAlbumExt pilotAlbumExt : pilotAlbumExts) {
                            pilotAlbumMap.put(pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), pilotAlbumExt);
                        }
                        // The list is emptied and reused as the output, so the emitted order is
                        // the stored, sorted order from the database, not the remote order.
                        pilotAlbumExts.clear();
                    } else {
                        // A null remote result becomes an empty list, so onNext never receives
                        // null.
                        pilotAlbumExts = new ArrayList<>();
                    }
                    // tempList may be null because the reread is Nullable, and then an empty list
                    // is emitted.
                    ArrayList<PilotAlbumExt> tempList = updateAllPilotAlbumsInDb(owner, normalAlbums, pilotAlbumMap);
                    if (tempList != null && !tempList.isEmpty()) {
                        pilotAlbumExts.addAll(tempList);
                    }
                    subscriber.onNext(pilotAlbumExts);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // Both checked exceptions go to onError, which clears pending and toasts a
                    // message that falls back to the list-failed string.
                    subscriber.onError(e);
                } catch (ParseException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // This also runs after onError. That violates the Rx contract, so onCompleted is
                // not delivered downstream and onError clears the pending state on failure.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<PilotAlbumExt>>() {
                    @Override
                    public void onNext(ArrayList<PilotAlbumExt> pilotAlbumExts) {
                        showPilotAlbums(pilotAlbumExts);
                    }

                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.cleanPending();
                        String exceptionMessage = ExceptionUtils.getExceptionMessage(throwable, R.string.cloudalbum_pilot_getpilotalbumlist_failed);
                        mView.errorToast(exceptionMessage);
                    }

                    public void showPilotAlbums(ArrayList<PilotAlbumExt> pilotAlbumExts) {
                        mView.gotPilotAlbums(pilotAlbumExts);
                    }
                });

        // Registering here lets onDestroy cancel a load that is still running, so its callbacks
        // stop reaching the view.
        mCompositeSubscription.add(getPilotAlbumsSubscription);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Nullable
    private ArrayList<PilotAlbumExt> updateAllPilotAlbumsInDb(AlbumOwner owner, ArrayList<Album> normalAlbums, LinkedHashMap<String, PilotAlbumExt> pilotAlbums) throws ParseException {
        LinkedHashMap<String, PilotAlbumExt> newPilotAlbums = getNormalAlbumForPilotAlbum(normalAlbums, pilotAlbums);
        ArrayList<PilotAlbumExt> all = updateAllPilotAlbumStatus(owner, newPilotAlbums, normalAlbums);
        PilotAlbumExtDao.flushAllPilotAlbums(AppFactory.instance().getApplicationContext(), all, owner, CloudalbumGlobalParam.getEnv());
        return PilotAlbumExtDao.getSortedPilotAlbumExts(AppFactory.instance().getApplicationContext(), owner, CloudalbumGlobalParam.getEnv());
    }

    /**
     * @param normalAlbums 本地所有照片
     * @param pilotAlbums  远端所有pilotalbum
     */
    private LinkedHashMap<String, PilotAlbumExt> getNormalAlbumForPilotAlbum(ArrayList<Album> normalAlbums, LinkedHashMap<String, PilotAlbumExt> pilotAlbums) {
        // The given map is changed in place and returned. A pilot id that is empty or "0" means
        // the album is unlinked and is skipped. A known id copies the album id onto the remote
        // entry. An unknown id, for example "p7" absent remotely, appends a built entry keyed "p7"
        // with status 4 and its last update time taken from the album's creation time.
        if (normalAlbums != null) {
            for (Album album : normalAlbums) {
                //有可能会为null 不为"0"
                if (TextUtils.isEmpty(album.getPilotAlbumId()) || "0".equals(album.getPilotAlbumId())) {
                    continue;
                } else if (pilotAlbums.containsKey(album.getPilotAlbumId())) {//远端有album 本地有pilotalbum
                    pilotAlbums.get(album.getPilotAlbumId()).setNormalAlbumId(album.getAlbumId());
                } else {//远端没有pilotalbum 但是本地有album
                    PilotAlbumExt pilotAlbumExt = new PilotAlbumExt();
                    pilotAlbumExt.setBanners(null);
                    pilotAlbumExt.setLastUpdateAt(album.getCreateTime());
                    pilotAlbumExt.setStatus(4);
                    pilotAlbumExt.setNormalAlbumId(album.getAlbumId());
                    PilotAlbum pilotAlbum = new PilotAlbum();
                    pilotAlbum.setCreateTime(album.getCreateTime());
                    pilotAlbum.setTitle(album.getTitle());
                    // The org id is the album's user id prefixed with "u:".
                    pilotAlbum.setOrgId("u:" + album.getUserId());
                    pilotAlbum.setPilotAlbumId(album.getPilotAlbumId());
                    pilotAlbumExt.setPilotAlbum(pilotAlbum);
                    pilotAlbums.put(album.getPilotAlbumId(), pilotAlbumExt);
                }
            }
        }
        return pilotAlbums;
    }

    /**
     * Goes through each stored record. If its id is not in the new map, a status -1 record is kept
     * as is; any other is kept with status 4 only while a normal album still points to it, and its
     * unclosed banners are deleted either way. If the id is present, a -1 record keeps whichever
     * side has the later update time, and any other status is computed by getPilotAlbumStatus onto
     * the new entry.
     */
    private ArrayList<PilotAlbumExt> updateAllPilotAlbumStatus(AlbumOwner owner, LinkedHashMap<String, PilotAlbumExt> newPilotAlbums, ArrayList<Album> normalAlbums) throws ParseException {
        // 同步远端和本地的PilotAlbum及其关联关系
        ArrayList<PilotAlbumExt> oldPilotAlbums = PilotAlbumExtDao.getAllPilotAlbumExts(AppFactory.instance().getApplicationContext(), owner, CloudalbumGlobalParam.getEnv());
        ArrayList<PilotAlbumExt> all;
        if (oldPilotAlbums != null && oldPilotAlbums.size() > 0) {
            all = new ArrayList<>();
            for (PilotAlbumExt pilotAlbumExt : oldPilotAlbums) {
                String pilotAlbumId = pilotAlbumExt.getPilotAlbum().getPilotAlbumId();
                if (!newPilotAlbums.containsKey(pilotAlbumId)) {
                    PilotAlbumExt tmp;
                    pilotAlbumExt.setBanners(null);
                    if (-1 == pilotAlbumExt.getStatus()) {
                        all.add(pilotAlbumExt);
                    } else {
                        if (null != (tmp = addCreatedAlbumForPilotAlbum(normalAlbums, pilotAlbumExt))) {
                            //远端没有原来pilotalbum 本地有关联
                            tmp.setStatus(4);
                            all.add(tmp);
                        }
                        PilotBannerDao.deleteUnclosedBannersById(AppFactory.instance().getApplicationContext(), pilotAlbumId, owner, CloudalbumGlobalParam.getEnv());
                    }
                } else {
                    if (-1 == pilotAlbumExt.getStatus()) {
                        // The remote time is first converted from server format to SQL time, while
                        // the stored time is already SQL time. A ParseException from either
                        // reaches onError.
                        long newUpdateTime = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(newPilotAlbums.get(pilotAlbumId).getLastUpdateAt()));
                        long oldUpdateTime = CommonUtils.getTimeFromSQLTime(pilotAlbumExt.getLastUpdateAt());
                        if (newUpdateTime > oldUpdateTime) {
                            all.add(newPilotAlbums.get(pilotAlbumId));
                        } else {
                            all.add(pilotAlbumExt);
                        }
                    } else {
                        //远端有原来pilotalbum 本地有/无关联
                        int status = getPilotAlbumStatus(pilotAlbumExt, newPilotAlbums.get(pilotAlbumId));
                        newPilotAlbums.get(pilotAlbumId).setStatus(status);
                        all.add(newPilotAlbums.get(pilotAlbumId));
                    }
                }
                // Removing each handled id leaves only ids with no stored record for
                // createStatusForNewPilotAlbums.
                newPilotAlbums.remove(pilotAlbumId);
            }
            all.addAll(createStatusForNewPilotAlbums(newPilotAlbums.values()));
        } else {//原版本数据库无PilotAlbum
            // With no stored records, every merged entry is treated as new.
            all = new ArrayList<>(createStatusForNewPilotAlbums(newPilotAlbums.values()));
        }
        return all;
    }

    /**
     * The first normal album whose pilot id matches wins, and its album id is written onto the
     * stored record itself. Returns null when the list is null, empty or has no match.
     */
    private PilotAlbumExt addCreatedAlbumForPilotAlbum(ArrayList<Album> normalAlbums, PilotAlbumExt pilotAlbumExt) {
        if (normalAlbums != null && normalAlbums.size() > 0) {
            for (Album album : normalAlbums) {
                if (album.getPilotAlbumId() != null && album.getPilotAlbumId().equals(pilotAlbumExt.getPilotAlbum().getPilotAlbumId())) {
                    pilotAlbumExt.setNormalAlbumId(album.getAlbumId());
                    return pilotAlbumExt;
                }
            }
        }
        return null;
    }

    /**
     * o is the stored record and n the merged entry. Example: o has status 2 and a link, n has a
     * link, and the remote is newer, so the base is reset to 0 and then raised to 1. With the same
     * links but the remote not newer, the result stays 2.
     */
    private int getPilotAlbumStatus(PilotAlbumExt o, PilotAlbumExt n) throws ParseException {
        int status;
        // Status 4 on n comes from entries that getNormalAlbumForPilotAlbum builds from local
        // albums. It is returned unchanged, skipping the time comparison.
        if (4 == n.getStatus()) {
            // 由本地相册创建的PilotAlbum，状态保持为4
            status = 4;
        } else {
            long oTime = CommonUtils.getTimeFromSQLTime(o.getLastUpdateAt());
            long nTime = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(n.getLastUpdateAt()));
            // -------- 远端状态改变  --------
            if (nTime > oTime) {//远端更新
                // A newer remote time discards the stored status and restarts from 0 before the
                // link changes are applied.
                status = 0;
            } else {//远端没更新
                status = o.getStatus();
            }
            // -------- 照片关联关系的改变 --------
            if (TextUtils.isEmpty(o.getNormalAlbumId()) || "0".equals(o.getNormalAlbumId())) {
                // 本地未关联照片
                if (!TextUtils.isEmpty(n.getNormalAlbumId()) && !"0".equals(n.getNormalAlbumId())) {// 被关联
                    // Example: o has status 2 and no link, and n is now linked; the remote is not
                    // newer, so the result is 3.
                    status++;
                }
            } else {//本地关联了照片
                if (TextUtils.isEmpty(n.getNormalAlbumId()) || "0".equals(n.getNormalAlbumId())) {// 被取消了关联
                    if (nTime <= oTime) {//远端没有更新
                        // Example: o has status 2 with a link that n lacks, and the remote is not
                        // newer, so the result is 1. With a newer remote the base of 0 is left
                        // unchanged.
                        status--;// 远端未更新 本地取消关联
                    }
                } else {//本地还存在关联
                    if (nTime > oTime) {//远端更新
                        status++;// 远端更新 本地仍有关联
                    }
                }
            }
        }
        return status;
    }

    /**
     * Changes each entry in place and returns the same collection: an unlinked entry gets 0; a
     * linked entry below 4 gets 1; a linked entry at 4 or above, such as one built from a local
     * album, keeps its status.
     */
    private Collection<PilotAlbumExt> createStatusForNewPilotAlbums(Collection<PilotAlbumExt> pilotAlbumExts) {
        for (PilotAlbumExt pilotAlbumExt : pilotAlbumExts) {
            if (TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) || "0".equals(pilotAlbumExt.getNormalAlbumId())) {
                pilotAlbumExt.setStatus(0);
            } else {
                if (pilotAlbumExt.getStatus() < 4) {
                    pilotAlbumExt.setStatus(1);
                }
            }
        }
        return pilotAlbumExts;
    }
}
