/*
 * Sends user-action analytics events through AppFactory's event bus. Each named helper pairs a
 * string-resource event id with a sub-value, either a second string resource or a string from the
 * caller, and hands both to one of the two triggerEvent overloads. Those overloads resolve the
 * resources against the given Context and build a MapScriptable with the operation name, the event
 * id and an optional sub-value. They then fire it as "appfactory_data_analytics_event". The
 * helpers keep no state between calls, so they can be called in any order, and every failure is
 * swallowed so that analytics can never interrupt the calling screen.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Umeng Analytics分析工具类
 */
public class UmengAnalyticsUtils {
    static String Tag = "umengAnalytis";

    public UmengAnalyticsUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 触发事件
     */
    public static void triggerEvent(Context mContext, int eventIdRes, int subEventRes) {
        // A null Context sends nothing and returns at once, because without it neither resource
        // can be resolved.
        if (mContext == null) return;
        // Any exception in building or sending is caught, its stack trace printed and the event
        // dropped, so the caller never sees it. An example is the Resources.NotFoundException that
        // getString throws for a resource id that does not exist.
        try {
            MapScriptable<String, String> map = new MapScriptable<>();
            // Every event is sent with the same operation name, so operate_param, the resolved
            // event id, is what tells one event from another.
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventIdRes));
            // Passing -1 as subEventRes sends the event with no sub-value. Any other int must be a
            // valid string resource. For example, eventRecommend passes ele_analy_recommend_name,
            // so the map carries three entries rather than two.
            if (subEventRes != -1) {
                map.put("operate_param_map_value", mContext.getString(subEventRes));
            }
            // Both overloads fire under this one event name, so a listener receives the same map
            // shape whichever overload built it.
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sub-value here is taken literally instead of being looked up as a resource. Screens use
     * this form for values known only at runtime, such as tab names, filters or play actions.
     */
    public static void triggerEvent(Context mContext, int eventIdRes, String subEvent) {
        if (mContext == null) return;
        try {
            MapScriptable<String, String> map = new MapScriptable<>();
            map.put("operate_name", "onEvent");
            map.put("operate_param", mContext.getString(eventIdRes));
            // TextUtils.isEmpty treats null and "" alike. Either way the map has only operate_name
            // and operate_param, so eventRecommendTab(ctx, "") records the bare channel event.
            if (!TextUtils.isEmpty(subEvent)) {
                map.put("operate_param_map_value", subEvent);
            }
            AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 推荐页
    // 事件:
    // 展示推荐Tab
    public static void eventRecommend(Context context) {
        // Both arguments are resource ids, so the event id and its sub-value come from the app's
        // localized strings and not from the caller.
        triggerEvent(context, R.string.ele_analy_recommend_id,R.string.ele_analy_recommend_name);
    }
    // 推荐页
    // 事件:
    // 推荐页面选择栏目
    public static void eventRecommendTab(Context context,String name) {
        // The chosen tab name becomes the sub-value under the studyall channel id, so a single
        // event id covers every tab.
        triggerEvent(context,R.string.ele_analy_studyall_channel_id,name);
    }

    // 推荐页
    // 事件:
    // 推荐页面点击搜索
    public static void eventHomeStudySearch(Context context) {
        triggerEvent(context, R.string.ele_analy_studytab_search_id, R.string.ele_analy_studytab_search_name);
    }

    // 推荐页
    // 事件:
    // 点击推荐页面banner
    public static void eventRecommendBanner(Context context) {
        triggerEvent(context, R.string.ele_analy_recommend_banner_id, R.string.ele_analy_recommend_banner_name);
    }

    // 推荐页
    // 事件:
    // 点击推荐标签
    public static void eventRecommendTag(Context context, String tag) {
        // A null or empty tag sends the recommend-tag event with no sub-value.
        triggerEvent(context, R.string.ele_analy_recommend_tag_id, tag);
    }

    // 推荐页
    // 事件:
    // 点击专辑课程
    public static void eventRecommenCourse(Context context) {
        triggerEvent(context, R.string.ele_analy_recommend_course_id, R.string.ele_analy_recommend_course_name);
    }

    // 搜索页
    // 事件:
    // 点击搜索框
    public static void eventSearcheInput(Context context) {
        triggerEvent(context, R.string.ele_analy_search_input_id, R.string.ele_analy_search_input_name);
    }

    // 搜索页
    // 事件:
    // 点击取消搜索
    public static void eventSearchCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_search_cancle_id, R.string.ele_analy_search_cancle_name);
    }

    // 搜索页
    // 事件:
    // 点击清理
    public static void eventSearchClear(Context context) {
        triggerEvent(context, R.string.ele_analy_search_clear_id, R.string.ele_analy_search_clear_name);
    }

    // 搜索页
    // 事件:
    // 点击搜索记录
    public static void eventSearchRecord(Context context) {
        triggerEvent(context, R.string.ele_analy_search_record_id, R.string.ele_analy_search_record_name);
    }

    // 搜索页
    // 事件:
    // 点击搜索按钮
    public static void eventSearchSubmit(Context context) {
        triggerEvent(context, R.string.ele_analy_search_submit_id, R.string.ele_analy_search_submit_name);
    }

    // 资源库发现页
    // 事件: 资源库发现页选择分类过滤栏目
    public static void eventPublicFliter(Context context, String value) {
        // The caller's filter value is sent as is. The helper does no checking, so the value is
        // only as consistent as the callers make it.
        triggerEvent(context, R.string.ele_analy_public_fliter_id, value);
    }

    // 资源库发现页
    // 事件: 排序方式
    public static void eventPublicsort(Context context, String value) {
        // Sort choices are told apart only by the string the caller passes.
        triggerEvent(context, R.string.ele_analy_public_sort_id, value);
    }

    // 资源库发现页
    // 点击项目
    public static void eventPublic(Context context) {
        triggerEvent(context, R.string.ele_analy_public_event_id, R.string.ele_analy_public_event_name);
    }

    // 资源库发现页
    // 点击分享
    public static void eventPublicShare(Context context) {
        triggerEvent(context, R.string.ele_analy_public_share_id, R.string.ele_analy_public_share_name);
    }

    // 资源库发现页
    // 点击学时认定
    public static void eventPublicEvacheck(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evacheck_id, R.string.ele_analy_public_evacheck_name);
    }

    // 资源库发现页
    // 点击报名
    public static void eventPublicApply(Context context) {
        triggerEvent(context, R.string.ele_analy_public_apply_id, R.string.ele_analy_public_apply_name);
    }

    // 资源库发现页
    // 点击分享 -- 朋友圈
    public static void eventPublicShareByFriendCircles(Context context) {
        // Sharing to the friend circle and sharing to a friend both use public_sharelist_id and
        // differ only in their sub-value resource. A report has to split that one event id by
        // sub-value to tell the two apart.
        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_circle);
    }

    // 资源库发现页
    // 点击分享 -- 好友
    public static void eventPublicShareByFriends(Context context) {
        // This is the friend half of the shared sharelist event id.
        triggerEvent(context, R.string.ele_analy_public_sharelist_id, R.string.ele_analy_share_friend);
    }

    // 资源库发现页
    // 取消分享
    public static void eventPublicShareCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_public_shareundo_id, R.string.ele_analy_public_shareundo_name);
    }

    // 资源库详情页
    // 点击项目列表中具体条目
    public static void eventPublicList(Context context) {
        triggerEvent(context, R.string.ele_analy_public_list_id, R.string.ele_analy_public_list_name);
    }

    // 资源库详情页
    // 点击目录
    public static void eventPublicCata(Context context) {
        triggerEvent(context, R.string.ele_analy_public_cata_id, R.string.ele_analy_public_cata_name);
    }

    // 资源库详情页
    // 点击下载课程
    public static void eventPublicLoad(Context context) {
        triggerEvent(context, R.string.ele_analy_public_dload_id, R.string.ele_analy_public_dload_name);
    }

    // 任务列表页
    // 点击继续学习
    public static void eventPublicRecordContinue(Context context) {
        // The sub-value resource ele_analy_record_continue is also used by
        // eventTrainRecordContinue. The event id is what separates public records from train
        // records.
        triggerEvent(context, R.string.ele_analy_public_record_id, R.string.ele_analy_record_continue);
    }

    //任务列表页
    // 点击评估
    public static void eventPublicEva(Context context){
        triggerEvent(context, R.string.ele_analy_public_eva_id,R.string.ele_analy_public_eva_name);
    }

    // 评估中
    // 点击取消
    public static void eventEvaundo(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evaundo_id, R.string.ele_analy_public_evaundo_name);
    }

    // 评估中
    // 点击确定
    public static void eventEvaOk(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evaok_id, R.string.ele_analy_public_evaok_name);
    }

    // 评估结果
    // 点击开始学习
    public static void eventPublicEvastart(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evastar_id, R.string.ele_analy_public_evastar_name);
    }


    // 评估中
    // 点击输入框
    public static void eventEvaInput(Context context) {
        triggerEvent(context, R.string.ele_analy_public_evainput_id, R.string.ele_analy_public_evainput_name);
    }

    // 播放页
    // 播放操作
    public static void eventPublicPlay(Context context, String value) {
        // The play action arrives as a free string from the player, so the event id stays fixed
        // while the sub-value varies by action.
        triggerEvent(context, R.string.ele_analy_public_play_id, value);
    }

    // 设置列表页
    // 点击设置
    public static void eventPublicSet(Context context) {
        triggerEvent(context, R.string.ele_analy_public_set_id, R.string.ele_analy_public_set_name);
    }

    // 意见反馈
    // 点击反馈
    public static void eventPublicFeedback(Context context) {
        triggerEvent(context, R.string.ele_analy_public_feedback_id, R.string.ele_analy_public_feedback_name);
    }

    // 设置列表页
    // 点击设置项
    public static void eventPublicSetItem(Context context, String value) {
        // Every settings entry shares one event id, and the caller's value names which item was
        // tapped.
        triggerEvent(context, R.string.ele_analy_public_setitem_id, value);
    }


    // 培训推荐页
    // 培训推荐页选择分类过滤列表
    public static void eventTrainFliter(Context context, String value) {
        // Unlike eventTrainSort, the filter takes its sub-value from the caller rather than from a
        // resource.
        triggerEvent(context, R.string.ele_analy_train_fliter_id, value );
    }
    // 培训推荐页
    // 排序方式
    public static void eventTrainSort(Context context) {
        triggerEvent(context, R.string.ele_analy_train_sort_id, R.string.ele_analy_train_sort_name);
    }
    // 培训推荐页
    // 点击列表中具体培训项目
    public static void eventTrainList(Context context) {
        triggerEvent(context, R.string.ele_analy_train_list_id, R.string.ele_analy_train_list_name);
    }

    // 培训详情页
    // 点击培训项目
    public static void eventTrain(Context context) {
        triggerEvent(context, R.string.ele_analy_train_event_id, R.string.ele_analy_train_event_name);
    }
    // 培训详情页
    // 点击更多
    public static void eventTrainMore(Context context) {
        triggerEvent(context, R.string.ele_analy_train_more_id, R.string.ele_analy_train_more_name);
    }
    // 培训详情页
    // 查看学员列表
    public static void eventTrainStudent(Context context) {
        triggerEvent(context, R.string.ele_analy_train_student_id, R.string.ele_analy_train_student_name);
    }

    // 培训详情页
    // 回到顶部
    public static void eventTrainTop(Context context) {
        triggerEvent(context, R.string.ele_analy_train_top_id, R.string.ele_analy_train_top_name);
    }

    // 培训详情页
    // 更多 -- 选课
    public static void eventTrainMoreFuncSelect(Context context) {
        // The select and share entries of the more-menu share train_morefunc_id. Only the
        // trainmenu sub-value resource tells them apart.
        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_select);
    }
    // 培训详情页
    // 更多 -- 分享
    public static void eventTrainMoreFuncShare(Context context) {
        triggerEvent(context, R.string.ele_analy_train_morefunc_id, R.string.ele_analy_trainmenu_share);
    }
    // 培训详情页
    // 报名
    public static void eventTrainApply(Context context) {
        triggerEvent(context, R.string.ele_analy_train_apply_id, R.string.ele_analy_train_apply_name);
    }
    // 培训详情页
    // 分享到朋友圈
    public static void eventTrainShareByFriendCircles(Context context) {
        // This mirrors eventPublicShareByFriendCircles and reuses the same ele_analy_share_circle
        // sub-value, but under the train sharelist id.
        triggerEvent(context, R.string.ele_analy_train_sharelist_id, R.string.ele_analy_share_circle);
    }
    // 培训详情页
    // 分享给好友
    public static void eventTrainShareByFriends(Context context) {
        triggerEvent(context, R.string.ele_analy_train_sharelist_id, R.string.ele_analy_share_friend);
    }
    // 培训详情页
    // 取消分享按钮
    public static void eventTrainShareCancle(Context context) {
        triggerEvent(context, R.string.ele_analy_train_shareundo_id, R.string.ele_analy_train_shareundo_name);
    }
    // 培训详情页
    // 点击评估
    public static void eventTrainEva(Context context){
        triggerEvent(context, R.string.ele_analy_train_eva_id, R.string.ele_analy_train_eva_name);
    }
    // 培训详情页
    // 点击评估结果
    public static void eventTrainEvaCheck(Context context){
        triggerEvent(context,R.string.ele_analy_train_evacheck_id, R.string.ele_analy_train_evacheck_name);
    }
    // 培训详情页
    // 点击开始学习
    public static void eventTrainRecordStart(Context context){
        // Start, continue and select (this method and the next two) all send train_record_id. The
        // sub-value resource picks which of the three actions is recorded.
        triggerEvent(context,R.string.ele_analy_train_record_id, R.string.ele_analy_record_start);
    }
    // 培训详情页
    // 点击继续学习
    public static void eventTrainRecordContinue(Context context){
        triggerEvent(context,R.string.ele_analy_train_record_id, R.string.ele_analy_record_continue);
    }
    // 培训详情页
    // 点击选课
    public static void eventTrainRecordSelect(Context context){
        triggerEvent(context,R.string.ele_analy_train_record_id, R.string.ele_analy_record_select);
    }
    // 选课
    // 点击确定
    public static void eventTrainSelectSure(Context context){
        // ele_analy_sure and ele_analy_cancle are generic sub-values shared with the job-apply and
        // exam-exit dialogs, so the event id decides which dialog is meant.
        triggerEvent(context,R.string.ele_analy_train_select_id, R.string.ele_analy_sure );
    }
    // 选课
    // 点击取消
    public static void eventTrainSelectCancle(Context context){
        triggerEvent(context,R.string.ele_analy_train_select_id, R.string.ele_analy_cancle);
    }

    // 生涯推荐页
    // 点击banner
    public static void eventJobBanner(Context context){
        triggerEvent(context,R.string.ele_analy_career_banner_id, R.string.ele_analy_career_banner_name);
    }
    // 生涯推荐页
    // 点击列表具体项
    public static void eventJobList(Context context){
        triggerEvent(context,R.string.ele_analy_career_list_id, R.string.ele_analy_career_list_name);
    }

    // 生涯详情页
    // 点击生涯项目
    public static void eventJob(Context context){
        triggerEvent(context,R.string.ele_analy_career_event_id, R.string.ele_analy_career_event_name);
    }
    // 生涯详情页
    // 点击报名
    public static void eventJobApply(Context context){
        triggerEvent(context,R.string.ele_analy_career_apply_id, R.string.ele_analy_career_apply_name);
    }
    // 报名
    // 点击确定
    public static void eventJobApplySure(Context context){
        // Confirm and cancel share career_applysure_id and are told apart only by the generic sure
        // or cancel sub-value.
        triggerEvent(context,R.string.ele_analy_career_applysure_id, R.string.ele_analy_sure);
    }
    // 报名
    // 点击取消
    public static void eventJobApplyCancle(Context context){
        triggerEvent(context,R.string.ele_analy_career_applysure_id, R.string.ele_analy_cancle);
    }

    // 我的学习页
    // 点击我的学习
    public static void eventMyStudy(Context context){
        triggerEvent(context, R.string.ele_analy_my_event_id,R.string.ele_analy_my_event_name);
    }
    // 我的学习页
    // 点击列表项
    public static void eventMyStudyList(Context context){
        triggerEvent(context, R.string.ele_analy_my_list_id,R.string.ele_analy_my_list_name);
    }

    // 我的学习页
    // 点击功能项
    public static void eventMyStudyFunc(Context context,String value){
        // Each function entry in my study is recorded under one id, with the entry named by the
        // caller's value.
        triggerEvent(context, R.string.ele_analy_my_func_id,value);
    }

    // 我的学习页
    // 点击tab选项
    public static void eventMyStudyTab(Context context,String value){
        // A null or empty tab value sends the tab event without naming which tab was chosen.
        triggerEvent(context, R.string.ele_analy_my_tab_id,value);
    }

    // 我的学习页
    // 课程标签
    public static void eventMyCourse(Context context,String value){
        triggerEvent(context, R.string.ele_analy_my_course_id,value);
    }

    // 考试、考评 -- 考试列表
    // 点击考试
    public static void eventExamList(Context context){
        triggerEvent(context, R.string.ele_analy_exam_list_id,R.string.ele_analy_exam_list_name);
    }
    // 考试、考评 -- 进入考试
    // 点击开始考试
    public static void eventExamEnter(Context context){
        triggerEvent(context, R.string.ele_analy_exam_enter_id,R.string.ele_analy_exam_enter_name);
    }
    // 考试、考评 -- 考试页面
    // 点击导航框
    public static void eventExamCard(Context context){
        triggerEvent(context, R.string.ele_analy_exam_card_id,R.string.ele_analy_exam_card_name);
    }
    // 考试、考评 -- 试卷导航框
    // 点击题目
    public static void eventExamSelect(Context context){
        triggerEvent(context, R.string.ele_analy_exam_select_id,R.string.ele_analy_exam_select_name);
    }
    // 考试、考评 -- 考试页面
    // 点击交卷
    public static void eventExamDone(Context context){
        triggerEvent(context, R.string.ele_analy_exam_done_id,R.string.ele_analy_exam_done_name);
    }
    // 考试、考评 -- 退出考试
    // 点击确定
    public static void eventExamExit(Context context){
        // Confirming and cancelling exam exit share exam_exit_id. The shared sure and cancel
        // resources supply the difference.
        triggerEvent(context, R.string.ele_analy_exam_exit_id,R.string.ele_analy_sure);
    }
    // 考试、考评 -- 退出考试
    // 点击取消
    public static void eventExamExitCancle(Context context){
        triggerEvent(context, R.string.ele_analy_exam_exit_id,R.string.ele_analy_cancle);
    }
    // 考试、考评 -- 考试结果
    // 查看成绩
    public static void eventExamScore(Context context){
        // Viewing, closing and retaking the exam score (this method and the next two) all report
        // exam_score_id with different sub-value resources.
        triggerEvent(context, R.string.ele_analy_exam_score_id,R.string.ele_analy_exam_score_name);
    }
    // 考试、考评 -- 考试结果
    // 关闭成绩
    public static void eventExamScoreClose(Context context){
        triggerEvent(context, R.string.ele_analy_exam_score_id,R.string.ele_analy_exam_score_close);
    }
    // 考试、考评 -- 考试结果
    // 重新考试
    public static void eventExamScoreReExam(Context context){
        triggerEvent(context, R.string.ele_analy_exam_score_id,R.string.ele_analy_exam_score_reexam);
    }
    // 学业考核
    // 考评列表
    public static void eventExce(Context context,String value){
        // The evaluation-list event takes the caller's value as its sub-value, with the same
        // empty-string rule as the other string helpers.
        triggerEvent(context, R.string.ele_analy_exce_id,value);
    }
    // 学业考核 -- 考评页
    // 点击导航框
    public static void eventExceCard(Context context){
        // The exam card-name resource is reused as the sub-value here. Only exce_card_id separates
        // this event from eventExamCard.
        triggerEvent(context, R.string.ele_analy_exce_card_id,R.string.ele_analy_exam_card_name);
    }
    // 学业考核 -- 试卷导航框
    // 点击题
    public static void eventExceCardSub(Context context){
        triggerEvent(context, R.string.ele_analy_exce_cardsub_id,R.string.ele_analy_exce_cardsub_name);
    }
    // 学业考核 -- 考评页
    // 点击提交
    public static void eventExceSubmit2(Context context){
        triggerEvent(context, R.string.ele_analy_exce_submit2_id,R.string.ele_analy_exce_submit2_name);
    }
    // 学业考核 -- 考评结果
    // 重做
    public static void eventExceScoreRedo(Context context){
        // Redo and analysis-redo both report exce_score_id and differ only by sub-value resource.
        triggerEvent(context, R.string.ele_analy_exce_score_id,R.string.ele_analy_exce_score_redo);
    }
    // 学业考核 -- 考评结果
    // 解析重做
    public static void eventExceScoreJiexi(Context context){
        triggerEvent(context, R.string.ele_analy_exce_score_id,R.string.ele_analy_exce_score_anaredo);
    }
    // 学业考核 -- 重做
    // 重做
    public static void eventExceRedo(Context context){
        triggerEvent(context, R.string.ele_analy_exce_redo_id,R.string.ele_analy_exce_redo_name);
    }
    // 学业考核 -- 考评结果解析页
    // 点击导航
    public static void eventExceAnaCard(Context context){
        triggerEvent(context, R.string.ele_analy_exce_anacard_id,R.string.ele_analy_exce_anacard_name);
    }
    // 学业考核 -- 考评结果解析页
    // 点击解析重做
    public static void eventExceAnaRedo(Context context){
        // This is a separate event id from the analysis redo of eventExceScoreJiexi, so the same
        // action taken from the analysis page is counted apart from one taken on the results page.
        triggerEvent(context, R.string.ele_analy_exce_ans_anaredo_id,R.string.ele_analy_exce_ans_anaredo_name);
    }
    // 考试、考评
    // 查看答案
    public static void eventExamAnswer(Context context){
        triggerEvent(context, R.string.ele_analy_exam_answer_id,R.string.ele_analy_exam_answer_name);
    }
    // 考试、考评
    // 点击返回顶部
    public static void eventExamTop(Context context){
        triggerEvent(context, R.string.ele_analy_exam_top_id,R.string.ele_analy_exam_top_name);
    }

    // 考试、考评 -- 考试结果
    // 查看答案
    public static void eventExamScoreAnswer(Context context){
        triggerEvent(context, R.string.ele_analy_exam_scoreanswer_id,R.string.ele_analy_exam_scoreanswer_name);
    }
    // 考试、考评
    // 学习
    public static void eventExamLearn(Context context){
        triggerEvent(context, R.string.ele_analy_exam_learn_id,R.string.ele_analy_exam_learn_name);
    }
    // 考试、考评 -- 考试结果
    // 顶部
    public static void eventExamScoretop(Context context){
        triggerEvent(context, R.string.ele_analy_exam_scoretop_id,R.string.ele_analy_exam_scoretop_name);
    }

    // 推荐页 -- 推荐分类
    // 点击分类
    public static void eventRecommendTagValue(Context context,String value){
        // The chosen category name goes out under recommend_category_id, which is separate from
        // the tag id used by eventRecommendTag.
        triggerEvent(context, R.string.ele_analy_recommend_category_id,value);
    }
    // 我的学习页
    // 返回顶部
    public static void eventMyTop(Context context){
        triggerEvent(context, R.string.ele_analy_my_top_id,R.string.ele_analy_my_top_name);
    }
    // 我的学习页
    // 返回
    public static void eventMyTopBack(Context context){
        triggerEvent(context, R.string.ele_analy_my_top_back_id,R.string.ele_analy_my_top_back_name);
    }

    // 我的学习页
    // 顶部日期项
    public static void eventMyTopDay(Context context,String Value){
        // The day label from the caller goes straight into the sub-value. A null or empty string
        // sends the day event alone.
        triggerEvent(context, R.string.ele_analy_my_top_day_id,Value);
    }
}
