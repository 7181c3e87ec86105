/*
 * Static wrappers that turn album, photo, portrait and pilot album operations into calls on the
 * CloudalbumHttpCom singleton and return the parsed items. Several methods loop over pages or
 * batches: album lists are fetched in pages of 100 until a short page arrives, while photo deletes
 * and interaction lookups cut the id list into chunks of 50. createTimeLineItems groups timeline
 * photos into per-day items and can be fed successive pages that append to the same TimeLineItems.
 * Server failures reach callers as ResourceException from the HTTP layer, and none of these
 * methods catch it.
 */
package com.nd.module_cloudalbum.sdk.util;

import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.model.ResultGetAlbums;
import com.nd.module_cloudalbum.sdk.model.ResultGetDownload;
import com.nd.module_cloudalbum.sdk.model.ResultGetPilotAlbumList;
import com.nd.module_cloudalbum.sdk.model.ResultGetTimeLine;
import com.nd.module_cloudalbum.sdk.model.ResultPatchAlbumInteractions;
import com.nd.module_cloudalbum.sdk.model.ResultPatchPhotoInteractions;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumOperator {

    /**
     * Fetches every album by requesting pages of 100 until one comes back shorter than the limit.
     * With 250 albums the pages hold 100, 100 and 50; with exactly 200, a third, empty request
     * ends the loop.
     */
    public static List<Album> getAlbumList(String pCategory, AlbumOwner pAlbumOwner) throws ResourceException {
        List<Album> albumList = new ArrayList<Album>();
        int offset = 0;
        final int limit = 100;
        while (true) {
            List<Album> temp = getAlbumList(pCategory, offset, limit, pAlbumOwner);
            albumList.addAll(temp);
            offset += limit;
            if (temp.size() < limit) {
                break;
            }
        }
        return albumList;
    }

    /**
     * Fetches one page starting at offset and returns the response's item list as is.
     */
    public static List<Album> getAlbumList(String pCategory, int offset, int limit, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetAlbums ret = http.getAlbumsList(pCategory, offset, limit, pAlbumOwner);
        return ret.getItems();
    }

    /**
     * Returns the first item of the response, or null when the server sends no items.
     */
    public static Album getAlbumSingle(String albumId, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetAlbums ret = http.getAlbumSingle(albumId, pAlbumOwner);
        if (ret.getItems() == null || ret.getItems().isEmpty()) {
            return null;
        }
        return ret.getItems().get(0);
    }

    public static List<Album> getMemberAlbumList(int offset, int limit, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetAlbums ret = http.getMemberAlbumsList(offset, limit, pAlbumOwner);
        return ret.getItems();
    }

    public static Album addAlbum(String title, int category, AlbumOwner pAlbumOwner) throws ResourceException {
        Album album = new Album();
        album.setTitle(title);
        album.setCategory(category);
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        return http.postAddAlbum(album, pAlbumOwner);
    }

    /**
     * Works like the overload above, but also tags the new album with the pilot album id and the
     * current uid before posting it.
     */
    public static Album addAlbum(String title, String pilotAlbumId, int category, AlbumOwner pAlbumOwner) throws ResourceException {
        Album album = new Album();
        album.setTitle(title);
        album.setPilotAlbumId(pilotAlbumId);
        album.setCategory(category);
        album.setUserId(CloudalbumGlobalParam.getCurrentUid());
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        return http.postAddAlbum(album, pAlbumOwner);
    }

    /**
     * Returns true whenever the delete call does not throw, so callers learn of a failure only
     * through ResourceException.
     */
    public static boolean deleteFavorite(String albumId, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        http.deleteAlbum(albumId, pAlbumOwner);
        return true;
    }

    public static List<AlbumInteraction> patchAlbumInteractions(List<String> albumIdList, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultPatchAlbumInteractions resultPatchAlbumInteractions = http.patchAlbumInteractions(albumIdList, pAlbumOwner);
        return resultPatchAlbumInteractions.getItems();
    }

    /**
     * Builds a fresh Album instead of sending pAlbum. Identity fields are copied only when
     * non-null and category is always copied, while the image and title are set only when
     * supplied, so an empty title leaves the title out of the patch.
     */
    public static Album editAlbum(Album pAlbum, String title, Image image, AlbumOwner pAlbumOwner) throws ResourceException {
        Album album = new Album();
        if (pAlbum.getCreateTime() != null) {
            album.setCreateTime(pAlbum.getCreateTime());
        }
        if (pAlbum.getAlbumId() != null){
            album.setAlbumId(pAlbum.getAlbumId());
        }
        if (pAlbum.getTemplateAlbumId() != null){
            album.setTemplateAlbumId(pAlbum.getTemplateAlbumId());
        }
        if (pAlbum.getUserId() != null){
            album.setUserId(pAlbum.getUserId());
        }
        album.setCategory(pAlbum.getCategory());
        if (image != null) {
            album.setImage(image);
        }
        if (!TextUtils.isEmpty(title)) {
            album.setTitle(title);
        }
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        return http.patchEditAlbum(album, pAlbumOwner);
    }

    /**
     * Deletes in batches of 50 ids, one request per batch, and null or empty input returns false
     * without any request. For 120 ids the batches cover indexes 0-50, 50-100 and 100-120.
     */
    public static boolean patchDeletePhotos(List<String> photoIds, AlbumOwner pAlbumOwner) throws ResourceException {
        if (photoIds == null || photoIds.size() <= 0) {
            return false;
        }
        List<String> tempList = new ArrayList<String>();
        int offset = 0;
        final int limit = 50;
        while (true) {
            tempList.clear();
            tempList.addAll(photoIds);
            // The end index is clamped to the list size, so the last batch can hold fewer than 50
            // ids.
            tempList = tempList.subList(offset, (offset + limit) > photoIds.size() ? photoIds.size() : (offset + limit));
            CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
            http.patchDeletePhotos(tempList, pAlbumOwner);
            offset += limit;
            if (offset >= photoIds.size()) {
                break;
            }
        }
        return true;
    }

    /**
     * Looks up interactions in batches of 50 ids and concatenates each batch's items in request
     * order. Unlike the delete, it has no empty-list check, so an empty list still sends one
     * request with no ids.
     */
    public static List<PhotoInteraction> patchPhotoInteractions(List<String> photoIds, AlbumOwner pAlbumOwner) throws ResourceException {
        List<PhotoInteraction> photoInteractionList = new ArrayList<PhotoInteraction>();
        photoInteractionList.clear();
        List<String> tempList = new ArrayList<String>();
        int offset = 0;
        final int limit = 50;
        while (true) {
            tempList.clear();
            tempList.addAll(photoIds);
            tempList = tempList.subList(offset, (offset + limit) > photoIds.size() ? photoIds.size() : (offset + limit));
            CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
            ResultPatchPhotoInteractions resultPatchPhotoInteractions = http.patchPhotoInteractions(tempList, pAlbumOwner);
            photoInteractionList.addAll(resultPatchPhotoInteractions.getItems());
            offset += limit;
            if (offset >= photoIds.size()) {
                break;
            }
        }
        return photoInteractionList;
    }


    public static String getDownloadPhoto(String photoId, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetDownload resultGetDownload = http.getDownloadPhoto(photoId, pAlbumOwner);
        return resultGetDownload.getDownload();
    }

    /**
     * Requests one timeline page, always passing "true" as the third argument, and merges the
     * result into existItems.
     */
    public static TimeLineItems getTimeLine(final TimeLineItems existItems, String offset_id, String limit, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetTimeLine result = http.getTimeLine(offset_id, limit, "true", pAlbumOwner);


        return createTimeLineItems(existItems, result);

    }

    /**
     * Merges a timeline page into existItems, creating a new holder when existItems is null; a
     * null or empty page returns existItems unchanged. The running count grows by the page size,
     * and total is replaced by the server's total.
     */
    public static TimeLineItems createTimeLineItems(final TimeLineItems existItems, ResultGetTimeLine result) {
        TimeLineItems timeLineItems = existItems;
        if (result != null && result.getItems() != null
                && result.getItems().size() >= 1) {
            if (timeLineItems == null) {
                timeLineItems = new TimeLineItems();
                timeLineItems.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
            }
            if (timeLineItems != null) {
                if (timeLineItems.getTotal() == 0) {
                    timeLineItems.setCurTotal(timeLineItems.getCurTotal() + result.getItems().size());
                } else {
                    timeLineItems.setCurTotal(timeLineItems.getCurTotal() + result.getItems().size());
                }
                timeLineItems.setTotal(result.getTotal());
                // Sets the starting key for grouping to the date of the last existing day group,
                // so a page that continues the same day appends to that group. When there are no
                // groups, this placeholder text makes the first dated photo open a new group.
                String itemDate = "yyyy-MM-dd";
                if (timeLineItems.getItems().size() > 0) {
                    itemDate = timeLineItems.getItems().get(timeLineItems.getItems().size() - 1).getDate();
                }
                for (PhotoExt photo : result.getItems()) {

                    Photo photoItem = photo.getPhoto();
                    // Photos with no create time, or whose formatted time is empty, are skipped
                    // and not grouped.
                    if (!TextUtils.isEmpty(photoItem.getCreateTime()))
                    {
                        String itemCase = CommonUtils.formatServerTime(photoItem.getCreateTime(), DateUtil.NOW_TIME_MIN);
                        if (!TextUtils.isEmpty(itemCase)) {
                            // The first ten characters of the formatted time serve as the day key.
                            // A photo whose key matches the previous one joins the last group, and
                            // a new key starts a new group.
                            if (itemCase.substring(0, 10).equals(itemDate)) {
                                timeLineItems.getItems().get(timeLineItems.getItems().size() - 1).getPhotos().add(photo);
                            } else {
                                itemDate = itemCase.substring(0, 10);
                                TimeLineItems.TimeLineItem timeLineItem = new TimeLineItems.TimeLineItem();
                                ArrayList<PhotoExt> photoList = new ArrayList<PhotoExt>();
                                photoList.add(photo);
                                timeLineItem.setDate(itemDate);
                                timeLineItem.setPhotos(photoList);
                                timeLineItems.getItems().add(timeLineItem);
                            }
                        }
                    }
                }
            }
        }

        return timeLineItems;
    }
    /**
     * Wraps the original photo and the small image into a Portrait, leaving either field unset
     * when its argument is null, and posts it.
     */
    public static Portrait setPortrait(Photo pPhoto, Image pImage) throws ResourceException {
        Portrait portrait = new Portrait();
        if (pPhoto!=null)
        {
            portrait.setOrigin(pPhoto);
        }
        if (pImage!=null)
        {
            portrait.setSmall(pImage);
        }
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        return  http.postSetPortrait(portrait);
    }

    /**
     * Uses a static method on CloudalbumHttpCom rather than the singleton instance; a null
     * response gives null instead of an empty list.
     */
    public static ArrayList<PilotAlbumExt> getPilotAlbums(AlbumOwner pAlbumOwner, String pilotAlbumId) throws ResourceException {
        ResultGetPilotAlbumList result = CloudalbumHttpCom.getPilotAlbums(pAlbumOwner, pilotAlbumId);
        return result == null ? null : result.getItems();
    }

}
