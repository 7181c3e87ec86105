/*
 * Wraps blocking calls to the cloud album backend, the account service and the IM group cache in
 * RxJava 1 Observables that each emit one value and then call onCompleted. Each method builds its
 * Observable with Observable.create and runs the underlying call inside the OnSubscribe body, so
 * nothing happens until someone subscribes. The session and portrait calls use
 * RxUtil.applySchedulers, and the album and URL calls use the new-thread/main-thread pair. The
 * nickname and group-name lookups apply no scheduler and run on whatever thread subscribes.
 * Checked failures caught here are printed and passed to onError.
 */
package com.nd.module_cloudalbum.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;
import com.nd.module_cloudalbum.sdk.bean.group.GroupDetail;
import com.nd.module_cloudalbum.sdk.util.CloudalbumOperator;
import com.nd.module_cloudalbum.sdk.util.SessionManager;
import com.nd.module_cloudalbum.ui.util.ImGroupUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

/**
 * 云相册与服务器进行通信调用类（使用Rx方式）
 */
public class CloudalbumHttpComRx {
	private static final String LOG_TAG = "CloudalbumHttpComRx";

	/**
     * 获取session
     * @return 返回Session
     */
	public static Observable<Session> getSession() {
		return Observable.create(new Observable.OnSubscribe<Session>() {
			@Override
			public void call(Subscriber<? super Session> subscriber) {
				try {
					// SessionManager reads the session through a DAO layer, which is why
					// DaoException is the one exception caught.
					Session session = SessionManager.getInstance().getSession();
					subscriber.onNext(session);
				} catch (DaoException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).compose(RxUtil.<Session>applySchedulers());
	}

    /**
     * 获取相册参数
     * @param albumId 相册Id
	 * @param owner 相册所属的人（或群）
     * @return 返回相册的信息
     */
	public static Observable<Album> getAlbumSingle (final String albumId, final AlbumOwner owner) {
		return Observable.create(new Observable.OnSubscribe<Album>() {
			@Override
			public void call(Subscriber<? super Album> subscriber) {
				try {
					// The album is fetched with both its id and its owner; a ResourceException
					// from the request reaches the subscriber through onError.
					Album result = CloudalbumOperator.getAlbumSingle(albumId, owner);
					subscriber.onNext(result);
				} catch (ResourceException e) {
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).compose(RxUtil.<Album>subscribeOnNewThreadAndObserveOnAndroidMainThread());
	}

    /**
     * 获取当前用户的头像相册信息
     * @param pOwner 目标相册的拥有者（用户）
     * @return 返回当前用户的头像相册信息
     */
    public static Observable<PhotoExt> getUserPortrait(final AlbumOwner pOwner) {
    	return Observable.create(new Observable.OnSubscribe<PhotoExt>() {
			@Override
			public void call(Subscriber<? super PhotoExt> subscriber) {
				try {
					// Portrait lookup goes through the CloudalbumHttpCom singleton, unlike
					// getRealUrl and getGroupDetail, which are called statically.
					PhotoExt portrait = CloudalbumHttpCom.getInstance().getUserPortrait(pOwner);
					subscriber.onNext(portrait);
				} catch (ResourceException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).compose(RxUtil.<PhotoExt>applySchedulers());
    }

    /**
     * 将一张照片设置为头像
     * @param pPortrait 一张头像信息的model
     * @return 返回设置成功之后的portrait的model
     */
    public static Observable<Portrait> postSetPortrait(final Portrait pPortrait) {
    	return Observable.create(new Observable.OnSubscribe<Portrait>() {
			@Override
			public void call(Subscriber<? super Portrait> subscriber) {
				try {
					Portrait test = CloudalbumHttpCom.getInstance().postSetPortrait(pPortrait);
					subscriber.onNext(test);
				} catch (ResourceException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).compose(RxUtil.<Portrait>applySchedulers());
    }

    /**
     * 获取实际使用的Url
     * @param url 原始Url
     * @return 修正后的url
     */
    public static Observable<String> getRealUrl(final String url) {
    	return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				// There is no catch here, so CloudalbumHttpCom.getRealUrl throws no checked
				// exception; its corrected URL is emitted unchanged.
				String realUrl = CloudalbumHttpCom.getRealUrl(url);
                subscriber.onNext(realUrl);
				subscriber.onCompleted();
			}
		}).compose(RxUtil.<String>subscribeOnNewThreadAndObserveOnAndroidMainThread());

    }

    /**
     * 根据用户id获取其昵称
     * @param uid 用户ID
     * @return 返回用户昵称
     */
    public static Observable<String> getUserNickNameById(final String uid) {
        // No compose call, so the user lookup runs on the subscriber's thread unless the caller
        // adds schedulers.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // When no user is found, an empty string is emitted rather than an error.
                    String nickName = "";
                    // Long.valueOf throws NumberFormatException for a null or non-numeric uid; the
                    // broad Exception catch turns that into onError.
                    User fUser = UCManager.getInstance().getUserById(Long.valueOf(uid), null);
                    if (fUser != null) {
                        nickName = fUser.getNickName();
                    }
                    subscriber.onNext(nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * 根据gId获取群名称
     * @param context Context
     * @param gid 群ID
     * @return 群名
     */
    public static Observable<String> getGroupNameByGid(final Context context, final String gid) {
        // No scheduler is applied, so both the IM lookup and a possible server request run on the
        // subscribing thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String gName = "";
                    // The IM group cache is tried first because it needs no network request.
                    GroupBaseInfo groupBaseInfo = ImGroupUtil.getGroupBaseInfoFromIM(context, gid);
                    if (groupBaseInfo != null) {
                        gName = groupBaseInfo.getGname();
                    }

                    // The server is queried only when IM gave no group or an empty name. For
                    // example, an IM record with an empty gname triggers getGroupDetail, and if
                    // that also returns null, the empty string is emitted.
                    if (TextUtils.isEmpty(gName)) {
                        final GroupDetail fGroupDetail = CloudalbumHttpCom.getGroupDetail(gid);
                        if (fGroupDetail != null) {
                            gName = fGroupDetail.getGname();
                        }
                    }
                    subscriber.onNext(gName);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
    }
}
