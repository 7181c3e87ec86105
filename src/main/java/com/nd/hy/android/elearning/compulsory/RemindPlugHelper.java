/*
 * Decides whether to show three kinds of dialog for the current study task (a finish reminder, a
 * return reminder and a loading dialog) and shows them through ViewUtil. Every judge method
 * applies the same guards in order: a current task with detail must exist, its TimeLimitEnd must
 * not already be past, and its task id must not be blank. After that it looks up a per-user cache
 * keyed by today's date and by the task id joined with the channel part. The return cache is
 * shared by judgeIsShowReminder, judgeAndShowLoding and judgeIsShowFinishReminderAndShow, while
 * the finish cache is used only by the two finish methods. judgeAndShow picks the path from a
 * numeric type.
 */
package com.nd.hy.android.elearning.compulsory;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnLoadingDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderDialog;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderFinishDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsFinishCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsReturnCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.ViewUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.Date;

import rx.Observable;

/**
 * The single INSTANCE gives one shared isReturnDialogShowIng flag and one monitor for the
 * synchronized methods.
 */
public enum   RemindPlugHelper{



    INSTANCE ;

    private RemindPlugHelper(){

    }

    public boolean isReturnDialogShowIng() {
        return isReturnDialogShowIng;
    }

    public void setReturnDialogShowIng(boolean returnDialogShowIng) {
        isReturnDialogShowIng = returnDialogShowIng;
    }

    /**
     * Read and written through isReturnDialogShowIng and setReturnDialogShowIng, and no judge
     * method here consults it.
     */
    public boolean isReturnDialogShowIng = false ;


    public void returnLoadingDialog(FragmentManager fragmentManager) {

        // The builder puts off creating the dialog until ViewUtil calls build, and the tag is the
        // dialog class's simple name.
        ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {

                        return     ReturnLoadingDialog.newInstance();
                    }
                }, ReturnLoadingDialog.class.getSimpleName());

    }

    public void showReturnReminderDialog(FragmentManager fragmentManager,final UserStudyTaskToalert userStudyTaskToalert) {

        // The model is captured as a final variable so that the anonymous builder can pass it to
        // newInstance.
        ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {

                        return     ReturnReminderDialog.newInstance(userStudyTaskToalert);
                    }
                }, ReturnReminderDialog.class.getSimpleName());

    }


    public void showFinishReminderDialog(FragmentManager fragmentManager,final UserStudyTaskToalert userStudyTaskToalert) {

        ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {

                        return     ReturnReminderFinishDialog.newInstance( userStudyTaskToalert);
                    }
                }, ReturnReminderFinishDialog.class.getSimpleName());

    }


    /**
     * Only checks and never writes a cache, so it can return true again on the same day until
     * judgeIsShowFinishReminderAndShow records this task.
     */
    public boolean  judgeIsShowFinishReminder() {
//        没有当前任务或任务详情，就不进行后面的判断
        StudyTaskInfo studyTaskInfo=CurrentTaskProvider.INSTANCE.getCurrentTask();
        if(studyTaskInfo==null || studyTaskInfo.getTaskDetailInfo()==null ){
            return false;
        }
        /**
         * 时间条件优先
         */
        if (StringUtil.isNotBlank(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) &&TimeFormat.compareCurrentTime(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) < 0) {
            return  false;
        }
        // Java string concatenation turns a null task id into the text null, which is why the
        // blank check below tests the raw task id and not this key.
        String id = CurrentTaskProvider.INSTANCE.getCurrentTaskId()+CurrentTaskProvider.INSTANCE.getChannelAndId();//task款id+channel部分

        if(StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
        {return  false;}

        /**
         * 这里使用「该用户」鉴别，则只有在该用户的首次登录点进去对应待办才会弹窗
         */
        TodayTaskIsFinishCache todayTaskIsFinishCache= new TodayTaskIsFinishCache(AppContextUtil.getContext(),"" + UCManagerUtil.INSTANCE.getUserId());
        // Entries are keyed by today's formatted date, so a record made yesterday never matches
        // and the reminder can come back each day.
        String timeVale =  TimeFormat.formatToYmd(new Date().getTime()) ;
        Ln.d("timeVale:"+timeVale);
        Ln.d("todayTaskIsFinishCache.getIsRetrunCache:"+todayTaskIsFinishCache.getIsRetrunCache(timeVale,id));

        /**如果完成过不提醒**/
        if(todayTaskIsFinishCache.getIsRetrunCache(timeVale,id)) {
            //        当天，同一个Task,只提醒一次，如果被提醒过，本次就不再提醒
            Ln.d("timeVale:"+timeVale);
            return  false ;
        }else{
            return true ;
        }


    }

    /**
     * Applies the same guards as judgeIsShowFinishReminder, but on success it marks both caches
     * before showing the dialog. After that, judgeIsShowReminder and judgeAndShowLoding also
     * return false for this task for the rest of the day.
     */
    public  boolean judgeIsShowFinishReminderAndShow(FragmentManager fragmentManager,final UserStudyTaskToalert userStudyTaskToalert) {
//        没有当前任务或任务详情，就不进行后面的判断
        StudyTaskInfo studyTaskInfo=CurrentTaskProvider.INSTANCE.getCurrentTask();
        if(studyTaskInfo==null || studyTaskInfo.getTaskDetailInfo()==null ){
            return false;
        }
        /**
         * 时间条件优先
         */
        if (StringUtil.isNotBlank(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) && TimeFormat.compareCurrentTime(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) < 0) {
            return  false;
        }
        String id = CurrentTaskProvider.INSTANCE.getCurrentTaskId()+CurrentTaskProvider.INSTANCE.getChannelAndId();//task款id+channel部分
        if(StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
        {return  false;}

        /**
         * 这里使用「该用户」鉴别，则只有在该用户的首次登录点进去对应待办才会弹窗
         */
        TodayTaskIsFinishCache todayTaskIsFinishCache= new TodayTaskIsFinishCache(AppContextUtil.getContext(),"" + UCManagerUtil.INSTANCE.getUserId());
        String timeVale =  TimeFormat.formatToYmd(new Date().getTime()) ;
        Ln.d("timeVale:"+timeVale);
        Ln.d("todayTaskIsFinishCache.getIsRetrunCache:"+todayTaskIsFinishCache.getIsRetrunCache(timeVale,id));

        /**如果完成过不提醒**/
        if(todayTaskIsFinishCache.getIsRetrunCache(timeVale,id)) {
            //        当天，同一个Task,只提醒一次，如果被提醒过，本次就不再提醒
            Ln.d("timeVale:"+timeVale);
            return  false ;
        }else{
//        当天，同一个Task,只提醒一次，被提醒过，本次就不再提醒
            TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),"" + UCManagerUtil.INSTANCE.getUserId());

            // The writes come before the dialog is shown, so a second call on the same day returns
            // false even if showing the dialog fails.
            todayTaskIsReturnCache.updateIsRetrunCache(timeVale,id,true);
            todayTaskIsFinishCache.updateIsRetrunCache(timeVale,id,true);

            showFinishReminderDialog(fragmentManager, userStudyTaskToalert);
            return  true ;

        }
    }

    /**
     * Makes a new ApiManager on every call and queries by the current task id alone, without the
     * channel part.
     */
    public Observable<UserStudyTaskToalert> getStudyTaskToalertObservable() {
        ApiManager apiManager = new ApiManager();

        return apiManager.getUserStudyTaskToalert(CurrentTaskProvider.INSTANCE.getCurrentTaskId());
    }

    /**
     * Checks only the return cache and writes nothing; that cache is filled by judgeAndShowLoding
     * or by the finish path.
     */
    public  boolean judgeIsShowReminder() {
//        没有当前任务或任务详情，就不进行后面的判断
        StudyTaskInfo studyTaskInfo=CurrentTaskProvider.INSTANCE.getCurrentTask();
        if(studyTaskInfo==null || studyTaskInfo.getTaskDetailInfo()==null ){
            return false;
        }
        /**
         * 时间条件优先
         */
        if (StringUtil.isNotBlank(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) &&TimeFormat.compareCurrentTime(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) < 0) {

            return  false;

        }

        String id = CurrentTaskProvider.INSTANCE.getCurrentTaskId()+CurrentTaskProvider.INSTANCE.getChannelAndId();//task款id++channel部分
        if(StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
        {return  false;}
        /**
         * 这里使用「该用户」鉴别，则只有在该用户的首次登录点进去对应待办才会弹窗
         */
        TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),"" + UCManagerUtil.INSTANCE.getUserId());

        String timeVale =  TimeFormat.formatToYmd(new Date().getTime()) ;
        Ln.d("timeVale:"+timeVale);
        /**如果提示过不弹**/
        if(todayTaskIsReturnCache.getIsRetrunCache(timeVale,id)) {
//        当天，同一个Task,只提醒一次，如果被提醒过，本次就不再提醒
            Ln.d("timeVale:"+timeVale);
            return  false ;
        }else{

            return  true ;

        }
    }
    public  boolean judgeIsShowReminderAndShow(FragmentManager fragmentManager,final UserStudyTaskToalert userStudyTaskToalert) {
        // Applies no date or task checks and returns true on every call.
        showReturnReminderDialog(fragmentManager, userStudyTaskToalert);
        return  true ;
    }


//    按类型分发：1 即将完成提醒，2 返回提醒，3 加载弹窗
    public synchronized  boolean judgeAndShow(int type,
                                  FragmentManager fragmentManager,
                                  final UserStudyTaskToalert ToalertModel)
    {
        // Type 1 goes to the finish reminder, type 2 to the return reminder, type 3 to the loading
        // dialog, and any other type returns false. The lock is on INSTANCE and is reentrant, so
        // calling the synchronized judgeAndShowLoding from here does not block.
        if(type == 1) {
            return judgeIsShowFinishReminderAndShow(fragmentManager, ToalertModel);
        }else if (type == 2){
            return judgeIsShowReminderAndShow(fragmentManager, ToalertModel);
        }else if(type == 3){
           return judgeAndShowLoding(fragmentManager);

        }

        return false;
    }

    /**
     * Shows the loading dialog at most once per user, task and day. For example, the first call on
     * a given date with a valid task writes true and shows the dialog, and the next call that day
     * finds the entry and returns false.
     */
    public synchronized  boolean judgeAndShowLoding(  FragmentManager fragmentManager )
    {
        // 加载过loading之后，当天同一个Task各种返回都不再弹出loading

//        没有当前任务或任务详情，就不进行后面的判断
        StudyTaskInfo studyTaskInfo=CurrentTaskProvider.INSTANCE.getCurrentTask();
        if(studyTaskInfo==null  ||  studyTaskInfo.getTaskDetailInfo()==null){
            return false;
        }
        /**
         * 时间条件优先
         */
        if (StringUtil.isNotBlank(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) &&TimeFormat.compareCurrentTime(studyTaskInfo.getTaskDetailInfo().getTimeLimitEnd()) < 0) {
            return  false;
        }


        String id = CurrentTaskProvider.INSTANCE.getCurrentTaskId()+CurrentTaskProvider.INSTANCE.getChannelAndId();//task款id+channel部分
        if(StringUtil.isBlank(CurrentTaskProvider.INSTANCE.getCurrentTaskId()))
        {return  false;}
        /**
         * 这里使用「该用户」鉴别，则只有在该用户的首次登录点进去对应待办才会弹窗
         */
        TodayTaskIsReturnCache todayTaskIsReturnCache = new TodayTaskIsReturnCache(AppContextUtil.getContext(),"" + UCManagerUtil.INSTANCE.getUserId());

        String timeVale =  TimeFormat.formatToYmd(new Date().getTime()) ;
        Ln.d("timeVale:"+timeVale) ;
        Ln.d("todayTaskIsReturnCache.getIsRetrunCache:"+todayTaskIsReturnCache.getIsRetrunCache(timeVale,id));
        /**如果提示过不弹**/
        if(todayTaskIsReturnCache.getIsRetrunCache(timeVale,id)) {
//        当天，同一个Task,loading加载过一次，如果弹出过，本次就不再弹出
            return false;

        }

        // The entry is recorded before the dialog is shown, and this same record also blocks
        // judgeIsShowReminder for the day.
        todayTaskIsReturnCache.updateIsRetrunCache(timeVale,id,true);

        returnLoadingDialog(  fragmentManager);

        return   true;


    }
}
