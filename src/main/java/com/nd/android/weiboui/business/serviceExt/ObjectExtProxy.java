/*
 * Turns raw microblog beans from the services into extended beans, filling in image lists, users,
 * circle scope names, comment/forward/praise counters, favorites and vote results, and later
 * patches adapter data when asynchronous lookups finish. A list is built by
 * extendMicroblogInfoList, which calls extendMicroBlogInfo for each item; that call runs
 * _extendMicroblogInfo on the item and again on its root microblog. With isSingle false, those
 * calls only record microblog ids and vote ids in the shared ObjectExtOption lists. Batch queries
 * then run on the collected ids, and the set* helpers write the results back onto each item and
 * its root.
 */
package com.nd.android.weiboui.business.serviceExt;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroblogScopeDao;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.CallOtherBridge;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展对象代理接口，用来处理扩展对象代理接口的服务
 */
public class ObjectExtProxy {
	
	private static final String TAG = "ObjectExtProxy";
	
	
	/**
	 * Each extend entry point calls this first, so a null option fails here with
	 * IllegalArgumentException instead of at the later reads of isSingle, microblogIdList or
	 * voteIdList.
	 */
	public static void checkOptionIsValid(ObjectExtOption option){
		if(option==null){
			throw new IllegalArgumentException("ObjectExtOption not be initial!");
		}
	}
	/**
	 * 查询@我列表，并扩展相关数据
	 */
	public static MicroblogInfoExtList extendAtMeMicroblogList(CmtIrtInterActionList cmtIrtInterActionList,ObjectExtOption option){
		checkOptionIsValid(option);
		if(cmtIrtInterActionList==null){
			return null;
		}
		
		// Keeps the object ids in interaction order and maps each id to its irt id; if two
		// interactions share an object id, the later put overwrites the earlier irt id.
		List<CmtIrtInterAction> cmtIrtInterActions = cmtIrtInterActionList.getItems();
		int interActionSize = cmtIrtInterActions.size();
		HashMap<String,Long> icrIdMap = new HashMap<String, Long>(interActionSize);
		List<String> microblogIdList = new ArrayList<String>(interActionSize);
		for(int i = 0; i < interActionSize; i++) {
			CmtIrtInterAction interActionTemp = cmtIrtInterActions.get(i);
			microblogIdList.add(interActionTemp.getObjectId());
			icrIdMap.put(interActionTemp.getObjectId(), interActionTemp.getIrtId());
		}
		
		MicroblogInfoExtList microblogInfoExtList ; 
		if(microblogIdList.size()!=0){
			try {
				long orgId = GlobalSetting.getVirtualOrgId();
				long virtualOrgId = GlobalSetting.getVirtualVOrgId();
				// The service's result order is not relied on; the loop below rebuilds the list in
				// interaction order.
				microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(microblogIdList,option,orgId,virtualOrgId);
				if(microblogInfoExtList.getItems() == null) {
					return null;
				}
				List<MicroblogInfoExt> infoExts = microblogInfoExtList.getItems();
				ArrayList<MicroblogInfoExt> resultList = new ArrayList<MicroblogInfoExt>();
				// For each interaction, scans the fetched microblogs for the first one with the
				// same id, stamps its irt id and appends it. Interactions whose microblog was not
				// returned are dropped. Example: interactions A(irt 1), B(irt 2), A(irt 3) with
				// the service returning [B, A] give [A, B, A], where both A entries are the same
				// object and carry irt 3.
				for(int i = 0; i < interActionSize; i++) {
					CmtIrtInterAction interActionTemp = cmtIrtInterActions.get(i);
					for (MicroblogInfoExt microblog : infoExts) {
						String microblogId = microblog.getId();
						if (interActionTemp.getObjectId().equals(microblogId)) {
							microblog.setIrtId(icrIdMap.get(microblogId));
							resultList.add(microblog);
							break;
						}
					}
				}
				microblogInfoExtList.setItems(resultList);
			} catch (DaoException e) {
				e.printStackTrace();
				// A DAO failure gives null, the same result as a list with no items.
				return null;
			}
		} else {
			// No interactions gives an empty but non-null list, which still gets the count below.
			microblogInfoExtList = new MicroblogInfoExtList();
			microblogInfoExtList.setItems(new ArrayList<MicroblogInfoExt>());
		}
		
		// The count is taken from the interaction list, not from the fetched microblogs, so it
		// stays the same when some microblogs are missing.
		microblogInfoExtList.setCount(cmtIrtInterActionList.getCount());
		return microblogInfoExtList;

	}
	
	/**
	 * 扩展列表信息
	 * @param microblogDetailList
	 * @param extOption
	 * @return
	 */
	public static MicroblogInfoExtList extendMicroblogInfoList(MicroblogDetailList microblogDetailList,ObjectExtOption extOption){
		checkOptionIsValid(extOption);
		MicroblogInfoExtList microblogInfoExtList =null;
		if(microblogDetailList==null){
			return microblogInfoExtList;
		}
		List<MicroblogInfo> microblogInfos = microblogDetailList.getItems();
		int size = microblogInfos.size();
		List<MicroblogInfoExt> microblogInfoExts = new ArrayList<MicroblogInfoExt>(size);
		for (int i = 0; i < size; i++) {
			MicroblogInfo microblogInfoTemp = microblogInfos.get(i);
			// Null entries and entries with a negative mid are skipped and never reach the id
			// lists. A mid of 0 passes here, but the vote and counter setters later ignore it.
			if(microblogInfoTemp == null || microblogInfoTemp.getMid() < 0){
				continue;//屏蔽掉微博ID小于0的微博
			}
			try {
				// In list mode each call appends this microblog's id, its root's id and any vote
				// ids to extOption. The lists live on the option, so reusing one option across
				// calls carries the ids over into the batch queries below.
				microblogInfoExts.add(extendMicroBlogInfo(microblogInfoTemp, extOption));
			} catch (DaoException e) {
				e.printStackTrace();
				// One failing item aborts the whole list and returns null, discarding the items
				// already extended.
				return microblogInfoExtList;
			}
		}
		
		//查微博评论，转发，赞的计数
		if(!extOption.isAsyncGetCountInfo && !extOption.microblogIdList.isEmpty()){
			CmtIrtObjectCounterList cmrIrtObjectCounterList = getMicroblogInfoListCounterById(extOption.microblogIdList);
			setMicroblogInfoListCounter(cmrIrtObjectCounterList,microblogInfoExts);
		}
		//查微博，收藏信息
		if(!GlobalSetting.isGuestMode() && !extOption.isAsyncGetFavInfo && !extOption.microblogIdList.isEmpty()){
			HashMap<String, FavoriteInfo> favoriteInfoMap = CallOtherBridge.getFavoriteInfoList(extOption.microblogIdList);
			setMicroblogInfoListFavCounter(favoriteInfoMap,microblogInfoExts);
		}
		//查微博，投票信息
		if(!extOption.isAsyncGetVoteInfo && !extOption.voteIdList.isEmpty()){
			List<VoteResInfo> voteResInfoList;
			try {
				voteResInfoList = VoteManager.getInstance().getVoteResInfo(extOption.voteIdList);
			} catch (DaoException e) {
				e.printStackTrace();
				// A failed vote query becomes an empty list, so setMicroblogInfoListVote returns
				// at once and the list is still built without vote results.
				voteResInfoList = new ArrayList<VoteResInfo>();
			}
			setMicroblogInfoListVote(voteResInfoList,microblogInfoExts);
		}
		//查用户信息
		setUserForMicroblogList(microblogInfoExts,extOption);

		// A new container is built that copies the paging and permission metadata from the source
		// list and holds only the extended items.
		microblogInfoExtList = new MicroblogInfoExtList();
		microblogInfoExtList.setCount(microblogDetailList.getCount());
		microblogInfoExtList.setIsFinished(microblogDetailList.isFinished());
		microblogInfoExtList.setOperRight(microblogDetailList.getOperRight());
		microblogInfoExtList.setUseOfficial(microblogDetailList.isUseOfficial());
		microblogInfoExtList.setItems(microblogInfoExts);
		microblogInfoExtList.setUsePartition(microblogDetailList.isUsePartition());
		return microblogInfoExtList;
	}
	
	public static void setMicroblogInfoListFavCounter(HashMap<String, FavoriteInfo> favoriteInfoMap,List<MicroblogInfoExt> microblogInfoExts){
		// With an empty map or an empty list there is nothing to match, so the method returns
		// without changing anything.
		if(favoriteInfoMap == null || favoriteInfoMap.isEmpty() || microblogInfoExts == null || microblogInfoExts.isEmpty()){
			return ;
		}
		for (MicroblogInfoExt microblog : microblogInfoExts) {
			if(microblog!=null){
				// The item and its root are both looked up. An id missing from the map leaves that
				// microblog's existing favorite info unchanged.
				_setMicroblogFavCounter(microblog,favoriteInfoMap);
				_setMicroblogFavCounter(microblog.getMicroblogRootExt(),favoriteInfoMap);
			}
		}
	}
	
	private static void _setMicroblogFavCounter(MicroblogInfoExt microblog,HashMap<String, FavoriteInfo> favoriteInfoMap){
		if(microblog == null){
			return ;
		}
		String microblogId = microblog.getId();
		if(favoriteInfoMap.containsKey(microblogId)){
			microblog.setFavoriteInfo(favoriteInfoMap.get(microblogId)); ;
		}
	}
	
	private static void setUserForMicroblogList(List<MicroblogInfoExt> microblogInfoExts,ObjectExtOption extOption){

		// The option is passed so the cache lookup can use whatever it holds. A null or empty map
		// ends the method with no users changed.
		HashMap<Long, User> cacheUserMap = UserExt.getUserListFromCache(extOption);
		if(cacheUserMap==null||cacheUserMap.isEmpty()){
			return ;
		}
		User user;
		for (MicroblogInfoExt microblog : microblogInfoExts) {
			user = cacheUserMap.get(microblog.getUid());
			if(user!=null){
				microblog.setUser(UserExt.getMicroblogUser(user));
			}
			// Reuses the loop variable for the root; this only changes the local reference, not
			// the list being iterated.
			microblog = microblog.getMicroblogRootExt();
			if(microblog!=null){
				user = cacheUserMap.get(microblog.getUid());
				if(user!=null){
					microblog.setUser(UserExt.getMicroblogUser(user));
				}
			}
		}
	}
	
	/**
	 * 根据类型查询微博数据，单条信息
	 * @param microblogInfo
	 * @param extOption
	 */
	private static MicroblogInfoExt _extendMicroblogInfo(MicroblogInfo microblogInfo,ObjectExtOption extOption) {
		// Returns null for a null input. Otherwise it copies the base fields and fills in extras,
		// either fetching them now (single mode) or recording ids for a later batch.
		checkOptionIsValid(extOption);
		MicroblogInfoExt microblogInfoExt = null;
		if(microblogInfo == null){
			return microblogInfoExt;
		}
		microblogInfoExt = new MicroblogInfoExt();
		microblogInfoExt.copyFromSuper(microblogInfo);
		// The long timestamp is taken from createdAt, so createdAt must be non-null after the
		// copy.
		microblogInfoExt.setLTimestamp(microblogInfoExt.getCreatedAt().getTime());
		setImageListForMicroblog(microblogInfoExt);
		microblogInfoExt.setUser(UserExt.getMicroblogUserByExtOption(microblogInfoExt.getUid(),extOption));
		
		CmtIrtObjectCounter counter = null;
		FavoriteInfo favoriteInfo = null;
		String microblogId = microblogInfo.getId();
		// Single mode fetches the counter and the favorite immediately. The counter call comes
		// first, so if it throws, the favorite is also skipped and both fields stay unset.
		if(extOption.isSingle){
			try {
				counter = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounter("MICROBLOG", "OBJECT", microblogId, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
				if(!GlobalSetting.isGuestMode()){
					favoriteInfo = CallOtherBridge.getFavoriteInfo(microblogId);
				}
			} catch (DaoException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// List mode defers the lookup: the id is recorded once. The contains check keeps
			// duplicate ids out of the batch query, at the cost of a linear scan per item.
			if(!extOption.microblogIdList.contains(microblogId)){
				extOption.microblogIdList.add(microblogId);
			}
		}
		if(counter!=null){
			microblogInfoExt.setObjectCount(counter);
		}
		if(favoriteInfo!=null){
			microblogInfoExt.setFavoriteInfo(favoriteInfo);
		}
		String scopeType = microblogInfoExt.getScopeType();
		String scopeId = microblogInfoExt.getScopeId();
		// The scope name is looked up in order: the in-memory map from MicroblogScopeHelper, then
		// the local scope table, then a remote refresh. The remote refresh runs only when the
		// circle list URL is set and the user is not a guest.
		if(!TextUtils.isEmpty(scopeType) && microblogInfoExt.isCircleScope()){
			String scopeName = MicroblogScopeHelper.getScopeName(scopeId);
			if(scopeName == null){
				MicroblogScope scope = new MicroblogScopeDao().queryScope(GlobalSetting.getUid(), scopeType, scopeId);
				if(scope == null && !TextUtils.isEmpty(WeiboComponent.PROPERTY_CIRCLE_LIST_URL) && !GlobalSetting.isGuestMode()){//重新刷新
					try {
						// The remote list refreshes both the in-memory map and the local table,
						// and then the name is read again. If it is still unknown, scopeName stays
						// null and the scope name is left unset.
						MicroblogScopeList microblogScopeList = MicroblogManager.INSTANCE.getMicroBlogUserService().getMicroblogScopeList(WeiboComponent.PROPERTY_CIRCLE_LIST_URL);
						if(microblogScopeList != null){
							List<MicroblogScope> scopeList = microblogScopeList.getItems();
							if(scopeList != null){
								MicroblogScopeHelper.updateScopeNameMap(scopeList);
								new MicroblogScopeDao().refreshScopeList(GlobalSetting.getUid(), scopeList);//获取列表,刷新本地缓存
							}
							scopeName = MicroblogScopeHelper.getScopeName(scopeId);
						}
					} catch (DaoException e) {
						e.printStackTrace();
					}
				} else if(scope != null){
					// A hit in the local table is copied into the in-memory map, so later
					// microblogs in the same scope skip the table query.
					scopeName = scope.scopeName;
					MicroblogScopeHelper.putScopeName(scope);
				}
			}
			if(scopeName != null){
				microblogInfoExt.setScopeName(scopeName);
			}
		}
		//投票信息
		String voteId = microblogInfo.getVoteId();
		if(!TextUtils.isEmpty(voteId)){
			// Works like the counter split above: single mode fetches the vote result now and
			// keeps the first entry, while list mode records the vote id once for the batch query.
			if(extOption.isSingle){//投票数据
				List<String> voteIds = new ArrayList<String>();
				voteIds.add(voteId);
				List<VoteResInfo> voteResInfoList;
				try {
					voteResInfoList = VoteManager.getInstance().getVoteResInfo(voteIds);
					if(voteResInfoList!=null&&!voteResInfoList.isEmpty()){
						microblogInfoExt.setVoteResInfo(voteResInfoList.get(0));
					}
				} catch (DaoException e) {
					e.printStackTrace();
				}
			} else {
				if(!extOption.voteIdList.contains(voteId)){
					extOption.voteIdList.add(voteId);
				}
			}
		}
		return microblogInfoExt;
	}
	
	/**
	 * 填充带图片的信息
	 * @param microblog
	 */
	private static void setImageListForMicroblog(MicroblogInfoExt microblog){

		if(microblog == null){
			return ;
		}
		// The image field is a comma-separated list of image ids. The optional addition JSON maps
		// each id to an extension string and has an imageSize object of per-id width and height.
		String image = microblog.getImage();
		if(TextUtils.isEmpty(image)){
			return ;
		}
		String[] imageIds = image.split(",");
		// split drops trailing empty strings, so an image value made only of commas, such as ",,",
		// yields zero ids and no image list.
		if(imageIds.length==0){
			return ;
		}
		//设置图片
		ArrayList<MicroblogImage> microblogImages = new ArrayList<MicroblogImage>();
		JSONObject addition = null;
		JSONObject sizeJson = null;
		try {
			String additionStr = microblog.getAddition();
			if(!TextUtils.isEmpty(additionStr)){
				addition = new JSONObject(additionStr);
				sizeJson = addition.optJSONObject("imageSize");
			}
		} catch (JSONException e) {
			// Malformed addition JSON is only logged, and the images are still built with their
			// ids alone.
			e.printStackTrace();
			WeiboLogTool.d(TAG,"id:"+microblog.getId()+"  addition :"+microblog.getAddition());
		}
		JSONObject tempJson;
		for (int i = 0,size=imageIds.length; i < size; i++) {
			String imageId = imageIds[i];
			MicroblogImage temp = new MicroblogImage();
			temp.setId(imageId);
			// Example: image "a,b" with addition
			// {"a":"x","imageSize":{"a":{"width":100,"height":50}}} gives a with ext "x" and size
			// 100x50, while b gets optString's default ext and no size.
			if(addition!=null){
				temp.setImageExt(addition.optString(imageId));
				if(sizeJson!=null){
					tempJson = sizeJson.optJSONObject(imageId);
					if(tempJson!=null){
						temp.setImageWidth(tempJson.optInt("width"));
						temp.setImageHeight(tempJson.optInt("height"));
					}
				}
			}
			microblogImages.add(temp);
		}
		microblog.setMicroblogImages(microblogImages);
	}
	
	/**
	 * 查询微博列表评论、转发和赞数量
	 * @param microblogIdList
	 * @return
	 */
	public static CmtIrtObjectCounterList getMicroblogInfoListCounterById(List<String> microblogIdList) {
		
		// Returns null for a null or empty id list and also when the DAO call fails; the counter
		// setters treat null as nothing to apply.
		CmtIrtObjectCounterList cmrIrtObjectCounterList = null;
		
		if(microblogIdList == null || microblogIdList.size() == 0) {	
			return cmrIrtObjectCounterList;
		}
		
		try {
			long orgId = GlobalSetting.getVirtualOrgId();
			long virtualOrgId = GlobalSetting.getVirtualVOrgId();
			cmrIrtObjectCounterList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList("MICROBLOG", "OBJECT", microblogIdList,orgId,virtualOrgId);
			
		} catch (DaoException e) {
			e.printStackTrace();
		}
		
		return cmrIrtObjectCounterList;
	}
	
	public static void setMicroblogInfoListVote(List<VoteResInfo> voteResInfos,List<MicroblogInfoExt> microblogInfoExts) {
		// With no vote results or no microblogs there is nothing to match, so the method returns
		// early.
		if(voteResInfos == null || voteResInfos.isEmpty() || microblogInfoExts == null || microblogInfoExts.isEmpty()){
			return ;
		}
		for (int j = 0,     sizeJ = microblogInfoExts.size(); j < sizeJ; j++) {
			MicroblogInfoExt microblog = microblogInfoExts.get(j);
			// Matches vote results for both the item and its root microblog.
			_setMicroblogVoteInfo(microblog,voteResInfos); ;
			_setMicroblogVoteInfo(microblog.getMicroblogRootExt(),voteResInfos); ;
		}
	}
	
	private static void _setMicroblogVoteInfo(MicroblogInfoExt microblog,List<VoteResInfo> voteResInfos) {
		// Microblogs with a non-positive mid or no vote id are left untouched.
		if(microblog == null || microblog.getMid() <= 0 || TextUtils.isEmpty(microblog.getVoteId())){
			return ;
		}
		// Does a linear search by vote id; the first result whose vote info id matches is applied,
		// and the search stops there.
		for (int i = 0, size = voteResInfos.size(); i < size; i++) {
			VoteResInfo voteResInfo = voteResInfos.get(i);
			if(microblog.getVoteId().equals(voteResInfo.getVoteInfo().getId())){
				microblog.setVoteResInfo(voteResInfo);
				return ;
			}
		}
	}
	
	/**
	 * 设置列表中微博的评论转发和赞的计数信息
	 * @param cmrIrtObjectCounterList
	 * @param microblogInfoExts
	 */
	public static void setMicroblogInfoListCounter(CmtIrtObjectCounterList cmrIrtObjectCounterList,List<MicroblogInfoExt> microblogInfoExts) {
		// A null or empty counter list leaves all existing counts as they are.
		if(cmrIrtObjectCounterList == null || microblogInfoExts == null){
			return ;
		}
		List<CmtIrtObjectCounter> counters = cmrIrtObjectCounterList.getItems();
		if(counters == null || counters.size() == 0){
			return ;
		}
		
		for (int j = 0, sizeJ = microblogInfoExts.size(); j < sizeJ; j++) {
			// Each item passes through setMicroblogCounterInfo, which updates both the item and
			// its root.
			setMicroblogCounterInfo(microblogInfoExts.get(j),counters);
		}
	}
	
	public static void setCommentInfoListCounter(CmtIrtObjectCounterList cmrIrtObjectCounterList,List<MicroblogCommentExt> commentExtList) {
		if(cmrIrtObjectCounterList == null || commentExtList == null){
			return ;
		}
		List<CmtIrtObjectCounter> counters = cmrIrtObjectCounterList.getItems();
		if(counters == null || counters.size() == 0){
			return ;
		}
		
		for (int j = 0, sizeJ = commentExtList.size(); j < sizeJ; j++) {
			// Applies counters to the microblog embedded in each comment, not to the comment
			// itself.
			setMicroblogCounterInfo(commentExtList.get(j).getMicroblogInfoExt(),counters);
		}
	}
	
	public static void setPraiseMeListCounter(CmtIrtObjectCounterList cmrIrtObjectCounterList,List<MicroblogInterActionExt> interActionExtList) {
		if(cmrIrtObjectCounterList == null || interActionExtList == null){
			return ;
		}
		List<CmtIrtObjectCounter> counters = cmrIrtObjectCounterList.getItems();
		if(counters == null || counters.size() == 0){
			return ;
		}
		
		for (int j = 0, sizeJ = interActionExtList.size(); j < sizeJ; j++) {
			// Applies counters to the microblog embedded in each praise interaction.
			setMicroblogCounterInfo(interActionExtList.get(j).getMicroblogInfoExt(),counters);
		}
		
	}
	
	public static void setMicroblogCounterInfo(MicroblogInfoExt microblog,List<CmtIrtObjectCounter> counters) {
		if(microblog == null || counters == null){
			return ;
		}
		_setMicroblogCounterInfo(microblog,counters);
		_setMicroblogCounterInfo(microblog.getMicroblogRootExt(),counters);
	}
	
	private static void _setMicroblogCounterInfo(MicroblogInfoExt microblog,List<CmtIrtObjectCounter> counters){
		// Skips a null microblog or one with a non-positive mid. Otherwise it matches counters by
		// string id and uses the first match.
		if(microblog == null || microblog.getMid() <= 0){
			return ;
		}
		for (int i = 0, size = counters.size(); i < size; i++) {
			CmtIrtObjectCounter counter = counters.get(i);
			if (microblog.getId().equals( counter.getId())) {
				microblog.setObjectCount( counter ); ;
				return ;
			}
		}
	}
	
	public static MicroblogInfoExt extendMicroBlogInfo(MicroblogInfo microblogInfo,ObjectExtOption extOption) throws DaoException {
		checkOptionIsValid(extOption);
		MicroblogInfoExt microblogInfoExt = null;
		if(microblogInfo==null){
			return microblogInfoExt;
		}
		// The root microblog is extended with the same option, so in list mode its ids and vote id
		// join the same batch lists as the item's.
		microblogInfoExt = _extendMicroblogInfo(microblogInfo,extOption);
		if(microblogInfoExt.getMicroblogRoot() != null){
			microblogInfoExt.setMicroblogRootExt(_extendMicroblogInfo(microblogInfo.getMicroblogRoot(),extOption));
		}
		return microblogInfoExt;
	}
	
	/******************************************************************************************* 异步刷新图片，头像，描述*********************************************************************/
	/**
	 * 异步扩展对象，更新评论列表的用户信息和计数信息
	 */
	public static  void notifyForMsgComment(MsgCommentListAdapter adapter, ListAsyncGetInfoTask task, int textSize){
	
		// The request type selects which result the finished task carries: 0 for the user map, 1
		// for the counter list. Other values do nothing.
		switch (task.asyncRequestInfo.requestType) {
		case 0://用户信息
			notifyUserForMsgComment(adapter,task.userMap,textSize);
			break;
		case 1://计数信息
			if(task.counterList != null) {
				List<MicroblogCommentExt> commentExtList = adapter.getData();
				ObjectExtProxy.setCommentInfoListCounter(task.counterList,commentExtList);
				// The adapter is refreshed only when counters arrived.
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 更新评论列表用户信息
	 * @param result
	 */
	public static void notifyUserForMsgComment(MsgCommentListAdapter adapter,HashMap<Long, MicroblogUser> result, int textSize) {
		if(result == null || adapter == null){
			return ;
		}
		List<MicroblogCommentExt> oldCommentList = adapter.getData();
		
		if(oldCommentList == null || oldCommentList.size() == 0){
			return ;
		}
		
		// Updates users at up to three levels: the comment's author, the commented microblog's
		// author and, when the root has a positive mid, the root author.
		for (MicroblogCommentExt temp : oldCommentList) {
			long uid = temp.getUid();
			if (result.containsKey(uid)) {
				temp.setUser( result.get(uid) );
			}
			MicroblogInfoExt microblogInfoExtTemp = temp.getMicroblogInfoExt();
			if(microblogInfoExtTemp != null){
				uid = microblogInfoExtTemp.getUid();
				if (result.containsKey(uid)) {
					microblogInfoExtTemp.setUser( result.get(uid) );
				}
				
				microblogInfoExtTemp = microblogInfoExtTemp.getMicroblogRootExt();
				if (microblogInfoExtTemp!=null&&microblogInfoExtTemp.getMid() > 0) {
					uid = microblogInfoExtTemp.getUid();
					if (result.containsKey(uid)) {
						microblogInfoExtTemp.setUser( result.get(uid) );
					}
				}
				// The reply text is rebuilt for every comment that has a microblog, even when no
				// user matched.
				ConvertTweetListUtils.convertReply(temp, true, textSize);
			}
			
			
		}
		
		// The adapter is notified once, after all items are patched.
		adapter.notifyDataSetChanged();
	}
	
	public static void notifyForMicroblogList(MicroblogListAdapter adapter, ListAsyncGetInfoTask task, int textSize){
		if(adapter == null || task == null){
			return ;
		}
		// The request type selects the kind of task result: 0 for users, 1 for counters, 2 for
		// favorites. Each branch patches the adapter's microblog list and then refreshes it.
		switch (task.asyncRequestInfo.requestType) {
		case 0://用户信息
			notifyUserForMicroblogList(adapter,task.userMap,textSize);
			break;
		case 1://计数信息
			setMicroblogInfoListCounter(task.counterList,adapter.getMicroblogData());
			adapter.notifyDataSetChanged();
			break;
		case 2://收藏信息
			setMicroblogInfoListFavCounter(task.favoriteMap,adapter.getMicroblogData());
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	private static void notifyUserForMicroblogList(MicroblogListAdapter adapter,HashMap<Long, MicroblogUser> result, int textSize) {
		if(result == null || adapter == null){
			return ;
		}
		List<MicroblogInfoExt> oldTweetList = adapter.getMicroblogData();
		if(oldTweetList == null || oldTweetList.size() == 0){
			return ;
		}
		
		for (MicroblogInfoExt temp : oldTweetList) {
			long uid = temp.getUid();
			if (result.containsKey(uid)) {
				temp.setUser( result.get(uid) );
			}
			MicroblogInfoExt rootMicroblog=temp.getMicroblogRootExt();
			// A root with a non-positive mid is skipped. The topic text is rebuilt only when the
			// root's user was actually replaced.
			if (rootMicroblog!=null&&rootMicroblog.getMid() > 0) {
				uid=rootMicroblog.getUid();
				if (result.containsKey(uid)) {
					rootMicroblog.setUser(result.get(uid));
					ConvertTweetListUtils.convertTopic(temp, true, textSize);
				}
			}
			
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新微博列表用户的信息
	 * @param oldTweetList
	 * @param result
	 */
	public static void updateMicroblogListWithUser(List<MicroblogInfoExt> oldTweetList, HashMap<Long, MicroblogUser> result) {
		// Works like notifyUserForMicroblogList, but on a plain list, with no text rebuild and no
		// adapter refresh.
		if(result == null || oldTweetList == null || oldTweetList.size() == 0){
			return ;
		}
		long uid;
		for (MicroblogInfoExt temp : oldTweetList) {
			uid = temp.getUid();
			if (result.containsKey(uid)) {
				temp.setUser( result.get(uid) );
			}
			MicroblogInfoExt rootMicroblog=temp.getMicroblogRootExt();
			if (rootMicroblog!=null&&rootMicroblog.getMid() > 0) {
				uid=rootMicroblog.getUid();
				if (result.containsKey(uid)) {
					rootMicroblog.setUser(result.get(uid));
				}
			}
			
		}
	}

}
