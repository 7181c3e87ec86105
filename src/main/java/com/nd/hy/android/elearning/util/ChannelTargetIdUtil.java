/*
 * Caches a target id per channel for the current user. Ids are fetched from a remote API and
 * mirrored into a local TargetIdItem table. getRemoteTargetIdItem stamps each fetched item with
 * the user id and channel, writes it to the table, and delivers it on the main thread.
 * initChannelTargetId preloads a channel, retrying before it falls back to the stored row.
 * getChannelTargetId answers from the in-memory map or fetches once, and reports through a
 * callback. The map and the retry counter are shared across all channels of the single instance.
 */
package com.nd.hy.android.elearning.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChannelTargetIdUtil extends BaseEleDataManager {
    private static ChannelTargetIdUtil mInstance;
    /**
     * One counter serves every channel; it is reset to 0 only after an id is cached.
     */
    private int mRetryCount;

    /**
     * Maps each channel to its target id in memory only; entries are never removed.
     */
    private HashMap<String, String> mChannelTargetIdMap = new HashMap<>();

    public static ChannelTargetIdUtil getInstance() {
        if (null == mInstance) {
            mInstance = new ChannelTargetIdUtil();
        }
        return mInstance;
    }

    private ChannelTargetIdUtil() {
    }

    /**
     * Example: a null or failed response with the counter at 0 re-issues the request and raises
     * the counter to 1. After the fourth failure, with the counter at 3, the stored row is read
     * instead. If that row is empty, the map stays unset and the counter stays at 3, so a later
     * call for any channel falls back on its first failure.
     */
    public void initChannelTargetId(final String channel) {
        getRemoteTargetIdItem(channel)
                .subscribe(new Action1<TargetIdItem>() {
                               @Override
                               public void call(TargetIdItem targetIdItem) {
                                   if (null != targetIdItem) {
                                       // Resetting the shared counter on success gives the next
                                       // preload its own three retries.
                                       mChannelTargetIdMap.put(channel, targetIdItem.getTargetId());

                                       mRetryCount = 0;
                                   } else {
                                       if (mRetryCount < 3) {
                                           initChannelTargetId(channel);
                                           mRetryCount++;
                                       } else {
                                           // The local row is the one written by an earlier
                                           // successful fetch for this user and channel.
                                           String TargetId = getLocalTargetIdItem(channel);
                                           if (!TextUtils.isEmpty(TargetId)) {
                                               mChannelTargetIdMap.put(channel, TargetId);
                                               mRetryCount = 0;
                                           }
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (mRetryCount < 3) {
                                    initChannelTargetId(channel);
                                    mRetryCount++;
                                } else {
                                    String TargetId = getLocalTargetIdItem(channel);
                                    if (!TextUtils.isEmpty(TargetId)) {
                                        mChannelTargetIdMap.put(channel, TargetId);
                                        mRetryCount = 0;
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * A null or empty channel fails at once with "Invalid Channel Data!", without any request.
     */
    public void getChannelTargetId(final String channel, @NonNull final ChannelTargetIdCallback callback) {
        if (!TextUtils.isEmpty(channel)) {
            // On a cache miss the id is fetched for the requested channel and cached under it.
            if (mChannelTargetIdMap.isEmpty() || !mChannelTargetIdMap.containsKey(channel)) {
                getRemoteTargetIdItem(channel)
                        .subscribe(new Action1<TargetIdItem>() {
                                       @Override
                                       public void call(TargetIdItem targetIdItem) {
                                           // A null item is reported through onFailed.
                                           if (null != targetIdItem) {
                                               mChannelTargetIdMap.put(channel, targetIdItem.getTargetId());
                                               callback.onSuccess(targetIdItem.getTargetId());
                                           } else {
                                               callback.onFailed("No Target Id Data!");
                                           }
                                       }
                                   }
                                , new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The message comes from Throwable.getMessage and may be
                                        // null.
                                        callback.onFailed(throwable.getMessage());
                                    }
                                }
                        );
            } else {
                // A cached hit calls back synchronously on the caller's thread, while fetched
                // results arrive on the main thread.
                callback.onSuccess(mChannelTargetIdMap.get(channel));
            }
        } else {
            callback.onFailed("Invalid Channel Data!");
        }
    }

    private Observable<TargetIdItem> getRemoteTargetIdItem(final String channel) {
        // The database write in doOnNext runs on the scheduler given to subscribeOn, before
        // results move to the Android main thread.
        return getOldClientApi().getChannelTargetId(ElearningDataModule.PLATFORM.getProjectId(), channel)
                .doOnNext(new Action1<TargetIdItem>() {
                    @Override
                    public void call(TargetIdItem targetIdItem) {
                        if (null != targetIdItem) {
                            targetIdItem.setUserId(BaseEleDataManager.getUserId());
                            targetIdItem.setChannel(channel);
                            // The DAO is scoped by user_id and mChannel, so the update targets
                            // this user's row for this channel.
                            ModelDao<TargetIdItem> modelDao = new ModelDao<>(TargetIdItem.class, new
                                    ProviderCriteria("user_id", BaseEleDataManager.getUserId())
                                    .addEq("mChannel", channel));

                            modelDao.update(targetIdItem);
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an empty string when no row matches or the query throws; exceptions are only logged.
     */
    private String getLocalTargetIdItem(final String channel){
        String targetIdStr = "";
        try{
            TargetIdItem targetIdItem;
            String selection = SelectionUtil.getSelectionByColumns("user_id","mChannel");
            String userId = BaseEleDataManager.getUserId();

            String[] selectionArgs = {userId, channel};
            From select = new Select().from(TargetIdItem.class).where(selection, selectionArgs);
                targetIdItem = (TargetIdItem) select.executeSingle();

            if (null != targetIdItem) {
                targetIdStr = targetIdItem.getTargetId();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return targetIdStr;
    }

    public interface ChannelTargetIdCallback {

        void onSuccess(String targetId);

        void onFailed(String msg);

    }


}
