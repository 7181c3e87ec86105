/*
 * String keys for Intent extras passed between the microblog screens; the sender and the receiver
 * must use the same constant, because the lookup is an exact, case-sensitive match on the value.
 * Every value here is distinct, so putting several of them on one Intent never overwrites another.
 */
package com.nd.android.weiboui.constant;

/**
 * Always refer to these constants rather than typing their text: several values differ from their
 * constant names.
 */
public class IntentExtraKeyConst {
	/**
	 * Intent Extra 传递的参数 为了统一管理 将名字定义在此类中
	 */
	public static final String IS_AUTO_SCROLL_TO_COMMENT = "isAutoScrollToComment";
	/**
	 * The comment and forward flags are separate keys, so a screen may ask for either broadcast or
	 * both.
	 */
	public static final String IS_NEED_LOCAL_COMMENT_BROADCAST = "isNeedCommentBroadcast";
	public static final String IS_NEED_LOCAL_FORWARD_BROADCAST = "isNeedForwardBroadcast";
	public static final String BROADCAST_ACTION_TYPE = "broadcast_action_type";
	public static final String MICROBLOG_SCOPE = "microblogScope";
	public static final String IF_SHOW_CIRCLE_LIST_SELECTOR = "ifShowCircleListSelector";
	public static final String WEIBO_TYPE = "weibo_type"; //微博类型
	public static final String WEIBO_ACTION_TYPE = "weiboActionType";
	public static final String CATEGORY = "category";
	public static final String MICROBLOG_INFO = "microblog_info"; //传 MicroblogInfo 等body类实体信息
	public static final String TOPIC_INFO = "topicinfo"; //话题信息
	public static final String SHARE_LINK_INFO = "share_link_info"; //分享链接信息
	/**
	 * The key text is "isFromOutside", so code that reads or writes the literal "isFromDetail"
	 * will not find this extra.
	 */
	public static final String IS_FROM_DETAIL = "isFromOutside"; //是否是详情界面
	public static final String POSITION = "position";

	public static final String AUDIO_INFO = "audio_info"; //传 AudioInfo(音频内容)
	public static final String COMPOSE_MORE = "compose_more"; //撰写来源
	public static final String MY_HISTORY_LISTTYPE = "my_history_listtype";//设置装载微博的历史时间线

	public static final String IS_FROM_MSG_PRAISE_LIST = "from_msg_praise_list";
	//新版点赞相关
	public static final String FAVORITE_NUM = "favorite_num";
	public static final String LIKE_NUM = "like_num";
	public static final String COMMENT_NUM = "comment_num";
	public static final String FORWARD_NUM = "forward_num";
	public static final String LIKE_STATE = "is_like";
	public static final String FAVORITE_STATE = "is_favorite";	
	
	//virtual org need extra param
	public static final String IS_IN_VIRTUAL_ORG = "is_in_virtual_org";
	/**
	 * Used alongside IS_IN_VIRTUAL_ORG and GROUPID.
	 */
	public static final String IS_FIRST_GRADE_PAGE = "is_first_grade_page";
	public static final String GROUPID = "groupid";

	public static final String POST_PARAM = "postParam"; //传 PostParam
	public static final String SCOPE_LIST = "scopeList";
	public static final String CONTENT = "content";
	public static final String IMG_PATHS = "img_paths";
	public static final String URLS = "urls";
	public static final String SCALES = "scales";

	// tplSDK
	public static final String OWNERID = "ownerid";
	// comments
	public static final String TWEET_ID = "tweet_id";
	public static final String OWNER = "owner";
	public static final String RID = "rid";
	public static final String REFLAG = "reflag";
	public static final String CREATE_AT = "createAt";
	
	public static final String LOCAL_CREATE_AT = "localCreateAt";
	public static final String COMMENT = "comment";
	public static final String COMMENT_ID = "comment_id";
	// hot weibo
	public static final String HOT_WEIBO_FIRST_TYPE = "hotType";
	
	//微博不同分组
	public static final String UNREAD = "unread"; //未读－  议题分组
	/**
	 * Unread, retweet and relay name the different groupings of microblogs.
	 */
	public static final String RETWEET = "retweet";// 转发分组
	public static final String RELAY = "relay";//@我分组
	
	public static final String RETWEET_ID = "retweet_id";//议题微博转发原始微博ID
	/**
	 * The stored text is "respost_content", which must be matched exactly on both ends.
	 */
	public static final String REPOST_CONTENT = "respost_content";//转发评论
	public static final String HOT_WEIBO_INFOS = "hot_weibo_infos";
	/**
	 * Unlike most keys here, this value and SELECTED_IMG are upper case.
	 */
	public static final String COMPOSE_FORCE_CLOSE_SELECT_CIRCLE = "COMPOSE_FORCE_CLOSE_SELECT_CIRCLE";
	public static final String SELECTED_IMG = "SELECTED_IMG";
	
	/**
	 * The singular and plural list-type keys are different extras and are not interchangeable.
	 */
	public static final String HISTORY_SELECT_LISTTYPE = "history_select_listtype";
	public static final String HISTORY_SELECT_LISTTYPES = "history_select_listtypes";
	public static final String HISTORY_SELECT_TIMETEXT = "history_select_timetext";	
	public static final String HISTORY_SELECT_TIMESTAMP = "history_select_timestamp";
	
	//声望跳转日历
	public static final String PARAM_TARGET_DAY_IN_MILL = "target_day_in_mill";
	
	//活动标签管理
	public static final String TAGS_NAME = "tags_name";
	
	//特定服务自定义发微博
	public static final String CAN_SEND = "can_send";
}
