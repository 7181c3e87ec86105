/*
 * Defines string keys under which named values are stored and read across the module's screens and
 * components. The keys are grouped by feature: service configuration hosts, course and training
 * data, course selection, enrollment, in-class exercises, event markers, Q&A, exercises and
 * search. The class holds only values and has no behavior. Both sides of an exchange must use the
 * same constant, because a lookup matches on the string value, not on the field name.
 */
package com.nd.hy.android.elearning.base;

/**
 * Every field is a public static final String set from a literal, so it is a compile-time constant
 * that Java copies into each class that reads it; a changed value only reaches callers once they
 * are recompiled. All values here are distinct, and a new key must keep them so, since two
 * constants with equal values would read and overwrite the same entry.
 */
public class BundleKey {

    /**
     * url
     */
    public static final String URL = "url";

    /**
     * A private constructor keeps the class from being instantiated, so it serves only as a holder
     * of static constants.
     */
    private BundleKey() {

    }

    /** hook服务使用的源数据 json*/
    public static final String SERVICE_CONFIG_KEY = "elearning2";

    /** 基础服务host*/
    public static final String SERVICE_CONFIG_KEY_HOST_BASE = "base";

    /** 网关服务host*/
    public static final String SERVICE_CONFIG_KEY_HOST_GATEWAY = "gateway";

    /** 网络服务host*/
    public static final String SERVICE_CONFIG_KEY_HOST_NETHOST = "net";

    /** 日志服务host*/
    public static final String SERVICE_CONFIG_KEY_HOST_LOG = "log";

    //是否继续学习
    public static final String ISSTUDYCONTINU = "iscontinue";
    //是否是单个资源课程
    public static final String SINGLERES = "isSingleRes";

    //是否显示返回按钮
    public static final String KEY_ISSHOWBACK = "KEY_ISSHOWBACK";

    /** 练习需要的实体 */
    public static final String EXAM_INFO_OBJ = "exam_info_obj";

    //理论考试进入时跳转参数
    public static final String EXAM_ID = "exam_id";

    /**
     * The field name and its value are spelled differently (SYPE in the name, type in the value);
     * any code that reads this key by a literal string must use link_sort_type.
     */
    public static final String LINK_SORT_SYPE = "link_sort_type";

    /** 学习类型 */
    public static final String STUDY_TYPE = "study_type";

    public static final String COURSE = "course";

    public static final String FIRST_CHOOSE = "first_choose";

    /**
     * 必修课app和uc数据共享key值
     **/
    public static final String JOB_ID = "job_id";//岗位id
    public static final String JOB_NAME = "job_name";//岗位名称
    public static final String TRAIN_ID = "train_id";//培训计划id

    public static final String COURSE_LOGO = "course_logo";//课程logo
    /** 课程名称 */
    public static final String COURSE_NAME = "course_name";

    /** 课程id */
    public static final String COURSE_ID = "course_id";
    /** 项目id */
    public static final String PROJECT_ID = "project_id";
    /** 培训名称 */
    public static final String TRAIN_NAME = "train_name";
    /** 培训信息 */
    public static final String TRAIN_INFO = "train_info";
    /** 岗位信息 */
    public static final String JOB_INFO = "job_info";
    /** 课程目录id */
    public static final String RECOMMEND_CATALOG_ID = "recommend_catalog_id";
    /** 推荐id */
    public static final String RECOMMEND_ID = "recommend_id";
    public static final String RATING_CHANNEL = "rating_channel";

    /**
     * 选课需要的key值
     **/
    /** 申课的课程id集合 */
    public static final String APPLY_COURSE_IDS = "apply_course_ids";
    /** 选课数量 */
    public static final String TRAIN_PICK_COURSE_NUM = "train_pick_course_num";
    /** 选课学时 */
    public static final String TRAIN_PICK_COURSE_HOURS = "train_pick_course_hours";
    /** 选课类型*/
    public static final String CHANNEL_TYPE = "channel_type";

    /**
     * 报名相关的key
     */
    public static final String ENROLL_GET = "LastEnrollInfo";
    /**
     * The enrollment keys use CamelCase values, and ENROLL_GET maps to LastEnrollInfo, so a key's
     * value cannot be derived from its field name.
     */
    public static final String ENROLL_MODEL = "EnrollModel";
    public static final String ENROLL_MODIFY = "EnrollModify";
    public static final String ENROLL_STATUS = "EnrollStatus";

    /**
     * 随堂练相关的key
     */
    public static final String CHAPTER_ID = "chapter_id";
    public static final String UNIT_ID = "unit_id";
    //EventBus 补充(key值只是证明信息唯一性，不做为数据传递key)
    public static final String KEY_SELECTED = "key_selected_index";// 菜单点击
    public static final String KEY_VALUE = "key_value";
    public static final String KEY_CHOICE_EVENT_BUS = "key_choice_event_bus";//底部选项卡一级选项卡切换
    public static final String KEY_TITLE = "key_title";
    /**
     * KEY_CODE and KEY_MESSAGE carry no prefix, so their values are just code and message.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_QUESTION = "bundle_key_question";


    public static final String NEED_SHOW_HEADER = "need_show_header";
    /**
     * 作为命令行启动的时候用到的KEY
     */
    public static final String KEY_LAZYINIT_ELEARNING = "mutual";
    /**
     * The values from here through BKEY_ANSWER use mixed case, and keys are case-sensitive, so
     * quizInfo and quizinfo would be two different keys.
     */
    public static final String QUIZ_INFO = "quizInfo";
    public static final String QUIZ_REPLY_INFO = "quizReplyInfo";
    public static final String NOTE_INFO = "noteInfo";
    public static final String BKEY_PAPER = "BkeyPaper";
    public static final String BKEY_ANSWER = "BkeyAnswer";

    /** 根据知识点id进入问答须要知识点id字段*/
    public static final String ITEM_ID = "item_id";

    /** 排行类型 */
    public static final String RANK_TYPE = "rank_type";

    /**
     * TARGET_TYPE(要学习的目标类型,例如：专业类型等)
     */
    public static final String TARGET_TYPE = "target_type";
    /**
     * TARGET_ID(要学习的目标ID,例如:专业ID等)
     */
    public static final String TARGET_ID = "target_id";
    /**
     * TARGET_EXAM_ID(目标ID的考试ID,例如:专业ID的考试id等)
     */
    public static final String TARGET_EXAM_ID = "target_exam_id";
    /**
     * IS_VISITOR(是否为访客)
     */
    public static final String IS_VISITOR = "is_visitor";
    /**
     * IS_ENROLLED_IN_PROGRAM(是否已报名培训计划)
     */
    public static final String IS_ENROLLED_IN_PROGRAM = "is_enrolled_in_program";

    /**
     * IS_ENROLLED_STUDENT(是否是学员)
     */
    public static final String IS_ENROLLED_STUDENT = "is_enrolled_student";
    /**
     * USER_ID(用户id,作为参数)
     */
    public static final String USER_ID = "user_id";

    /**
     * 创建作答提问界面需要的参数的key值
     */
    public static final String QUESTION_ID = "question_id";//问题id
    public static final String REPLY_ID = "reply_id";  //回复Id
    public static final String REPLY_LIST_POSITION = "reply_list_position";
    public static final String QUESTION_DESCRIPTION = "question_description";
    /**
     * 编辑回复内容bundle的key值
     */
    public static final String REPLY_DESCRIPTION = "reply_description";

    public static final String ELE_QA_ACTIVITY_STAYED_PAGE = "stayed_page";

    //练习开始界面bundle数据
    public static final String BKEY_EXERCISEINFO = "bkey_exerciseinfo";

    /**
     * 搜索需要的 key
     */
    public static final String SEARCH_NAME = "search_name";
    public static final String SEARCH_TYPE = "search_type";
    //是否从课程页进入
    public static final String IS_ENTER_FROM_COURSE_PAGE = "enter_from_course_page";
    //项目笔记请求类型
    public static final String PROGRAM_CATEGORY = "program_category";
    public static final String JUMP_FROM = "jump_from";
}
