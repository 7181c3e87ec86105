/*
 * Lazily created singleton that changes the stored status of pilot albums and their banners
 * through PilotAlbumExtDao and PilotBannerDao. Every DAO call here passes the AppFactory
 * application context and CloudalbumGlobalParam.getEnv(). The status values carry the album's
 * state. Statuses 0 and 1 become 2 and 3 when an album is made unpopular, linking a normal album
 * adds 1, and deletion sets -1. It also picks a cover image source and asks a presenter for the
 * album list to decide whether the "new" badge shows. Database access is reference counted, so
 * each openPilotAlbumDatabase call needs a matching closePilotAlbumDatabase call; the shared
 * SQLiteDatabase opens on the first open and closes when the count returns to zero.
 */
package com.nd.module_cloudalbum.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.db.dao.PilotAlbumExtDao;
import com.nd.module_cloudalbum.sdk.db.dao.PilotBannerDao;
import com.nd.module_cloudalbum.sdk.db.helper.PilotAlbumDBHelper;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPilotPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPilotPresenterImpl;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 处理PILOT ALBUM SQLite的增删改查并对外API封装
 */

public class PilotAlbumManager {

    //--------------------------------------
    // CONSTANTS
    //--------------------------------------
    private static final String TAG = "PilotAlbumManager";

    //--------------------------------------
    // FIELDS
    //--------------------------------------
    public static PilotAlbumManager sInstance;
    /* Open database/close database counter */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();
    /* Database helper */
    private PilotAlbumDBHelper mPilotAlbumDBHelper;
    // --------------------------------------
    // Pilot album Database
    // --------------------------------------
    /* Database instance */
    private SQLiteDatabase mPilotAlbumDatabase;


    //--------------------------------------
    // PUBLIC METHODS
    //--------------------------------------

    /**
     * 实验室相册使用状况监测接口
     * */
    public interface ShowOrHidePBLBadgeListener {
        /**
         * Receives true when at least one fetched pilot album has a status below 2.
         */
        public void showOrHide(boolean isShowBadge);
    }

    //--------------------------------------
    // CONSTRUCTORS
    //--------------------------------------

    public static PilotAlbumManager getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (sInstance == null) {
            sInstance = new PilotAlbumManager();
        }

        return sInstance;
    }

    /**
     * 更新实验室相册为不热门（状态为0或1时将状态加2）
     * @param owner 相册所属者
     * @param pilotAlbumExt 目标PilotAlbum扩展类Model
     * @return 是否更新成功
     */
    public boolean makePilotAlbumUnpopular(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt) {
        // Starts as true, so an album whose status is outside 0..1 counts as success without any
        // database write.
        boolean result = true;
        // Only statuses 0 and 1 change. For example, 1 becomes 3, while 2 or -1 is left alone.
        if (pilotAlbumExt.getStatus() <= 1 && pilotAlbumExt.getStatus() >= 0) {
            Log.i(TAG, "makePilotAlbumUnpopular start --> "
                    + "Original status is "
                    + pilotAlbumExt.getStatus()
                    + ", target status is "
                    + String.valueOf(pilotAlbumExt.getStatus() + 2));
            Context context = AppFactory.instance().getApplicationContext();
            // The caller's model is updated before the write, so it holds the new status whatever
            // the DAO returns.
            pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 2);
            result = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, CloudalbumGlobalParam.getEnv());
        }
        return result;
    }

    /**
     * 将实验室相册对应的NormalAlbum的Id写到数据库中,并将状态加1
     * @param owner 相册所属者
     * @param pilotAlbumExt 目标PilotAlbum扩展类Model
     * @param normalAlbumId 目标相册ID
     * @return 是否保存成功
     */
    public boolean addNormalAlbumForPilotAlbum(AlbumOwner owner, @NonNull PilotAlbumExt pilotAlbumExt,
                                               @NonNull String normalAlbumId) {
        Log.i(TAG, "addNormalAlbumForPilotAlbum start --> "
                + "Pilot album id is "
                + pilotAlbumExt.getPilotAlbum().getPilotAlbumId()
                + ", normal album id is "
                + normalAlbumId);
        Log.i(TAG, "addNormalAlbumForPilotAlbum start --> "
                + "Original status is "
                + pilotAlbumExt.getStatus()
                + ", target status is "
                + String.valueOf(pilotAlbumExt.getStatus() + 1));
        Context context = AppFactory.instance().getApplicationContext();
        // No range check is made: status 0 becomes 1 and status 2 becomes 3, and the normal album
        // id is stored in the same update.
        pilotAlbumExt.setNormalAlbumId(normalAlbumId);
        pilotAlbumExt.setStatus(pilotAlbumExt.getStatus() + 1);
        return PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pilotAlbumExt, owner, CloudalbumGlobalParam.getEnv());
    }

    /**
     * 根据Pilot Album Id得到Pilot Album Bannner
     * */
    public ArrayList<PilotBanner> getAvailablePilotBannersById(String pilotAlbumId, AlbumOwner owner) {
        Log.i(TAG, "getAvailablePilotBannersById start --> "
                + "Pilot album id is "
                + pilotAlbumId);
        Context context = AppFactory.instance().getApplicationContext();
        // Banners are scoped by pilot album id, owner and the current environment.
        return PilotBannerDao.getAvailablePilotBannersById(context, pilotAlbumId, owner, CloudalbumGlobalParam.getEnv());
    }

    /**
     * 获取实验室相册的封面、第一张banner or 实验室相册被升级后的对应的normal album的封面
     * @param owerUri 相册所属用户的Uri
     * @param pilotAlbumExt 目标PilotAlbum扩展类Model
     * @param normalAlbums 用户已经获取得到的normal albums集合
     * @return 返回封面的Src
     */
    public String getPilotAlbumCover(String owerUri, @NonNull PilotAlbumExt pilotAlbumExt,
                                     @NonNull ArrayList<Album> normalAlbums) {
        // Default cover, a drawable URI built from the resource id, used when no banner or
        // matching normal album supplies one.
        String cover = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        // Banners are always queried with the user owner type and the given uri, whatever the
        // album's actual owner.
        AlbumOwner ownerForBanner = new AlbumOwner();
        ownerForBanner.setUri(owerUri);
        ownerForBanner.setType("owner_type_user");
        ArrayList<PilotBanner> pilotBanners = null;
        if (pilotAlbumExt != null) {
            pilotBanners = getAvailablePilotBannersById(pilotAlbumExt.getPilotAlbum().getPilotAlbumId(), ownerForBanner);
        }
        // The banner branch needs the owner to be the current user and at least one available
        // banner in the database. The src is then taken from the first entry of the model's own
        // banner list, not from the queried list.
        if (CloudalbumGlobalParam.isCurrentUser(owerUri) && (pilotBanners != null && pilotBanners.size() > 0)) {
            cover = pilotAlbumExt.getBanners().get(0).getImage().getSrc();
        } else if (!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) &&  !"0".equals(pilotAlbumExt.getNormalAlbumId())) {
            // Reached when the normal album id is non-empty and not "0". The first album in
            // normalAlbums with that id supplies the cover; if none matches, the default drawable
            // stays.
            for (Album album : normalAlbums) {
                if (pilotAlbumExt.getNormalAlbumId().equals(album.getAlbumId())) {
                    cover = album.getImage().getSrc();
                    break;
                }
            }
        } else {
            // Covers an album that has no banner and no linked normal album, which gets the
            // default image.
            cover = "drawable://" + R.drawable.cloudalbum_pilot_icon_cover_default;
        }
        Log.i(TAG, "getPilotAlbumCover start --> "
                + "Cover src is "
                + cover);
        return cover;
    }

    /**
     * 关闭Banner的显示
     * @param pOwner 相册所属者
     * @param pPilotBanner 目标Banner
     * @param status 新的状态
     * @return 是否保存成功
     */
    public boolean closeBanner(AlbumOwner pOwner, @NonNull PilotBanner pPilotBanner, int status) {
        Log.i(TAG, "closeBanner start --> "
                + "Old status is "
                + pPilotBanner.getStatus()
                + ", new status is "
                + status);
        Context context = AppFactory.instance().getApplicationContext();
        // The new status is set on the passed banner before it is persisted, so the caller's
        // object changes even if the update fails.
        pPilotBanner.setStatus(status);
        return PilotBannerDao.updateBannerStatus(context, pPilotBanner, pOwner, CloudalbumGlobalParam.getEnv());
    }

    /**
     * 删除实验室相册(更新实验室相册及其下所有banner的status为-1)
     * @param pOwner        相册所属者
     * @param pPilotAlbumExt 目标PilotAlbum扩展类Model
     * @return 返回PilotAlbum状态是否更新成功
     */
    public boolean deletePilotAlbum(AlbumOwner pOwner, @NonNull PilotAlbumExt pPilotAlbumExt) {
        boolean result = false;
        Log.i(TAG, "deletePilotAlbum start --> "
                + "Pilot album id is "
                + pPilotAlbumExt.getPilotAlbum().getPilotAlbumId());
        Context context = AppFactory.instance().getApplicationContext();
        // Marks the album deleted with -1 and clears its link to a normal album in the same
        // update.
        pPilotAlbumExt.setStatus(-1);
        pPilotAlbumExt.setNormalAlbumId("");
        result = PilotAlbumExtDao.updatePilotAlbumExtStatus(context, pPilotAlbumExt, pOwner, CloudalbumGlobalParam.getEnv());
        // Every banner of the album is also set to -1, but that result is ignored, so the return
        // value reflects only the album update.
        PilotBannerDao.updateAllBannersStatusById(context, -1, pPilotAlbumExt.getPilotAlbum().getPilotAlbumId(), pOwner, CloudalbumGlobalParam.getEnv());
        return result;
    }

    /**
     * 是否显示或者隐藏实验室相册的NEW图标
     * */
    public void showOrHidePBLBadge(final ShowOrHidePBLBadgeListener pShowOrHidePBLBadgeListener) {
        Log.i(TAG, "showOrHidePBLBadge start...");

        // The badge check always uses the current user as a user-type owner.
        AlbumOwner albumOwner = new AlbumOwner();
        albumOwner.setUri(CloudalbumGlobalParam.getCurrentUid());
        albumOwner.setType("owner_type_user");
        // A throwaway View whose UI callbacks do nothing; only gotPilotAlbums matters, and it
        // turns the fetched list into the badge flag.
        CloudalbumPilotPresenterImpl cloudalbumPilotPresenter = new CloudalbumPilotPresenterImpl(new CloudalbumPilotPresenter.View() {
            @Override
            public void loading(boolean pFlag) {

            }

            @Override
            public void pending(int pStringResId) {

            }

            @Override
            public void cleanPending() {

            }

            @Override
            public void errorToast(String pMessage) {

            }

            @Override
            public void toast(int pRes) {

            }

            @Override
            public void gotPilotAlbums(ArrayList<PilotAlbumExt> pPilotAlbums) {
                boolean result = false;
                if (pPilotAlbums != null) {
                    for (PilotAlbumExt pilotAlbumExt : pPilotAlbums) {
                        // Any status below 2 turns the badge on, and that includes the -1 set by
                        // deletePilotAlbum. A null or empty list leaves the flag false.
                        if (pilotAlbumExt.getStatus() < 2) {
                            result = true;
                            break;
                        }
                    }
                }
                // A null listener is tolerated, and in that case the computed flag is dropped.
                if (pShowOrHidePBLBadgeListener != null) {
                    pShowOrHidePBLBadgeListener.showOrHide(result);
                }
            }

            @Override
            public AlbumOwner getAlbumOwner() {
                // Returns null because the owner is passed directly to getPilotAlbums instead.
                return null;
            }
        });
        // The owner is passed directly, and the two null arguments are forwarded to the presenter
        // unchanged.
        cloudalbumPilotPresenter.getPilotAlbums(albumOwner, null, null);
    }

    /**
     * 实验室相册数据库Helper
     */
    private PilotAlbumDBHelper getPilotAlbumDBHelper(final Context context) {
        // The helper is built once, with the context of the first caller, and reused after that.
        if (null == mPilotAlbumDBHelper) {
            mPilotAlbumDBHelper = new PilotAlbumDBHelper(context);
        }

        return mPilotAlbumDBHelper;
    }

    /**
     * 打开并获取实验室相册数据库
     */
    public synchronized SQLiteDatabase openPilotAlbumDatabase(final Context context) {
        // The counter decides who opens the database. The first open moves it 0→1 and opens it; a
        // second concurrent open moves it 1→2 and reuses the same instance.
        int counter = mDbOpenCounter.incrementAndGet();
        if (1 == counter) {
            /* Opening new database */
            mPilotAlbumDatabase = getPilotAlbumDBHelper(context).getWritableDatabase();
        }
        return mPilotAlbumDatabase;
    }

    /**
     * 关闭实验室相册数据库
     */
    public synchronized void closePilotAlbumDatabase() {
        // Two opens followed by one close leave the counter at 1 and the database open; the second
        // close brings it to 0 and closes it. A later open at count 1 reassigns the field to a
        // newly opened database.
        int counter = mDbOpenCounter.decrementAndGet();
        if (counter == 0 && mPilotAlbumDatabase != null) {
            mPilotAlbumDatabase.close();
        }
    }

}
