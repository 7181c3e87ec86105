/*
 * Fetches, adds and deletes photo comments through the CloudalbumHttpCom singleton, with a paging
 * loop that gathers every comment on a photo.
 */
package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.model.ResultGetComments;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

public class CommentOperator {

    public CommentOperator(){

    }

    /**
     * Requests pages of 20 until one returns fewer than 20. For example, 45 comments arrive as
     * pages of 20, 20 and 5, while exactly 40 needs a third, empty page to stop.
     */
    public static ArrayList<Comment> getCommentList(String photoId, AlbumOwner pAlbumOwner) throws ResourceException {
        ArrayList<Comment> commentList = new ArrayList<Comment>();
        int offset = 0;
        final int limit = 20;
        while(true){
            ArrayList<Comment> temp = getCommentList(photoId, offset, limit, pAlbumOwner);
            commentList.addAll(temp);
            offset += limit;
            if(temp.size() < limit){
                break;
            }
        }
        return commentList;
    }



    /**
     * Fetches one page of comments for the photo and returns the response's item list.
     */
    public static ArrayList<Comment> getCommentList(String photoId, int offset, int limit, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        ResultGetComments ret = http.getCommentList(photoId, offset, limit, pAlbumOwner);
        return ret.getItems();
    }

    public static Comment postAddComment(String pPhotoId, Comment pComment, AlbumOwner pAlbumOwner) throws ResourceException {
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        return http.postAddComment(pPhotoId, pComment, pAlbumOwner);
    }

    /**
     * 删除单张图片的一条评论
     * @return 删除是否成功
     */
    public static boolean deleteComment(String photoId, String commentId, AlbumOwner pAlbumOwner) throws ResourceException {
        // The result is always true once the request returns; a failed delete surfaces as
        // ResourceException instead.
        CloudalbumHttpCom http = CloudalbumHttpCom.getInstance();
        http.deleteComment(photoId, commentId, pAlbumOwner);
        return true;
    }
}
