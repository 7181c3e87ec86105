/*
 * Holds string constants for the search module: unit and exam type values, search type and
 * provider keys, and a highlight tag name. Resource4GlobalVo.getTypeName uses the UNIT_TYPE_*
 * values as switch case labels. Java accepts that only because these fields are static final with
 * literal initializers, so they must stay compile-time constants. Several names share one value,
 * such as UNIT_TYPE_TRAIN and AUXO_TRAIN both being auxo-train, so a value compared as a string
 * matches either name.
 */
package com.nd.hy.ele.android.search.base;

import com.nd.sdp.imapp.fix.Hack;

public class BundleKey {
    /**
     * The private constructor stops instances, so only the static fields are used. Boolean.FALSE
     * unboxes to false, so the print never runs and the branch only keeps a reference to Hack in
     * the code.
     */
    private BundleKey() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 单位类型
     */
    public static final String UNIT_TYPE_ALL = "all";
    /**
     * Same value as OPEN_COURSE below. UNIT_TYPE_OPEN_COURSE_2 is a separate value, so getTypeName
     * gives the two open course types different labels.
     */
    public static final String UNIT_TYPE_OPEN_COURSE = "open-course";

    public static final String UNIT_TYPE_OPEN_COURSE_2 = "opencourse_2";
    public static final String UNIT_TYPE_TRAIN = "auxo-train";
    public static final String UNIT_TYPE_CERTIFICATE = "e-certificate";
    public static final String UNIT_TYPE_LECTURER = "lecturer";
    public static final String UNIT_TYPE_LECTURER_2 = "lecturer_new";

    public static final String UNIT_TYPE_FAMOUS_TEACHER = "famous_teacher";

    public static final String UNIT_TYPE_FAMOUS_SCHOOL = "famous_school";
    public static final String UNIT_TYPE_PLAN = "plan";
    public static final String UNIT_TYPE_NOTE = "note";
    public static final String UNIT_TYPE_QA = "qa";
    public static final String UNIT_TYPE_LEARN_COMMUNITY = "community";
    public static final String UNIT_TYPE_APP_MARKET = "app";



    /**
     * Exam unit types. Only some of them have a case in Resource4GlobalVo.getTypeName:
     * offline_exam and level_game, along with questionnaire, community and app above, fall to its
     * default and get an empty label.
     */
    public static final String UNIT_TYPE_EXAM_STANDARD_EXAM = "standard_exam";
    public static final String UNIT_TYPE_EXAM_COMPETITION = "competition";
    public static final String UNIT_TYPE_EXAM_CUSTOM_EXAM = "custom_exam";
    public static final String UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXAM = "design_methodlogy_exam";
    public static final String UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXERCISE = "design_methodlogy_exercise";
    public static final String UNIT_TYPE_EXAM_PK = "pk";
    public static final String UNIT_TYPE_EXAM_BARRIER = "barrier";
    public static final String UNIT_TYPE_EXAM_ONLINE_EXAM = "online_exam";
    public static final String UNIT_TYPE_EXAM_OFFLINE = "offline_exam";
    public static final String UNIT_TYPE_EXAM_ABILITY = "ability_exam";
    public static final String UNIT_TYPE_EXAM_LEVEL_GAME = "level_game";
    public static final String UNIT_TYPE_QUESTIONNAIRE = "questionnaire";


    /**
     * These repeat the values of the UNIT_TYPE_EXAM_* and other UNIT_TYPE_* constants under
     * shorter names. A switch compares by value, so one switch cannot use both names of a pair,
     * e.g. STANDARD_EXAM and UNIT_TYPE_EXAM_STANDARD_EXAM, because that is a duplicate case label.
     */
    public static final String STANDARD_EXAM                  = "standard_exam";
    public static final String COMPETITION                    = "competition";
    public static final String CUSTOM_EXAM                    = "custom_exam";
    public static final String DESIGN_METHODLOGY_EXAM         = "design_methodlogy_exam";
    public static final String DESIGN_METHODLOGY_EXERCISE     = "design_methodlogy_exercise";
    public static final String PK                             = "pk";
    public static final String BARRIER                        = "barrier";
    public static final String ONLINE_EXAM                    = "online_exam";
    public static final String OFFLINE_EXAM                   = "offline_exam";
    public static final String OFFLINE_COURSE                 = "offline_course";
    public static final String OPEN_COURSE                    = "open-course";
    public static final String E_CERTIFICATE                  = "e-certificate";
    public static final String LECTURER                       = "lecturer";
    public static final String PLAN                           = "plan";

    /**
     * 精品课程
     */
    public static final String AUXO_OPEN_COURSE              ="auxo-open-course";;
    /**
     * 专业
     */
    public static final String AUXO_SPECIALTY                ="auxo-specialty";
    /**
     * 培训
     */
    public static final String AUXO_TRAIN                    ="auxo-train";
    /**
     * 全部
     */
    public static final String SEARCH_TYPE_ALL               ="auxo-train,auxo-open-course,auxo-exam-center";

    /**
     * el搜索
     */
    public static final String EL_SEARCH ="el_search";

    public static final String SEARCH_NAME = "search_name";

    public static final String SEARCH_TYPE = "search_type";

    public static final String SEARCH_SUPPORT_ELE = "elearning";

    public static final String SEARCH_SUPPORT_VR = "vr-language";

    public static final String SEARCH_SUPPORT_ELE_CHANNEL = "elearning_channel";
    /**
     * 高亮标签名称
     */

    public static final String HIGH_LIGHT_TAG = "mark";

    /**
     * ELE_SINGLE_PROVIDE_ID below is spelled PROVIDE in its name but provider in its value, so
     * code should refer to these constants rather than rebuild either string by hand.
     */
    public static final String ELE_ALL_PROVIDER_ID = "ele_all_provider_id";

    /**
     * ele搜索的单个提供商id
     */
    public static final String ELE_SINGLE_PROVIDE_ID = "ele_single_provider_id";

    /**
     * 单个提供商门户的 appkey
     */
    public static final String ELE_PROVIDER_PROTAL_SINGLE = "ele_provider_protal_single";


    /**
     * 多个提供商(全部)时，挑选提供商的门户
     */
    public static final String ELE_PROVIDER_PROTAL = "ele_provider_protal";

    /**
     * 搜索的后台更新标识
     */
    public static final String ELE_SEARCH_UPDATE_APPKEY ="EleSearchUpdateAppkey";

    /**
     * APP_MARKET 中系统类型，用于APP搜索
     */
    public static final String APP_MARKET_SYS_TYPE_AND = "system_android";


    public static final String BUSINESS_COURSE = "business_course";
}
