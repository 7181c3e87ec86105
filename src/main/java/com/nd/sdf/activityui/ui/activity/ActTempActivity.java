/*
 * An activity whose screen is a panel of buttons: they open tip and confirm dialogs, show a toast,
 * start apply and cancel-apply tasks, open a map screen and drop down an area list popup. The
 * activity adds and removes its two ActTipsDialog fragments through fragment transactions. The
 * nested container loads the area list through AreaListTask as soon as it is built. Every task
 * result comes back to processOnPostExecute keyed by request code, and area results are fed into
 * the adapter behind the popup. initView runs before initData, so the popup and adapter already
 * exist when the area result arrives.
 */
package com.nd.sdf.activityui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdf.activity.module.activity.ActApplyModule;
import com.nd.sdf.activity.module.area.Area;
import com.nd.sdf.activity.module.area.ResultAreaList;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.util.ToastHelper;
import com.nd.sdf.activityui.base.ActBaseViewContainer;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.ActResultListener;
import com.nd.sdf.activityui.business.task.ActApplyTask;
import com.nd.sdf.activityui.business.task.AreaListTask;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Its only content is a TempViewActAct built with this activity as its context, which is why the
 * view's dialog handlers check for ActTempActivity before casting.
 */
public class ActTempActivity extends ActBaseActivity {

    /**
     * Created on the first show and then reused; each later show re-adds this same instance.
     */
    private ActTipsDialog mTipsSendingDialog;
    /**
     * Replaced by a new instance on every _showConfirmDialog call, so _dismissConfirmDialog only
     * removes the most recent one.
     */
    private ActTipsDialog mTipsConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TempViewActAct(this));
    }

    /**
     * 显示提交中的对话框
     * @param titleStr 标题
     * @param contentStr 详细内容
     */
    public void showSubmitingDialog(String titleStr, String contentStr){
        // Any exception from building or committing the transaction is caught and printed, so a
        // failed show leaves the screen as it was instead of crashing.
        try{
            if(!isFinishing()){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Set up only once: the single-click listener removes the dialog with a plain
                // commit(), and the BTN_NO type is fixed at creation.
                if(mTipsSendingDialog == null){
                    mTipsSendingDialog = new ActTipsDialog();
                    mTipsSendingDialog.setOnSingleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(mTipsSendingDialog).commit();
                        }
                    });

                    mTipsSendingDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);
                }

                String content = "提交中....";
                String title = "正在提交";

                // Blank arguments keep the defaults. For example, a contentStr of "   " trims to
                // "", so the default content is kept, while null skips the check entirely.
                if(contentStr != null && !"".equals(contentStr.trim())){
                    content = contentStr;
                }

                if(titleStr != null && !"".equals(titleStr.trim())){
                    title = titleStr;
                }

                mTipsSendingDialog.setTitleText(title);
                mTipsSendingDialog.setContentText(content);

                // commitAllowingStateLoss lets the add run even after the activity has saved its
                // state; the change is simply not kept if that state is later restored.
                ft.add(mTipsSendingDialog, "submiting").commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭提交中的对话框
     */
    public void dismissSubmitingDialog(){
        try{
            // Does nothing if the dialog was never created, because the reference stays null until
            // the first show.
            if(!isFinishing() && mTipsSendingDialog != null){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsSendingDialog).commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that always makes the dialog cancelable.
     */
    public void _showConfirmDialog(String titleStr, String contentStr,
                                        String leftBtnText, String rightBtnText,
                                        View.OnClickListener leftBtnClick,
                                        View.OnClickListener rightBtnClick){
        _showConfirmDialog(titleStr, contentStr, leftBtnText, rightBtnText, leftBtnClick, rightBtnClick, true);
    }

    public void _showConfirmDialog(String titleStr, String contentStr,
                                   String leftBtnText, String rightBtnText,
                                   View.OnClickListener leftBtnClick,
                                   View.OnClickListener rightBtnClick,
                                   boolean cancelable){
        try{
            // Nothing is shown when both listeners are null. Every call that passes this check
            // runs exactly one of the three button branches below.
            if(!isFinishing() && !(leftBtnClick == null && rightBtnClick == null)){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Built from scratch each time, so the styler, listeners and texts of an earlier
                // confirm dialog never carry over.
                mTipsConfirmDialog = new ActTipsDialog();
                // The styler receives the dialog's content layout and its two button views. It
                // inflates act_custom_dialog into the content layout and restyles both buttons;
                // any null view is skipped.
                mTipsConfirmDialog.setDialogStyler(new ActTipsDialog.DialogStyler() {
                    @Override
                    public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                        if(contentLayout != null){
                            LayoutInflater.from(ActTempActivity.this)
                                    .inflate(R.layout.act_custom_dialog, contentLayout);
                        }

                        if(leftBtn != null) {
                            leftBtn.setText("不我走错地方了");
                            leftBtn.setTextSize(15);
                        }

                        if(rightBtn != null){
                            rightBtn.setText("确定");
                            rightBtn.setTextColor(getResources().getColor(R.color.act_cor_common_blue));
                        }
                    }
                });

                mTipsConfirmDialog.setCancelable(cancelable);

                // Default click behaviour removes the dialog; the one-button branches below
                // replace this listener with the caller's callback.
                mTipsConfirmDialog.setOnSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(mTipsConfirmDialog).commit();
                    }
                });

                // Starting type and left text; the branch chosen below overwrites the type and
                // sets the button texts.
                mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);
                mTipsConfirmDialog.setLeftBtnText("确定");


                String content = "提交中...";
                String title = "提交";

                if(contentStr != null && !"".equals(contentStr.trim())){
                    content = contentStr;
                }

                if(titleStr != null && !"".equals(titleStr.trim())){
                    title = titleStr;
                }

                mTipsConfirmDialog.setTitleText(title);
                mTipsConfirmDialog.setContentText(content);

                // Example: leftBtnClick set, rightBtnClick null, leftBtnText "" gives BTN_ONE,
                // with leftBtnClick as the single-click listener and the left text falling back to
                // the default.
                if(leftBtnClick != null && rightBtnClick == null){
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnSingleClickListener(leftBtnClick);

                    String s = (leftBtnText == null || "".equals(leftBtnText.trim())) ? "确认" : leftBtnText;
                    mTipsConfirmDialog.setLeftBtnText(s);
                }else if(leftBtnClick == null && rightBtnClick != null){
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnSingleClickListener(rightBtnClick);

                    String s = (rightBtnText == null || "".equals(rightBtnText.trim())) ? "取消" : rightBtnText;
                    mTipsConfirmDialog.setRightBtnText(s);
                }else if(leftBtnClick != null && rightBtnClick != null){
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    mTipsConfirmDialog.setOnLeftClickListener(leftBtnClick);
                    mTipsConfirmDialog.setOnRightClickListener(rightBtnClick);

                    String s = (leftBtnText == null || "".equals(leftBtnText.trim())) ? "确认" : leftBtnText;
                    mTipsConfirmDialog.setLeftBtnText(s);
                    s = (rightBtnText == null || "".equals(rightBtnText.trim())) ? "取消" : rightBtnText;
                    mTipsConfirmDialog.setRightBtnText(s);
                }

                // Added under the tag "confrim", with the same state-loss allowance as the
                // submitting dialog.
                ft.add(mTipsConfirmDialog, "confrim").commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void _dismissConfirmDialog(){
        try{
            if(!isFinishing() && mTipsConfirmDialog != null){
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsConfirmDialog).commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Button panel used as the activity's view. It also acts as the ActResultListener handed to
     * its tasks, so their results come back to processOnPostExecute.
     */
    private static class TempViewActAct extends ActBaseViewContainer implements ActResultListener{

        /**
         * Built once in initPopupwindow; the area button assumes it already exists when clicked.
         */
        private PopupWindow mArealistPopup;
        private AreaListAdapter areaAdapter;

        private Button mCallAreaBtn;
        private Button mCallApplyBtn;
        private Button mCallCancelApplyBtn;

        private Button mCallDialog;
        private Button mCallDialog02;
        private Button mCallDialog03;

        private Button mCallToast;

        private Button mCallLocBtn;
        private Button mCallMapBtn;

        /**
         * The order matters: the layout must be set before initView looks up views, and initView
         * creates the adapter that initData's result writes into.
         */
        private TempViewActAct(Context context) {
            super(context);
            setContentView(R.layout.act_view_temp);
            initView();
            initData();
        }

        private void initView(){
            mCallAreaBtn = (Button)findViewById(R.id.btn_call_areapopup);
            mCallAreaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Made focusable just before showing, then dropped below the clicked button,
                    // shifted 200 px to the right.
                    mArealistPopup.setFocusable(true);
                    mArealistPopup.showAsDropDown(v, 200, 0);
                }
            });

            mCallToast = (Button)findViewById(R.id.btn_call_toast);
            mCallToast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showToast(mCtx, "调用自定义Toast");
                }
            });

            mCallDialog = (Button)findViewById(R.id.btn_call_dialog);
            mCallDialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes a null left listener and a right listener that closes the dialog
                    // through the activity's dismissConfirmDialog.
                    if(mCtx instanceof ActTempActivity){
                        ((ActTempActivity)mCtx).showConfirmDialog("无法获取位置",
                                "请确认是否打开了位置定位设备？", "", "关闭", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ActTempActivity)mCtx).dismissConfirmDialog();
                            }
                        }, true);
                    }
                }
            });

            mCallDialog02 = (Button)findViewById(R.id.btn_call_dialog02);
            mCallDialog02.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The styler here sets the labels and also binds click listeners directly on
                    // the button views, so each button closes the dialog itself.
                    if (mCtx instanceof ActTempActivity) {
                        ((ActTempActivity)mCtx).showCustConfirmDialog("位置不符",
                                "您所在的位置与活动地点不符，是否要以当前位置签到？",
                                new ActTipsDialog.DialogStyler() {
                            @Override
                            public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                if(leftBtn != null) {
                                    leftBtn.setText("不,我走错地方了");
                                    leftBtn.setTextSize(15);
                                    leftBtn.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                                if(rightBtn != null){
                                    rightBtn.setText("是的");
                                    rightBtn.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Shows a tip first and only then closes the dialog.
                                            ToastHelper.showTips(mCtx, "调用再次签到的内容");
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                            }
                        }, false);
                    }
                }
            });

            mCallDialog03 = (Button)findViewById(R.id.btn_call_dialog03);
            mCallDialog03.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCtx instanceof ActTempActivity){
                        ((ActTempActivity)mCtx).showCustConfirmDialog("签到成功", "", new ActTipsDialog.DialogStyler() {
                            @Override
                            public void customeDialogStyle(LinearLayout contentLayout, TextView leftBtn, TextView rightBtn) {
                                // Inflates the custom layout into the content area, hides the left
                                // button and leaves a single close button on the right.
                                if(contentLayout != null){
                                    LayoutInflater.from(mCtx).inflate(R.layout.act_custom_dialog, contentLayout);
                                }

                                if(leftBtn != null){
                                    leftBtn.setVisibility(GONE);
                                }

                                if(rightBtn != null){
                                    rightBtn.setText("关闭");
                                    rightBtn.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((ActTempActivity)mCtx).dismissConfirmDialog();
                                        }
                                    });
                                }
                            }
                        }, true);
                    }
                }
            });

            mCallApplyBtn = (Button)findViewById(R.id.btn_call_apply);
            mCallApplyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 12 routes the result to the apply branch of
                    // processOnPostExecute; this container is passed both as the second argument
                    // and as the result listener.
                    ActApplyTask task = new ActApplyTask(mCtx, TempViewActAct.this,
                            12, ActCallStyle.CALL_STYLE_SUBMIT, TempViewActAct.this);

                    task.startTask();
                }
            });

            mCallCancelApplyBtn = (Button)findViewById(R.id.btn_call_cancel_apply);
            mCallCancelApplyBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same task class as apply, but request code 13 selects the cancel-apply
                    // branch, which expects a String result.
                    ActApplyTask task = new ActApplyTask(mCtx, TempViewActAct.this,
                            13, ActCallStyle.CALL_STYLE_SUBMIT, TempViewActAct.this);

                    task.startTask();
                }
            });

            mCallLocBtn = (Button)findViewById(R.id.btn_call_loc);
            mCallLocBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            mCallMapBtn = (Button)findViewById(R.id.btn_call_map);
            mCallMapBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map screen with an explicit intent from this view's context.
                    Intent intent = new Intent(mCtx, ActGdMapActivity.class);
                    mCtx.startActivity(intent);
                }
            });

            // The popup and its adapter are built here, at the end of initView, so they exist
            // before initData starts loading.
            initPopupwindow();
        }

        private void initData(){
            // Request code 1 with CALL_STYLE_INIT; the result is handled by the area branch of
            // processOnPostExecute.
            AreaListTask task = new AreaListTask(mCtx, this,
                    1, ActCallStyle.CALL_STYLE_INIT, this);
            task.startTask();
        }

        private void initPopupwindow(){
            // The null guard makes repeated calls no-ops, so the adapter is never replaced.
            if(mArealistPopup == null){
                // Built with this container as a temporary content view and a fixed 200 x 200
                // pixel size; the inflated list layout replaces that content a few lines below.
                mArealistPopup = new PopupWindow(this, 200, 200);
                mArealistPopup.setOutsideTouchable(true);
                // A background is set together with outside touchability because, on older Android
                // versions, a PopupWindow without a background does not dismiss on outside
                // touches.
                mArealistPopup.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.act_bg_pop));

                View contentView = LayoutInflater.from(mCtx).inflate(R.layout.act_popup_area_list, null);
                mArealistPopup.setContentView(contentView);
                // Starts empty, so the list shows no rows until the area task returns.
                areaAdapter = new AreaListAdapter(mCtx);
                ((ListView)mArealistPopup.getContentView().findViewById(R.id.listView_area_list)).setAdapter(areaAdapter);
            }
        }

        /**
         * Relies on initPopupwindow having created areaAdapter; the caller has already checked
         * that alist is non-null.
         */
        private void buildAreaListPopup(ResultAreaList alist){
            areaAdapter.setData(alist.getList());
        }

        /**
         * Dispatches on the request code given to each task. A result of the wrong type, or an
         * unknown code, is ignored without any message.
         */
        @Override
        public void processOnPostExecute(int what, ActCallStyle style, Object in) {
            // 1: area list, 12: apply, 13: cancel apply
            if(what == 1){
                if(in != null && in instanceof ResultAreaList){
                    ResultAreaList ralist = (ResultAreaList)in;
                    // Example: a list with 5 areas shows the toast "get 5" before the rows are
                    // loaded into the popup.
                    ToastHelper.showToast(mCtx, "get " + ralist.getCount());
                    buildAreaListPopup(ralist);
                }
            }else if(what == 12){
                if(in != null && (in instanceof ActApplyModule)){
                    ActApplyModule aApply = (ActApplyModule)in;
                    // On a successful apply the toast shows the applied-at value from the returned
                    // module.
                    ToastHelper.showToast(mCtx, aApply.getApplied_at());
                }
            }else if(what == 13){
                if(in != null && (in instanceof String)){
                    String res = (String)in;
                    ToastHelper.showToast(mCtx, res);
                }
            }
        }
    }

    /**
     * Adapter over Area objects that renders one plain TextView row per area name.
     */
    private static class AreaListAdapter extends BaseAdapter{

        private Context mCtx;
        private List<Area> mList;

        private AreaListAdapter(Context ctx){
            mCtx = ctx;
            // Starts with an empty list so getCount returns 0 before any data is set.
            mList = new ArrayList<>();
        }

        public void setData(List<Area> list){
            // Replaces the list reference instead of copying it, then tells the attached ListView
            // to redraw.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A TextView is created only when no recycled row is passed in; recycled rows are just
            // re-labelled.
            if (convertView == null) {
                TextView item = new TextView(mCtx);
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView = item;
            }

            ((TextView)convertView).setText(mList.get(position).getAreaName());
            // Stores the row's Area on the view as its tag.
            convertView.setTag(mList.get(position));
            return convertView;
        }
    }
}
