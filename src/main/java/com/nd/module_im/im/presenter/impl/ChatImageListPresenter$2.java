package com.nd.module_im.im.presenter.impl;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.module_im.im.util.PictureKeyUrlUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds the picture list for one conversation. It emits exactly one list and then completes, or
 * errors, or emits nothing when the query returns null.
 */
class ChatImageListPresenter$2 implements Observable.OnSubscribe<ArrayList<Info>>
{

	final ChatImageListPresenter presenter;

	ChatImageListPresenter$2(ChatImageListPresenter chatimagelistpresenter)
	{
		presenter = chatimagelistpresenter;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	@Override
	public void call(Subscriber<? super ArrayList<Info>> subscriber)
	{
		try
		{
			ArrayList arraylist = new ArrayList();
			// presenter.mConvId is read when the subscription runs, not when this object is
			// created.
			List list = PictureKeyTableOperator.getPictureKeyList(presenter.mConvId, new ChatImageListPresenter$2$1(this));
			if(list == null)
			{
				// A null list only logs; no onNext, onCompleted or onError follows, so the
				// subscriber is left waiting.
				Logger.d("ChatImageList", "Wrong Image List");
			} else
			{
				for(int i = 0; i < list.size(); i++)
				{
					PictureKeyMessage picturekeymessage = (PictureKeyMessage)list.get(i);
					String s = PictureKeyUrlUtils.getThumbUrl(picturekeymessage);
					String s1 = PictureKeyUrlUtils.getBigThumbUrl(picturekeymessage);
					Object obj;
					// For videos the origin URL becomes the playable URL; for pictures the origin
					// URL is set only when hasOrigin() is 1, otherwise it stays null.
					if(PictureKeyTableOperator.isVideo(picturekeymessage.getName()))
					{
						String s2 = PictureKeyUrlUtils.getOriginUrl(picturekeymessage);
						obj = VideoInfo.newBuilder().videoUrl(s2).bigthumb(s1).thumb(s).size(picturekeymessage.getSize()).md5(picturekeymessage.getMd5()).build();
					} else
					{
						String s3 = null;
						if(picturekeymessage.hasOrigin() == 1)
							s3 = PictureKeyUrlUtils.getOriginUrl(picturekeymessage);
						// For pictures the small thumbnail is the grid preview, and the big
						// thumbnail is the viewer URL.
						obj = PicInfo.newBuilder().previewUrl(s).origUrl(s3).url(s1).size(picturekeymessage.getSize()).md5(picturekeymessage.getMd5()).build();
					}
					arraylist.add(obj);
				}
				subscriber.onNext((ArrayList<Info>) arraylist);
				subscriber.onCompleted();
			}
		}
		catch(Exception exception)
		{
			// Any exception while building the list, including from the URL helpers, goes to
			// onError instead of being thrown.
			subscriber.onError(exception);
		}
	}
}
