/*
 * Wraps the microblog, comment and interaction services for the UI layer. Upload methods send
 * images, audio or video one after another and write each file's metadata into a JSON "addition"
 * object. They return the resulting file ids. Create, repost, detail and list calls pass the
 * service result through ObjectExtProxy with an ObjectExtOption, which turns it into extended
 * types. A repost can also post a comment on the original microblog. Besides TAG the class holds
 * no state, and each call fetches the service from its factory singleton. Most calls come in
 * pairs, one with explicit orgId and virtualOrgId and one without.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weiboui.utils.common.FileUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博服务 (与业务相关的对服务进行重载)
 * 
 */
public class MicroblogServiceExt {

	/**
	 * Tag passed to WeiboLogTool.e for every error logged by the upload methods.
	 */
	private static final String TAG = "MicroblogServiceExt";

	/**
	 * 删除微博
	 * 
	 * @param microblogId
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt deleteMicroblog(final String microblogId, final long orgId, final long virtualOrgId) throws DaoException {
		// The service result is discarded. The caller gets a new empty MicroblogInfoExt, so
		// success is signalled only by the absence of a DaoException.
		MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(microblogId, orgId, virtualOrgId);
		return new MicroblogInfoExt();
	}

	/**
	 * 上传文件列表
	 * 
	 * @param mImgPaths
	 * @param addition
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public String uploadImageList(final ArrayList<String> mImgPaths, JSONObject addition, final long orgId, final long virtualOrgId) throws DaoException {
		// A null or empty list yields "", which is kept apart from the null returned when any
		// single upload fails.
		if (mImgPaths == null || mImgPaths.size() == 0) {
			return "";
		}

		StringBuilder imgs = new StringBuilder();
		int i = 0;
		JSONObject sizeJson = new JSONObject();// 图片尺寸
		// The caller sees the recorded extensions and sizes only if it passes its own object,
		// because a locally created one is dropped when the method returns.
		if (addition == null) {
			addition = new JSONObject();
		}

		// Images are uploaded in list order. The first failure returns null at once, and the ids
		// collected so far are not returned.
		for (String path : mImgPaths) {
			MicroblogUploadCom microblogUploadCom = new MicroblogUploadCom();
			// The result is read as [fileId, width, height], where width and height may be null
			// when the size is not known.
			String[] result = microblogUploadCom.uploadImage(path, orgId, virtualOrgId);

			if (result == null) {
				WeiboLogTool.e(TAG, "createMicroblog uploadImage result is null");
				return null;
			}

			String fileId = result[0];
			if (!TextUtils.isEmpty(fileId)) {

				// i counts accepted ids so commas go only between them. For example, ids "a" then
				// "b" give "a,b".
				if (i > 0) {
					imgs.append(",");
				}
				imgs.append(fileId);

				try {
					// 存入图片类型
					addition.put(fileId, FileUtils.getFileExtensionName(path));
						
					// 如果图片宽高有值,则存储图片宽高
					if (null != result[1] && null != result[2]) {
						JSONObject sizeDetail = new JSONObject();
						// Width and height must be decimal integer strings. Integer.valueOf throws
						// NumberFormatException otherwise, and this catch handles only
						// JSONException.
						sizeDetail.put("width", Integer.valueOf(result[1]));
						sizeDetail.put("height", Integer.valueOf(result[2]));
						// sizeJson ends up shaped as {"a":{"width":w,"height":h}}, with one entry
						// per image whose size was known.
						sizeJson.put(fileId, sizeDetail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				i++;
			} else {
				WeiboLogTool.e(TAG, "createMicroblog fileId is empty,path:" + path);
				return null;
			}

		}

		try {
			// imageSize is added once, after the loop, and only when every image uploaded. A run
			// where no size was known still stores an empty object.
			addition.put("imageSize", sizeJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return imgs.toString();
	}

	/**
	 * 上传音频
	 * 
	 * @param audioAttach
	 * @param addition
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public String uploadAudio(final AttachInfo audioAttach, JSONObject addition, final long orgId, final long virtualOrgId) throws DaoException {
		// Returns the uploaded audio id, or "" when audioAttach is null or the upload gives no id.
		// This method never returns null.
		String fileId = "";
		if (audioAttach != null) {

			if (addition == null) {
				addition = new JSONObject();
			}

			MicroblogUploadCom microblogUploadCom = new MicroblogUploadCom();

			{// 上传文件音频
				JSONObject meta_data = new JSONObject();// 元数据

				try {
					// Duration is set before the upload so the same meta_data is sent with the
					// file and later stored under "audio".
					meta_data.put("duration", audioAttach.duration);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				fileId = microblogUploadCom.uploadFile(audioAttach.getUri(), meta_data, orgId, virtualOrgId, false);

				// An empty id is logged and normalised to "", and in that case "audio" is not
				// written to addition.
				if (TextUtils.isEmpty(fileId)) {
					WeiboLogTool.e(TAG, "createMicroblog uploadAudio result is null");
					fileId = "";
				} else {
					try {
						addition.put("audio", meta_data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return fileId;
	}

	/**
	 * 上传视频
	 * 
	 * @param videoAttach
	 * @param addition
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public String uploadVideo(final AttachInfo videoAttach, JSONObject addition, final long orgId, final long virtualOrgId) throws DaoException {
		// Results: null if the thumbnail upload fails, "" if videoAttach is null or the video
		// upload gives no id, otherwise the video file id.
		String fileId = "";
		if (videoAttach != null) {

			if (addition == null) {
				addition = new JSONObject();
			}

			JSONObject meta_data = new JSONObject();// 元数据
			try {
				meta_data.put("duration", videoAttach.duration);
				meta_data.put("size", videoAttach.size);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			MicroblogUploadCom microblogUploadCom = new MicroblogUploadCom();

			{// 上传视频缩略图

				// The thumbnail goes first because its id and size must already be inside
				// meta_data when the video itself is uploaded.
				String path = videoAttach.videoThumbUri;

				String[] result = microblogUploadCom.uploadImage(path, orgId, virtualOrgId);

				if (result == null) {
					WeiboLogTool.e(TAG, "createMicroblog uploadImage result is null");
					return null;
				} else {
					// fileId briefly holds the thumbnail id. It is replaced by the video upload
					// result in the next block and never returned itself.
					fileId = result[0];
					if (!TextUtils.isEmpty(fileId)) {
						// 存入meta_data:{"image":{"imageid":"xxx","width":xxx,"height":xxx}}
						JSONObject image = new JSONObject();
						try {
							image.put("imageid", fileId);

							// 如果图片宽高有值,则存储图片宽高
							if (null != result[1] && null != result[2]) {
								image.put("width", Integer.valueOf(result[1]));
								image.put("height", Integer.valueOf(result[2]));
							}

							meta_data.put("image", image);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						WeiboLogTool.e(TAG, "createMicroblog fileId is empty,path:" + path);
						return null;
					}
				}
			}

			{// 上传视频
				// The video upload uses a new MicroblogUploadCom rather than the one used for the
				// thumbnail.
				microblogUploadCom = new MicroblogUploadCom();

				fileId = microblogUploadCom.uploadFile(videoAttach.getUri(), meta_data, orgId, virtualOrgId, false);

				if (TextUtils.isEmpty(fileId)) {
					WeiboLogTool.e(TAG, "createMicroblog uploadVideo result is null");
					fileId = "";
				} else {
					try {
						// Written only on success. The shape is
						// {"duration":d,"size":s,"image":{"imageid":id,"width":w,"height":h}}, and
						// width and height are absent when unknown.
						addition.put("video", meta_data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return fileId;
	}

	/**
	 * 创建基本微博
	 * 
	 * @param publishInfo
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt createMicroblog(final MicroblogPublishInfo publishInfo, final long orgId, final long virtualOrgId) throws DaoException {

		// The created microblog is returned extended with the detail option, the same option both
		// repost paths use.
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(publishInfo, orgId, virtualOrgId);

		return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, ObjectExtOption.buildMicroblogDetailOption());
	}

	/**
	 * 转发微博
	 * 
	 * @param ownerId
	 * @param microblogId
	 * @param content
	 * @param scope
	 * @param isNeedComment 是否同时评论
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt repostMicroblog(final long ownerId, final String microblogId, final String content, final MicroblogScope scope, final boolean isNeedComment,
			final long orgId, final long virtualOrgId) throws DaoException {
		// Reposts by id, tagging the repost with PostTweetService.getSourceFrom(), then shares the
		// comment and extension step with the other overload.
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(microblogId, content, PostTweetService.getSourceFrom(), scope, orgId,
				virtualOrgId);
		return repostMicroblog(microblogInfo, ownerId, microblogId, content, isNeedComment);
	}

	/**
	 * 转发微博
	 * 
	 * @param ownerId
	 * @param repostInfo
	 * @param isNeedComment
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt repostMicroblog(final long ownerId, final MicroblogRepostInfo repostInfo, final boolean isNeedComment, final long orgId, final long virtualOrgId)
			throws DaoException {
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().repostMicroblog(repostInfo, orgId, virtualOrgId);
		// repostInfo must be non-null, since its id and content are read after the service call.
		// They become the comment's target and text.
		return repostMicroblog(microblogInfo, ownerId, repostInfo.getId(), repostInfo.getContent(), isNeedComment);
	}

	/**
	 * Shared tail of both repost overloads: it optionally comments on the original, then extends
	 * the repost result.
	 */
	private MicroblogInfoExt repostMicroblog(MicroblogInfo microblogInfo, final long ownerId, final String microblogId, final String content, final boolean isNeedComment)
			throws DaoException {
		// The comment is posted only when the repost returned an object and the caller asked for
		// one. Its text is the repost content, and it targets the original microblog and its
		// owner.
		if (null != microblogInfo && isNeedComment) {
			CmtIrtPostComment comment = new CmtIrtPostComment();
			comment.setContent(content);
			comment.setObjectUid(ownerId);
			comment.setObjectId(microblogId);
			comment.setBizType("MICROBLOG");
			comment.setObjectType("OBJECT");
			// The comment uses org ids from GlobalSetting, not the orgId and virtualOrgId given to
			// the public repost methods. The createComment result is ignored.
			long orgId = GlobalSetting.getVirtualOrgId();
			long virtualOrgId = GlobalSetting.getVirtualVOrgId();
			CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment, orgId, virtualOrgId);
		}

		return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, ObjectExtOption.buildMicroblogDetailOption());
	}

	/**
	 * 获取微博详情
	 * 
	 * @param microblogId
	 * @param option
	 * @param orgId 所属机构
	 * @param virtualOrgId 所属圈子
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExt getMicroblogDetail(final String microblogId, final ObjectExtOption option ,final long orgId, final long virtualOrgId) throws DaoException {
		MicroblogInfo microblogInfo = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetail(microblogId,orgId,virtualOrgId);

		// The caller's option decides how the detail is extended, unlike create and repost, which
		// fix the detail option.
		return ObjectExtProxy.extendMicroBlogInfo(microblogInfo, option);
	}

	/**
	 * 获取@我的微博列表
	 * 
	 * @param maxId
	 * @param size
	 * @param option
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExtList getAtMeMicroblogList(final long maxId, final int size, final ObjectExtOption option) throws DaoException {
		// Only "OBJECT" items under the "MICROBLOG" business type are requested. Org ids come from
		// GlobalSetting because this method takes none.
		List<String> objectTypes = new ArrayList<String>();
		objectTypes.add("OBJECT");
		long orgId = GlobalSetting.getVirtualOrgId();
		long virtualOrgId = GlobalSetting.getVirtualVOrgId();

		// Pages by maxId and size. The returned interaction list is turned into microblog entries
		// by ObjectExtProxy.extendAtMeMicroblogList.
		CmtIrtInterActionList cmtIrtInterActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getAtMeObjectList("MICROBLOG", objectTypes, maxId, size, false,
				orgId, virtualOrgId);
		return ObjectExtProxy.extendAtMeMicroblogList(cmtIrtInterActionList, option);
	}

	/**
	 * 获取微博转发列表
	 * 
	 * @param microblogId
	 * @param maxId
	 * @param size
	 * @return
	 * @throws DaoException
	 */
	public MicroblogInfoExtList getMicroblogRepostList(final String microblogId, final long maxId, final int size) throws DaoException {
		// Both repost-list overloads pass true to the service and always extend with the default
		// option, so callers cannot choose one.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogRepostList(microblogId, maxId, size, true);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, ObjectExtOption.buildDefaultOption());
	}
	public MicroblogInfoExtList getMicroblogRepostList(final String microblogId, final long maxId, final int size,final long orgId, final long virtualOrgId) throws DaoException {
		// Same as the overload above but scoped to the given organisation and circle.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogRepostList(microblogId, maxId, size, true,orgId,virtualOrgId);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, ObjectExtOption.buildDefaultOption());
	}

	/**
	 * 批量获取微博列表
	 * 
	 * @return 返回微博列表
	 * @throws DaoException
	 */
	public MicroblogInfoExtList getMicroblogList(final List<String> idList, final ObjectExtOption option) throws DaoException {
		// Fetches the details of every id in one call, then extends them with the caller's option.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetailList(idList);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, option);
	}
	public MicroblogInfoExtList getMicroblogList(final List<String> idList, final ObjectExtOption option,final long orgId, final long virtualOrgId) throws DaoException {
		// Scoped variant of the batch fetch that forwards the org ids to getMicroblogDetailList.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogService().getMicroblogDetailList(idList, orgId, virtualOrgId);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, option);
	}

	public MicroblogGlanceInfo addTopicGlance(final String microblogId) throws DaoException {
		// Records a glance on the given microblog through addMicroblogGlance and returns the
		// service's glance info as is.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().addMicroblogGlance(microblogId);
	}
	public MicroblogGlanceInfo addTopicGlance(final String microblogId,final long orgId,final long virtualOrgId) throws DaoException {
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().addMicroblogGlance(microblogId,orgId,virtualOrgId);
	}
	
	/**
	 * 获取热门话题列表
	 * 
	 * @param page
	 * @param size
	 * @param isNeedCount
	 * @return
	 * @throws DaoException
	 */
	public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount) throws DaoException {
		// Passes through to the service: page and size select the slice, and isNeedCount is
		// forwarded unchanged.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(page, size, isNeedCount);
	}
	public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount,final long orgId,final long virtualOrgId)
			throws DaoException {
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getHotTopicList(page, size, isNeedCount,orgId,virtualOrgId);
	}
	
	public MicroblogTopicList getSquareTopicList(int page, int size, boolean isNeedCount) throws DaoException {
		// Unlike the hot list, the square topic list has no org-scoped overload here.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().getSquareTopicList(page, size, isNeedCount);
	}
	
	
	public MicroblogTopicList markTopicTopMircroblagRead(String id) throws DaoException {
		// The id is forwarded to the service as is, and its topic list is returned without
		// extension.
		return MicroblogServiceFactory.INSTANCE.getMicroblogService().markTopicTopMircroblagRead(id);
	}
	

}
