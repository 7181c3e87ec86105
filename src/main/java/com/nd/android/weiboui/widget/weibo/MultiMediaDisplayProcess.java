/*
 * Turns a microblog's media into a list of attachments and computes display sizes for images. For
 * a microblog that is still local, attachments come from its post parameters and image file paths.
 * For a server microblog, they come from the audio and video ids, the JSON addition string and the
 * image list. resizeImageSize reads an image's width and height, from the file or from the
 * attachment, then applies either the detail or the list scaling rule.
 */
package com.nd.android.weiboui.widget.weibo;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiMediaDisplayProcess {
	/**
	 * 生成所有元数据并包装成AttachInfo
	 */
	public static ArrayList<AttachInfo> generateAttachList(MicroblogInfoExt microblogInfoExt, boolean isLocalMicroblog){
		ArrayList<AttachInfo> attachInfos = new ArrayList<AttachInfo>();
		if (isLocalMicroblog) {
			PostParam postParam = microblogInfoExt.getPostParam();
			if (postParam != null) {
				if (postParam.getAudioInfo() != null) {
					attachInfos.add(postParam.getAudioInfo());
				}
				if (postParam.getVideoInfo() != null) {
					attachInfos.add(postParam.getVideoInfo());
				}

				if (postParam.getLocalImgPathList() != null) {
					for (String imgPath : postParam.getLocalImgPathList()) {
						// Local images carry only a path and no size, which is why resizeImageSize
						// decodes the file bounds for them.
						attachInfos.add(new AttachInfo(0, imgPath));
					}
				}
			}
		} else {
			JSONObject additionJson = null;
			if (microblogInfoExt.getAddition() != null) {
				try {
					// Malformed addition JSON leaves additionJson null. Audio and video are then
					// still added, without duration or size.
					additionJson = new JSONObject(microblogInfoExt.getAddition());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			//Audio
			String audioId = microblogInfoExt.getAudioId();
			if (!TextUtils.isEmpty(audioId)) {
				AttachInfo attachInfo = new AttachInfo(1, audioId);
				if (additionJson != null && additionJson.has("audio")) {
					JSONObject audioJson = additionJson.optJSONObject("audio");
					if (audioJson != null) {
						// optInt yields 0 for a missing key, so absent fields stay 0.
						attachInfo.duration = audioJson.optInt("duration");
						attachInfo.size = audioJson.optInt("size");
					}
				}
				attachInfos.add(attachInfo);
			}
			
			//Video
			String videoId = microblogInfoExt.getVideoId();
			if (!TextUtils.isEmpty(videoId)) {
				AttachInfo attachInfo = new AttachInfo(2, videoId);
				if (additionJson != null && additionJson.has("video")) {
					JSONObject videoJson = additionJson.optJSONObject("video");
					if (videoJson != null) {
						attachInfo.duration = videoJson.optInt("duration");
						attachInfo.size = videoJson.optInt("size");
						JSONObject jsonObject = videoJson.optJSONObject("image");
						if (jsonObject != null) {
							attachInfo.videoThumbUri = jsonObject.optString("imageid");
							attachInfo.width = jsonObject.optInt("width");
							attachInfo.height = jsonObject.optInt("height");
						}
					}
				}
				attachInfos.add(attachInfo);
			}

			if(microblogInfoExt.getMicroblogImages() != null){
				for(MicroblogImage image : microblogInfoExt.getMicroblogImages()){
					// Remote images carry their width and height, which resizeImageSize uses
					// directly.
					AttachInfo imgInfo = new AttachInfo(0, image.getId(), image.getImageExt());
					imgInfo.width = image.getImageWidth();
					imgInfo.height = image.getImageHeight();
					attachInfos.add(imgInfo);
				}
			}
		}
		return attachInfos;
	}
	
	/**
	 * For a local microblog, only the file header is decoded (inJustDecodeBounds) to get the size
	 * without loading pixels. Otherwise it uses the width and height set in generateAttachList.
	 */
	public static int[] resizeImageSize(AttachInfo image, int maxImageLength, boolean isLocalMicroblog, boolean isForDetail) {
		int width = 0;
		int height = 0;
		
		if (isLocalMicroblog) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image.getUri(), options);
			width = options.outWidth;
			height = options.outHeight;
		} else {
			width = image.width;
			height = image.height;
		}
		return resizeImageSize(maxImageLength, width, height, isForDetail);
	}
	
	public static int[] resizeImageSize(int maxImageLength, int iWidth, int iHeight, boolean isForDetail) {
		int[] iResizeMeasu;
		
		if (isForDetail) {
			iResizeMeasu = resizeImageSizeInDetail(maxImageLength, iWidth, iHeight);
		} else {
			iResizeMeasu = resizeImageSizeInList(maxImageLength, iWidth, iHeight);
		}
		
		return iResizeMeasu;
	}
	
	/**
	 * An unknown size (either side 0) becomes a square of half the maximum; with a maximum of 600
	 * that gives 300x300. Only width is limited, keeping the aspect ratio: 1200x800 gives scale
	 * 1.5, so 600x400. A tall, narrow image is not shrunk.
	 */
	private static int[] resizeImageSizeInDetail(int maxImageLength, int iWidth, int iHeight) {
		if (iWidth == 0 || iHeight == 0) {
			iWidth = maxImageLength / 2;
			iHeight = iWidth;
		} else if (iWidth > maxImageLength) {
			float scale = (float)iWidth / iHeight;
			iWidth = maxImageLength;
			iHeight = (int)(iWidth / scale);
		}
		
		return new int[]{iWidth, iHeight};
	}
	
	/**
	 * With a maximum of 600: 1200x900 exceeds on both sides and becomes a fixed 600x450, whatever
	 * the real ratio. 900x300 exceeds only in width, so scale 1.5 gives 600x200. 300x900 gives
	 * 200x600. Zero sizes become 300x300.
	 */
	private static int[] resizeImageSizeInList(int MaxImageLength, int iWidth, int iHeight) {
		if (iWidth == 0 || iHeight == 0) {
			iWidth = MaxImageLength / 2;
			iHeight = iWidth;
		} else if (iWidth > MaxImageLength || iHeight > MaxImageLength) {
			boolean isBothExceededMaxSize = iWidth > MaxImageLength && iHeight > MaxImageLength;
			if (isBothExceededMaxSize) {
				// When both sides exceed the maximum and are equal, the else branch gives the
				// portrait 3:4 box.
				if (iWidth > iHeight) {
					iWidth = MaxImageLength;
					iHeight = MaxImageLength * 3 / 4;
				} else  {
					iWidth = MaxImageLength * 3 / 4;
					iHeight = MaxImageLength;
				}
			} else {
				if (iWidth > iHeight) {
					float scale = (float)iWidth / MaxImageLength;
					iWidth = MaxImageLength;
					iHeight = (int)(iHeight / scale);
				} else  {
					float scale = (float)iHeight / MaxImageLength;
					iWidth = (int)(iWidth / scale);
					iHeight = MaxImageLength;
				}
			}
		}
		
		return new int[]{iWidth, iHeight};
	}
}
