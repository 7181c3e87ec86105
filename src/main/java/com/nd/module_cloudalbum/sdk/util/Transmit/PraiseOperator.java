/*
 * Static wrappers over CloudalbumHttpCom for the praise list of one photo and for posting a praise
 * action. One overload pages through the whole list in batches of 20. The WithNum variants return
 * the raw ResultGetPraise for a single page, so callers keep the response fields beyond the items.
 */
package com.nd.module_cloudalbum.sdk.util.Transmit;

import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.model.ResultGetPraise;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * 点赞对象帮助类
 */
public class PraiseOperator {
	// 获取点赞列表
	public static ArrayList<Praise> getPraiseList(String strPhotoId,AlbumOwner albumOwner) throws ResourceException {
		ArrayList<Praise> listPersons = new ArrayList<Praise>();
		ArrayList<Praise> listTmp;
		int offset = 0;
		// Paging stops at the first page shorter than 20, so a list of exactly 40 entries costs a
		// third request that returns empty.
		int limit = 20;
		do {
			listTmp = getPraiseList(strPhotoId, offset, limit,albumOwner);
			listPersons.addAll(listTmp);
			offset += limit;
		} while (listTmp.size() >= limit);
		return listPersons;
	}
	
	public static ResultGetPraise getPraiseListWithNum(String strPhotoId,AlbumOwner albumOwner) throws ResourceException {
		int offset = 0;
		int limit = 20;
		// Only the first page of up to 20 entries is requested, and no further pages are fetched.
		return getPraiseListWithNum(strPhotoId, offset, limit,albumOwner);
	}

	public static ArrayList<Praise> getPraiseList(String strPhotoId,
			int nOffset, int nLimit,AlbumOwner albumOwner) throws ResourceException {
		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		ResultGetPraise resultGetPraise = cloudalbumCom.getPraiseList(strPhotoId,
				nOffset, nLimit,albumOwner);
		// The items of the response are returned, and the other fields are dropped.
		return resultGetPraise.getItems();
	}

	public static ResultGetPraise getPraiseListWithNum(String strPhotoId,
			int nOffset, int nLimit,AlbumOwner albumOwner) throws ResourceException {
		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		return cloudalbumCom.getPraiseList(strPhotoId,
				nOffset, nLimit,albumOwner);
	}

	// 赞操作
	public static boolean postPraise(String strPhotoId,
			PraiseAction praiseAction,AlbumOwner albumOwner) throws ResourceException {
		CloudalbumHttpCom cloudalbumCom = CloudalbumHttpCom.getInstance();
		cloudalbumCom.postPraise(strPhotoId, praiseAction,albumOwner);
		// The method returns true whenever the call returns normally, and failures reach the
		// caller only as ResourceException.
		return true;
	}

}
