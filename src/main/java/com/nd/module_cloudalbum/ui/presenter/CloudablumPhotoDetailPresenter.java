package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

/**
 * Photo detail screen contract; the implementation runs each request off the main thread and
 * reports back through View on the main thread.
 */
public interface CloudablumPhotoDetailPresenter extends BasePresenterImpl {

    public interface View extends BaseView {
        /**
         * Takes a string resource id for the pending message, not literal text.
         */
        void pending(int pendingMessage);

        void cleanPending();

        void errorToast(String message);

        void photoDownloaded();

        void setDeletPhoto();

        void updatePhoto(Photo photo);

        void coverSuccess(Album album);

        void setPortraitData(PhotoExt photo);

        void getErpSelfiesSuccess(ResultGetTaskStatus resultGetTaskStatus);

        void toast(int id);

        void loading(boolean isShow);
        /**
         * Receives the list loaded by getPhotoExtList; the implementation can pass null here when
         * the load failed.
         */
        void setPhotoExtList(List<PhotoExt> mImageDatas);
    }


    /**
     * 删除相片
     *
     * @param photoId 相片ID
     */
    void deletePhoto(String photoId);

    /**
     * 下载相片
     *
     * @param photoId
     * @param isFromPortrait
     * @param portraitUrl
     */
    void downloadPhoto(String photoId, boolean isFromPortrait, String portraitUrl);

    /**
     * 编辑图片信息
     *
     * @param photo 要编辑的图片实体
     * @param titile 标题
     * @param description 描述
     */
    void editPhoto(Photo photo, String titile, String description);

    /**
     * 设置相册封面
     *
     * @param album 相册实体
     * @param image 要被设置成封面的 图片
     */
    void setCoverPhoto(Album album, Image image);

    /**
     * 设置头像
     *
     * @param photo
     * @param image
     */
    void setPortraitPhoto(Photo photo, Image image);

    /**
     * 刷新头像相册
     */
    void refreshPortraitPhoto();

    /**
     * erp主动脸拍状态
     */
    void getErpSelfiesStatus();

    /**
     * 获取图片详情
     *
     * @param photoOwnerId
     * @param albumId
     * @param type
     * @param order
     */
    void getPhotoExtList(String photoOwnerId, String albumId, OrderTypePhotos.PhotosType type, OrderTypePhotos.OrderType order);



}
