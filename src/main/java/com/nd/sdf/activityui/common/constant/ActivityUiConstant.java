/*
 * Collects the string keys, integer codes and defaults shared by the activity UI, grouped into
 * nested classes by topic. Fields declared in an interface are implicitly public static final and
 * its nested classes implicitly public static, so the repeated modifiers change nothing and every
 * value here is a compile-time constant.
 */
package com.nd.sdf.activityui.common.constant;

public interface ActivityUiConstant {

    String ACTIVITY_ITEM = "ACTIVITY_ITEM";

    String ACTIVITY_USER_ITEM = "ACTIVITY_USER_ITEM";

    String ACTIVITY_ID = "ACTIVITY_ID";

    String ACTIVITY_AREA_PARENT_ID = "ACTIVITY_AREA_PARENT_ID";

    String DEFAULT_AREA_CODE = "100000";

    String TAB_NUM = "tab_num";

    String POSITION = "POSITION";

    String SPRIT = "/";

    String BROADCAST_LOGIN = "act_login_logout_broadcast";

    String ACT_JS_INTERFACE_NAME = "ActAndroid";

    String ACT_APPLY_FORM_HTML = "ACT_APPLY_FORM_HTML";

    String ACT_APPLY_FORM_URL = "ACT_APPLY_FORM_URL";

    String ACT_APPLY_FORM_ACTIVITY_ID = "ACT_APPLY_FORM_ACTIVITY_ID";

    String ACT_TITLE_TEXT = "ACT_TITLE_TEXT";

    /**
     * Neither public nor final, yet as an interface member it is still implicitly public and
     * static.
     */
    class INTENT_KEY {

        public static final String LOG_CONTENT = "log_content";

        public static final String LOG_TYPE = "log_type";

    }

    public final class LOG_TYPE {

        /**
         * 类型：网络访问
         */
        public static final int LOG_HTTP = 0x100;


    }

    /**
     * 分页信息
     */
    final class PaginationInfo {

        /**
         * 默认页数
         */
        public static final int DEFAULT_PAGE_NUM = 1;

        /**
         * Limit and size share the value 20 but are separate constants, so changing one leaves the
         * other as it is.
         */
        public static final int DEFAULT_PAGE_LIMIT = 20;

        public static final int DEFAULT_PAGE_SIZE = 20;

        public static final int DEFAULT_PAGE_OFFSET = 0;

        /**
         * The three action codes 97, 98 and 99 are distinct, so they can serve as separate cases
         * in one switch.
         */
        public static final int ACTION_GETNEW = 97;

        public static final int ACTION_LOADMORE = 98;

        public static final int ACTION_REFRESH = 99;

        /**
         * The same Long.MAX_VALUE that ActCommentProcessTask uses as its default starting id.
         */
        public static final long DEFAULT_PAGE_TIMELINE_ID = Long.MAX_VALUE;

    }

    /**
     * 活动签到类型
     */
    final class ACTIVITY_SING {

        /**
         * Sign direction: IN is 1 and OUT is 2; no direction is defined for 0.
         */
        public static final int IN = 1;

        public static final int OUT = 2;

        public static final int WARNING_TYPE_NONE_ERROR = 0;

        public static final int WARNING_TYPE_ADDRESS_ERROR = 1;

        public static final int WARNING_TYPE_TIME_ERROR = 2;

        /**
         * Numerically 3 equals WARNING_TYPE_ADDRESS_ERROR | WARNING_TYPE_TIME_ERROR (1 | 2), and 0
         * means neither error.
         */
        public static final int WARNING_TYPE_BOTH_ERROR = 3;

        /**
         * These submit flags reuse 1 and 0, numbers also used by the warning types above, so a
         * value's meaning depends on which field it is read from.
         */
        public static final int WARNING_SUBMIT_IGNORE = 1;

        public static final int WARNING_SUBMIT_UNIGNORE = 0;

    }

    /**
     * 活动筛选类型
     */
    final class ACTIVITY_FILTER {

        /**
         * Filter keys for four area levels, 0 to 3, plus type, name and a date range.
         */
        public static final String AREA0_ID = "AREA0_ID";

        public static final String AREA1_ID = "AREA1_ID";

        public static final String AREA2_ID = "AREA2_ID";

        public static final String AREA3_ID = "AREA3_ID";

        public static final String TYPE_ID = "TYPE_ID";

        public static final String NAME = "NAME";

        public static final String BEGIN_DATE = "BEGIN_DATE";

        public static final String END_DATE = "END_DATE";

    }

    /**
     * 视图显示控件的可见性
     */
    final class VIEW {

        /**
         * VIEW, SignBtnDisplayFlag and ApplyEditViewDisplyFlag all map SHOW to 1 and HIDE to 0.
         */
        public static final int SHOW = 1;

        public static final int HIDE = 0;
    }

    /**
     * ViewPager 定位
     */
    final class TAB_PAGER_POSITION {

        /**
         * Tab indexes 0 to 3 in this order; reordering the tabs means updating these so each index
         * still matches its page.
         */
        public static final int POSITION_DETAIL = 0;
        public static final int POSITION_COMMENT = 1;
        public static final int POSITION_PICTURE = 2;
        public static final int POSITION_ATTACH = 3;

    }

    /**
     * 管理权限标识
     */
    final class AdminRole {
        public static final int NOTHING = 0;
        public static final int ADMIN = 1;
        public static final int CREATOR = 2;
    }

    /**
     * 签到按钮显示标识
     */
    final class SignBtnDisplayFlag {

        public static final int SHOW = 1;

        public static final int HIDE = 0;
    }

    /**
     * 签到标识
     */
    final class SignBtnEndableFlag {

        public static final int OPEN = 1;

        public static final int CLOSE = 0;
    }

    /**
     * 报名编辑视图显示标识
     */
    final class ApplyEditViewDisplyFlag {

        public static final int SHOW = 1;

        public static final int HIDE = 0;
    }

    /**
     * 活动申请状态
     */
    final class AtyApplyStatus {

        /**
         * Apply states run 0 to 4: NO_APPLY, APPLIED, APPROVE_APPLY, REFUCE and QUIT.
         */
        public static final int NO_APPLY = 0;

        public static final int APPLIED = 1;

        public static final int APPROVE_APPLY = 2;

        public static final int REFUCE = 3;

        public static final int QUIT = 4;

    }

    /**
     * 活动状态
     */
    final class AtyStatus {

        /**
         * Activity phases in order 0, 1, 2: before start, started, ended.
         */
        public static final int BEFORE_START = 0;

        public static final int START = 1;

        public static final int END = 2;

    }

    /**
     * 活动中心是否允许申请标签Filter的几个参数
     */
    final class AllowApplyStatus {
        public static final int FORBIT_APPLY = 0;
        public static final int ALLOW_APPLY = 1;
    }

    /**
     * ApplyForm提交状态
     */
    class ACT_APPLYFORM_SUBMIT_FLAG {

        public static final int SUBMIT = 1;

        public static final int EDIT = 2;
    }

    public static final String LOCAL_FILE_PREFIX = "file://";

    public static final String IPAGERADAPTER = "IPagerAdapter";

    public static final String PARAM_ACTIVITY = "activity";

    public static final String PARAM_UID = "uid";

    public static final String ACTIVITY_FIRST_BUILD_YEAR = "ACTIVITY_FIRST_BUILD_YEAR";

    public static final int SELECT_IMAGE_REQUEST = 0x222;

}
