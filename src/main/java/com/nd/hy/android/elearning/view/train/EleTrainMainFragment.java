/*
 * Shows a training project's detail screen: a header with the project title and a menu, a logo,
 * tabs for intro, courses and (when the project has exams) exams, and an enroll button or a study
 * entry chosen by the user's enrollment status. Train data arrives on two paths. A loader calls
 * onUpdate, which drives bindTrainInfo. A direct service request in loadTrainIntro only decides
 * the offline and empty displays and sets the trainOffline and infoLoaded flags. Clicks on the
 * enroll button, the study container and the two popup menus are routed through onClick and
 * onItemClick into the enrollment, course-opening, apply-list and sharing flows.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.EventPoster;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.UserLoginLog;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.imShare.EleImContent;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.CoursceUtil;
import com.nd.hy.android.elearning.util.FragmentStateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.hy.android.elearning.widget.PopWindow.EleSharePopWindows;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as its own listener for page changes, clicks, header menu item clicks and loader updates,
 * so onClick must tell click sources apart by view id and onItemClick by menu item type.
 */
public class EleTrainMainFragment extends BaseEleFragment implements ViewPager.OnPageChangeListener , View.OnClickListener, AdapterView.OnItemClickListener,IUpdateListener<TrainInfo> {
    public static final String TAG = EleTrainMainFragment.class.getSimpleName();
    private SimpleHeader header;
    private EleJobintroViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RelativeLayout currentJobContainer;


    private TextView currentJobText;
    private TextView startText;


    private Button enrollButton; //报名按钮

    /**
     * Assigned from the host activity's intent in readIntentArgs; it keys the loader, the service
     * requests, the daily login record and the share links.
     */
    @Restore("train_id")
    private String mTrainId;
    @Restore("train_name")
    private String mTrainName;

    private LoadingView loadingView;
    private EleTrainIntroSubFragment introFragment;
    private EleTrainIntroCourseFragment courseFragment;
    private EleExamInfoListFragment examFragment;
    private TabLayout tabLayout;
    private ImageView logoView;
    /**
     * One Bundle shared as arguments by every tab fragment, including the exam tab created later.
     */
    Bundle fragmentArguments;
    /**
     * Null until the first onResume; afterwards it holds the user the loader was last restarted
     * for.
     */
    private String currentUserId;
    /**
     * Static, so the id is generated once per class load and reused by every instance of this
     * fragment.
     */
    private static final int loaderId = genLoaderId();
    /**
     * Set only in bindTrainInfo; click handlers return early while it is null, and the
     * enroll-state helpers read it, so it must be assigned before they run.
     */
    private TrainInfo trainInfo;
    private EleHeaderMenuPopWindows trainMenuPopup;//综培项目菜单PopupWindow
    private EleSharePopWindows shareMenuPopup;
    /**
     * Menu item of type 0, which onItemClick maps to the course apply list; it is only in the menu
     * while updateCoursePickMenu(true) has added it.
     */
    EleHeaderMenuItem coursePickItem; //选课入口菜单项
    private View maskView;
    private EmptyView emptyView;
    private CommonProgressDlg loadingDialog;
    /**
     * Set to true when the service reports train status 0; from then on onUpdate ignores loader
     * data, so the offline hint is not replaced.
     */
    private boolean trainOffline = false;//是否是过期活动
    /**
     * Becomes true once the service request in loadTrainIntro finishes, on success or error; the
     * course pick item can only be added after that.
     */
    private boolean infoLoaded = false;

    /**
     * List order is tab order: intro, courses, then the exam tab when present.
     */
    private ArrayList<BaseStudyTabFragment> tabFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_intro;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // readIntentArgs must come first because initViews builds the header title and the tab
        // arguments from the train name read there.
        readIntentArgs();
        initViews();
        loadTrainInfo();
    }

    /**
     * 从intent取出传递的参数
     */
    private void readIntentArgs() {
        // The id and name are read straight from the activity intent. The child tabs get an empty
        // train_id and the name as passed in, before initViews substitutes the default title.
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mTrainName = getActivity().getIntent().getStringExtra("train_name");
        fragmentArguments = new Bundle();
        fragmentArguments.putString("train_id","");
        fragmentArguments.putString("train_name",mTrainName);
    }

    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = BaseEleDataManager.getUserId();
        //当前用户更换了
        if (currentUserId == null || currentUserId != changeUserId) {
            currentUserId = changeUserId;
            //刷新课程数据
            restartTrainLoader();
            recordDailyLogin(mTrainId);
            loadTrainIntro();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 培训项目加载完毕回调
     */
    @Override
    public void onUpdate(TrainInfo train) {
        try {
            // Skipped once the train is known to be offline, so the header, tabs and buttons are
            // not rebound over the offline hint.
            if (null != train && !trainOffline) {
                bindTrainInfo(train);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private void initViews() {
        maskView = getView().findViewById(R.id.ele_train_popup_menu_mask_view);
        logoView = ((ImageView) getView().findViewById(R.id.ele_train_intro_logo));

        loadingView = (LoadingView) getView().findViewById(R.id.ele_fg_train_intro_loading);
        loadingView.setOnClickListener(this);
        enrollButton = (Button) getView().findViewById(R.id.ele_enroll_train_button);
        enrollButton.setOnClickListener(this);
        emptyView = (EmptyView) getView().findViewById(R.id.ele_fg_train_intro_empty);
        header = (SimpleHeader)getView().findViewById(R.id.ele_simple_header);
        // Falls back to a default title string when no name was passed; the header shows this
        // until bindTrainInfo sets the real title.
        if(TextUtils.isEmpty(mTrainName)){
            mTrainName =getResources().getString(R.string.ele_train_auth);
        }
        header.setCenterText(mTrainName);
        header.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));

        header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        header.setPadding(20,0,20,0);
        header.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The header's right view reports clicks to onClick, which opens the train menu when the
        // id is tv_header_right.
        header.bindRightView(R.drawable.ele_header_btn_menu_selector,null,this);

        tabLayout = (TabLayout)getView().findViewById(R.id.ele_train_tablayout);


        viewPager = (ViewPager) getView().findViewById(R.id.ele_train_viewpager);
        currentJobContainer = (RelativeLayout) getView().findViewById(R.id.rl_current_job_container);
        currentJobText = (TextView) getView().findViewById(R.id.tv_job_list_current_job);
        startText = (TextView) getView().findViewById(R.id.tv_job_list_start);
        // Stays hidden until bindEnrollState reaches status 3 or 4.
        currentJobContainer.setVisibility(View.GONE);
        initTabs();
        // Must run after bindRightView, because initMenuPopup reads the right view's compound
        // drawables to place the popup arrow.
        initMenuPopup();

        // Created here but not added to the menu; updateCoursePickMenu inserts or removes it.
        coursePickItem = new EleHeaderMenuItem(R.drawable.ele_header_menu_coursepick,
                getString(R.string.ele_train_intro_choose_manager), 0);
    }

    /**
     * One instance serves both the train menu and the share menu, so dismissing either one hides
     * the grey mask.
     */
    private PopupDismissListener dismissListener = new PopupDismissListener();

    /**
     * popupwindow消失事件监听，主要用于隐藏灰色遮罩
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {


        @Override
        public void onDismiss() {
            maskView.setVisibility(View.GONE);
        }
    }

    private int arrowOffset = 0;
    private void initMenuPopup() {
        trainMenuPopup = new EleHeaderMenuPopWindows(getActivity());
        trainMenuPopup.setOnDismissListener(dismissListener);

        List<EleHeaderMenuItem> items = new ArrayList<>();
        items.add(new EleHeaderMenuItem(R.drawable.ele_header_menu_share, getActivity().getString(R.string.ele_share), 1));
        // Index 2 is the right-hand compound drawable. The arrow offset is half its width, e.g. a
        // drawable 24 px wide gives an offset of 12.
        Drawable[] drawables =header.getRightView().getCompoundDrawables();
        if (drawables[2] != null) {
            arrowOffset = drawables[2].getBounds().width() / 2;
        }
        // The menu starts with only the share item (type 1); the course pick item is added later
        // depending on enroll state.
        trainMenuPopup.initPop(items, this,arrowOffset);

    }

    /**
     * 初始化Tab，因为部分Tab是动态加载，所以把tab的初始工作封装成一个方法
     */
    private void initTabs() {
        introFragment = new EleTrainIntroSubFragment();
        // Both initial tabs get the shared arguments Bundle; the exam tab is added later by
        // addExamTab.
        introFragment.setArguments(fragmentArguments);

        courseFragment = new EleTrainIntroCourseFragment();
        courseFragment.setArguments(fragmentArguments);


        tabFragments.add(introFragment);
        tabFragments.add(courseFragment);

        // The adapter receives the same list object that addExamTab and removeExamTab change;
        // refreshTabs then pushes it to the adapter again.
        pagerAdapter = new EleJobintroViewPagerAdapter(getActivity(), this.getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        if (tabLayout != null){
            tabLayout.setupWithViewPager(viewPager);
        }
        // The offscreen limit equals the tab count, so every tab stays alive while swiping: 2 at
        // first, 3 once the exam tab is added.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab by moving to the tab's position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void loadTrainInfo() {
        // initLoader reuses a loader already registered under this id. At this point currentUserId
        // is still null, which onResume corrects by restarting the loader.
        getLoaderManager().initLoader(loaderId, null, EleLoaderFactory.createTrainInfoLoader(currentUserId, mTrainId, this));
    }

    private void restartTrainLoader() {
        // restartLoader drops the previous loader under this id and creates a new one, using the
        // current currentUserId.
        getLoaderManager().restartLoader(loaderId, null, EleLoaderFactory.createTrainInfoLoader(currentUserId, mTrainId, this));
    }

    private void loadTrainIntro() {
        // Nothing is requested when there is no train id; infoLoaded is reset so that the course
        // pick item cannot be added while the request is in flight.
        if (!TextUtils.isEmpty(mTrainId)) {
            infoLoaded = false;
            bindLifecycle(getDataLayer().getTrainService()
                    .getTrainInfo(ElearningDataModule.PLATFORM.getProjectId(), mTrainId))
                    .subscribe(new Action1<TrainInfo>() {
                        @Override
                        public void call(TrainInfo job) {
                            infoLoaded = true;
                            // There are three outcomes. A valid train with status 0 shows the
                            // offline hint in the loading view. Any other status hides the loading
                            // view. A null train or one without an item id hides the enroll button
                            // and shows the empty view.
                            if (null != job && null != job.getItemId()) {
                                if(job.getTrainStatus()==0){
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.setTvHint(R.string.ele_train_offline);
                                    loadingView.finishLoading();
                                    // Offline trains lose the course pick entry, and setting
                                    // trainOffline blocks later loader binds.
                                    updateCoursePickMenu(false);
                                    trainOffline= true;
                                }else {
                                    loadingView.setVisibility(View.GONE);
                                }
                            } else {
                                enrollButton.setVisibility(View.GONE);
                                emptyView.setTvHintText(R.string.ele_train_intro_empty);
                                emptyView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors also count as loaded, so the course pick menu is not blocked
                            // after a failed request.
                            infoLoaded = true;
                            showSnackBar(throwable);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * 绑定数据
     */
    private void bindTrainInfo(TrainInfo train) {
        try {


        // Stored first, because bindEnrollState and its helpers read trainInfo rather than the
        // parameter.
        trainInfo   = train;

        if (!StringUtils.isEmpty(train.getLogoUrl())) {
            // The view's tag holds the last URL loaded, so repeated loader updates with the same
            // logo do not reload the image.
            if (logoView.getTag() == null || !logoView.getTag().toString().equals(train.getLogoUrl())) {
                logoView.setImageURI(Uri.parse(train.getLogoUrl()));
                logoView.setTag(train.getLogoUrl());
            }
        }

        // The exam tab is shown only when the exam count is non-null and non-zero; null and 0 both
        // remove it.
        if(train.getExamCount()!=null && train.getExamCount()!=0){
            addExamTab();
        }else {
            removeExamTab();
        }

        //设置项目名称
        header.setCenterText(train.getTitle());

        //显示报名按钮
        bindEnrollState(train.getEnrollStatus());
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 根据不同的报名状态显示不同的按钮状态
     */
    private void bindEnrollState(int enrollState) {

        // Both entries are reset first and then one is shown for the given state. A state outside
        // -1..4 leaves both hidden.
        enrollButton.setVisibility(View.GONE);
        currentJobContainer.setVisibility(View.GONE);
        // States -1, 0, 1 and 2 show the enroll button with different text, state 3 shows the
        // study entry, and state 4 shows the optional-course entry.
        switch (enrollState) {
            case -1:
                showEnrollButton(R.string.ele_train_sign_up_this_train, enrollState);
                break;
            case 0:
                showEnrollButton(R.string.ele_train_sign_up_check_pending, enrollState);
                break;
            case 1:
                showEnrollButton(R.string.ele_train_sign_up_deny, enrollState);
                break;
            case 2:
                showEnrollButton(R.string.ele_train_sign_up_pass, enrollState);
                break;
            case 3:
                 showLearnCourseEntry();
                break;
            case 4:
                 showOptionalCourseEntry();
                break;
        }
    }

    private void updateCoursePickMenu(boolean add) {
        // The item is added at position 0 only when the intro request has finished and add is
        // true. Otherwise it is inserted at position 0 and then removed with removeItem.
        if (infoLoaded && add){
            trainMenuPopup.addPositionItem(0,coursePickItem);
        }else {
            trainMenuPopup.addPositionItem(0,coursePickItem);
            trainMenuPopup.removeItem(coursePickItem);
        }
    }

    /**
     * 显示报名按钮
     */
    private void showEnrollButton(int resString, int enrollState) {
        // Of the button states, only 2 allows the course pick menu, and only when trainInfo allows
        // choice. For example, state 2 with allowChoice true adds it, while state 0 removes it.
        enrollButton.setVisibility(View.VISIBLE);
        enrollButton.setText(resString);
        //允许选课
        if (trainInfo.isAllowChoice() && enrollState != -1
                && enrollState != 0
                && enrollState != 1) {
            updateCoursePickMenu(true);
        } else {
            updateCoursePickMenu(false);
        }
    }

    /**
     * 学习课程入口
     */
    private void showLearnCourseEntry() {

        try {
            //允许选课
        if (trainInfo.isAllowChoice()) {
            updateCoursePickMenu(true);
        } else {
            updateCoursePickMenu(false);
        }
        // The container is made visible and clickable here; onClick then handles state 3 by
        // opening a course.
        currentJobContainer.setVisibility(View.VISIBLE);
        // The last learned course is shown only if it is still among the user's chosen courses;
        // otherwise the text offers a fresh start and hides the last-course line.
        if (trainInfo.getLastLearnCourse() == null || trainInfo.getLastLearnCourse().getItemId()==null ||
                !isCourseChosen(trainInfo.getLastLearnCourse().getItemId())) {
            currentJobText.setVisibility(View.GONE);
            startText.setText(R.string.ele_str_job_start_btn);
        }
        else {
            currentJobText.setVisibility(View.VISIBLE);
            // The label plus the course title is cut by StringUtil to a limit of 26 with an
            // ellipsis.
            currentJobText.setText(StringUtil.getLimitLengthString(getString(R.string.ele_train_course_last_learn)
                    + trainInfo.getLastLearnCourse().getTitle(), 26, "..."));
            startText.setText(R.string.ele_str_job_continue_btn);
        }
        currentJobContainer.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 判断指定的课程id是否已经选中
     */
    private boolean isCourseChosen(int chooseId){
        // Returns false for a null or empty course list. Otherwise a course matches only when its
        // id equals chooseId and its userChooseStatus is 1.
        if (trainInfo.getCourses()==null || trainInfo.getCourses().isEmpty()){
            return false;
        }
        for (CoursesItem item : trainInfo.getCourses()) {
            if (chooseId == Integer.valueOf(item.getItemId())&&item.getUserChooseStatus()==1){
               return true;
            }
        }
        return false;
    }

    /**
     * 选修课入口
     */
    private void showOptionalCourseEntry() {
        //允许选课
        if (trainInfo.isAllowChoice() && trainInfo.getPassCondition()!=null) {
            // The course pick menu item is removed here, because in state 4 the container itself
            // opens the apply list.
            updateCoursePickMenu(false);
            currentJobContainer.setVisibility(View.VISIBLE);
            currentJobText.setVisibility(View.VISIBLE);
            // The required optional hours from the pass condition fill the format string.
            currentJobText.setText(String.format(getString(R.string.ele_train_intro_optional_course_require)
                    , String.valueOf(trainInfo.getPassCondition()
                    .getOptionalHour())));

            startText.setText(R.string.ele_train_intro_choose_first);
            currentJobContainer.setOnClickListener(this);
        }

    }

    /**
     * 打开课程
     */
    private void openCourse(int targetId, CoursesItem cItem) {

        try {
            // Launches study with the project id, the train id as a string, the course converted
            // to the platform form, a 0 argument and the whole trainInfo; any failure is only
            // logged.
            EleCourseStudyLauncher.goFromTrainContinue(getActivity(), ElearningDataModule.PLATFORM.getProjectId(), String.valueOf(targetId), cItem.convertPlatformCourse(), 0,trainInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开选课申请列表
     */
    private void openApplyList() {
        Intent intent = new Intent(getActivity(), EleTrain2CourseApplyListActivity.class);
        // The apply list gets the whole TrainInfo and a jump_from value of 1.
        intent.putExtra("train_info", trainInfo);
        intent.putExtra("jump_from", 1);
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ele_enroll_train_button) {

                onEnrollClick();

        } else if (viewId == R.id.rl_current_job_container) { //点击开始学习或选课申请入口
                // Ignores clicks until a train with an item id has been bound.
                if (null == trainInfo || null == trainInfo.getItemId()) {
                    return;
                }
                switch (trainInfo.getEnrollStatus()) {
                    case 3: //开始学习
                        // In state 3 the last learned course is opened when it is still chosen.
                        // Otherwise the first chosen course is opened, or a toast shows when none
                        // is chosen. Nothing happens when the course list is null or empty.
                        if (trainInfo.getLastLearnCourse() != null && trainInfo.getLastLearnCourse().getItemId()!=null
                                && isCourseChosen(trainInfo.getLastLearnCourse().getItemId())) {
                            CoursesItem course = trainInfo.getLastLearnCourse().convertCourseCousrse();
                            // The converted last course gets its logo URL from CoursceUtil applied
                            // to the train.
                            course.setLogoUrl(CoursceUtil.getLastLogoUrl(trainInfo));
                            openCourse(trainInfo.getItemId(), course);
                        } else if (trainInfo.getCourses() != null && trainInfo.getCourses().size() > 0) {

                            // getChosenCourses builds a new list on each call, so it runs twice
                            // here; the courses were just checked to be non-null.
                            if (!getChosenCourses(trainInfo).isEmpty()){
                                CoursesItem course = getChosenCourses(trainInfo).get(0);
                                openCourse(trainInfo.getItemId(), course);
                            }else {
                                ToastUtil.toast(R.string.ele_course_list_empty);
                            }
                        }
                        break;
                    case 4:
                        openApplyList(); //选课申请入口
                        break;
                }

        } else if (viewId == R.id.tv_header_right) {
                // The menu only opens when FragmentStateUtil allows an action on the child
                // fragment manager, and the mask is shown before the popup.
                if(FragmentStateUtil.isActionAllowed(getChildFragmentManager())) {
                    maskView.setVisibility(View.VISIBLE);
                    trainMenuPopup.showPopupWindow(header);
                }
        }
    }

    /**
     *取出用户已经选中的课程
     */
    private List<CoursesItem> getChosenCourses(TrainInfo trainInfo) {
        // Keeps the courses with userChooseStatus 1 in their original order. The caller must
        // ensure getCourses() is not null.
        List<CoursesItem> result = new ArrayList<>();
        for (CoursesItem coursesItem : trainInfo.getCourses()) {
            if (coursesItem.getUserChooseStatus()==1){
                result.add(coursesItem);
            }
        }
        return result;
    }


    /**
     * 检测活动报名所需字段
     */
    private void checkRegFields() {
        // Fetches the registration fields for the train. If any field is required, the enroll form
        // opens in new (not modify) mode; otherwise enrollment is submitted directly. A null
        // result does nothing.
        bindLifecycle(getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(),
                trainInfo.getItemId())).subscribe(new Action1<RegFieldsResult>() {
            @Override
            public void call(RegFieldsResult regFieldsResult) {

                if (regFieldsResult != null) {
                    //有必填字段时打开填写页面,否则直接提交报名
                    if (hasRequiredField(regFieldsResult)) {
                        openEnrollActivity(false);
                    } else {
                        submitEnroll();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });
    }

    /**
     * 提交报名
     */
    private void submitEnroll() {
        // Submits an empty EnrollSavemodel for the train. A returned status other than -1 shows
        // the success toast, re-runs loadTrainIntro and posts an update event. A status of -1
        // shows the failure toast, and a non-numeric status is caught and logged.
        bindLifecycle(getDataLayer().getTrainService().saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(),
                trainInfo.getItemId(), new EnrollSavemodel())).subscribe(new Action1<SaveuserenrollinfoResult>() {
            @Override
            public void call(SaveuserenrollinfoResult enrollmodel) {
                if (enrollmodel != null) {
                    try {
                        String enrollStatus = enrollmodel.getEnrollStatus();
                        if (Integer.parseInt(enrollStatus) != -1) {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_success_no_audit);
                            loadTrainIntro();
                            EventPoster.post("event_update_intro_view");
                        }else {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_commit_fail_no_audit);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
            }
        });
    }

    /**
     * 判断报名回调数据是否需要用户填写报名字段
     */
    private boolean hasRequiredField(RegFieldsResult result) {

        // A null or empty field list means no required field. Otherwise the scan returns true at
        // the first field whose isRequire() is true.
        if (result.getFieldList() != null) {
            if (result.getFieldList().size() == 0) return false;
            for (FieldInfo filed : result.getFieldList()) {
                if (filed.isRequire()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 打开填写报名字段Activity
     */
    private void openEnrollActivity(boolean modify) {
        Intent intent = new Intent(getActivity(), EleTrainEnrollActivity.class);
        Bundle bundle = new Bundle();
        // The modify flag is true for states 0 and 1 from onEnrollClick and false for a new
        // enrollment from checkRegFields.
        bundle.putBoolean("EnrollModify", modify);
        bundle.putInt("target_id", trainInfo.getItemId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void addExamTab() {
        // Adds the tab only when it is absent. The fragment is created once and reused after a
        // later removeExamTab, and it gets the same shared arguments.
        if (tabFragments.indexOf(examFragment)==-1) {
            if (examFragment==null){
                examFragment = new EleExamInfoListFragment();
                examFragment.setArguments(fragmentArguments);
            }




            tabFragments.add(examFragment);
            refreshTabs();
        }

    }

    private void removeExamTab(){
        // Removes the tab only when present, so repeated binds without exams cause no extra
        // refreshes.
        if(tabFragments.indexOf(examFragment)!=-1){
           tabFragments.remove(examFragment);
            refreshTabs();
        }
    }


    /**
     * 刷新Tab
     */
    private void refreshTabs() {


        // Pushes the changed list to the adapter, raises the offscreen limit to the new count and
        // links the TabLayout again so its tabs match the pages.
        pagerAdapter.setData(tabFragments);

        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setupWithViewPager(viewPager);

    }

    private void recordDailyLogin(final  String targetId) {

        // The login is recorded at most once per user, train and day. A local ActiveAndroid row
        // keyed by those three values is looked up first, with the date as a yyyy/MM/dd string.
        final String userId =BaseEleDataManager.getUserId();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        final String date = format.format(new Date(System.currentTimeMillis()));
        ProviderCriteria pc = ProviderCriteriaFactory.createUserLoginLogCriteria(userId, targetId, date);
        // The database query runs synchronously on the calling thread.
        UserLoginLog result = new Select().from(UserLoginLog.class).where(pc.getWhereClause(),pc.getWhereParams()).executeSingle();
        if(result==null){
            String projectId = ElearningDataModule.PLATFORM.getProjectId();
            String systemInfo=  Build.VERSION.RELEASE;
            String appInfo = AndroidUtil.getVerName(AppContextUtil.getContext());

            // The report sends the project id, the train id, terminal type "1", the OS release and
            // the app version name.
            String terminalType ="1";
            bindLifecycle(getDataLayer().getTrainService().addUserLoginLog(projectId,targetId,terminalType,systemInfo,appInfo)).subscribe(new Action1<ProgressResult>() {
                @Override
                public void call(ProgressResult progressResult) {
                   // The local row is written only after the server reports success, so a failed
                   // report leaves no row and the next run of this method reports again.
                   if(progressResult.isSuccess()){
                       UserLoginLog log = new UserLoginLog();
                       log.setUserId(userId);
                       log.setTargetId(targetId);
                       log.setReportDate(date);
                       new ModelDao<UserLoginLog>(UserLoginLog.class,ProviderCriteriaFactory.createUserLoginLogCriteria(userId,targetId,date)).update(log);
                   }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before its item is read by position from its data list. Type 0
        // opens the apply list and type 1 opens the share menu.
        trainMenuPopup.dismiss();
        EleHeaderMenuItem item = trainMenuPopup.getDataList().get(position);
        switch (item.getType()) {
            case 0://选课申请
                openApplyList();
                break;
            case 1://点击分享
                showShareMenu();
                break;
        }

    }

    private void showShareMenu(){
            // The share popup is created once on first use and shares the dismiss listener that
            // hides the mask.
            if (shareMenuPopup==null){
            shareMenuPopup= new EleSharePopWindows(getActivity());
            shareMenuPopup.initPop(new ShareMenuItemClickListener());
            shareMenuPopup.setOnDismissListener(dismissListener);
            }
        maskView.setVisibility(View.VISIBLE);
        shareMenuPopup.showPopupWindow(header);


    }

    /**
     * 点击报名
     */
    private void onEnrollClick() {
        // Acts only when FragmentStateUtil allows it and a train with an item id is bound. States
        // -1, 0 and 1 act; any other state does nothing.
        if (FragmentStateUtil.isActionAllowed(getActivity().getSupportFragmentManager())) {
            if (null == trainInfo || null == trainInfo.getItemId()) {
                return;
            }
            switch (trainInfo.getEnrollStatus()) {
                case -1://没有报名，点击报名
                    checkRegFields();
                    break;
                case 0: //审核中，允许编辑登记项
                    openEnrollActivity(true);
                    break;
                case 1:
                    //拒绝后可以重新填写登记项
                    openEnrollActivity(true);
                    break;
            }
        }
    }

    /**
     * 分享至im
     */
    private void shareToIm(Context ctx, String content) {
        // A fixed md5 string is passed unchanged into the IM content, together with an empty
        // encoded-content value.
        String md5 ="bee3d5f1381b82083bc7d7cfb5721964";
        String encodeContent = "";
        // Builds a cmp link from the train id, target type "1" and the train name; unlike
        // shareToWeibo, the name is not URL-encoded here.
        String link = String.format("cmp://com.nd.hy.elearning/trainInfo?targetId=%1$s&targetType=%2$s&targetName=%3$s", mTrainId,
                "1", mTrainName, "utf-8");
        EleImContent eleImContent = EleImContent.getLinkImContent(link, encodeContent, mTrainName, trainInfo.getDescription(),md5);
        Gson gson = new Gson();
        // Gson turns the content into JSON, which is wrapped in brackets as a one-element array
        // for the forward event.
        String message = "[" + gson.toJson(eleImContent) + "]";
        Log.e(TAG, message);
        try {
            MapScriptable param = new MapScriptable();
            param.put("message", message);
            // The message is handed to the app factory as the event_ims_message_forward event; any
            // failure is only logged.
            AppFactory.instance().triggerEvent(ctx, "event_ims_message_forward", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享至微博
     */
    private void shareToWeibo(String imgId) {
        String shareStream;
        try {
            //课程详情
            shareStream = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";
            String weiBoContent = getString(R.string.ele_share_course_content);
            String appName = "Elearning"; //应用名称 签名名称


            //拼装URL跳转参数
            String shareData = String.format(shareStream, appName, String.format(weiBoContent,mTrainName), URLEncoder.encode(imgId, "utf-8"), "http://www.baidu.com", URLEncoder.encode(String.format("cmp://com.nd.hy.elearning/trainInfo?targetId=%1$s&targetType=%2$s&targetName=%3$s", mTrainId,
                    "1", URLEncoder.encode(mTrainName, "utf-8")), "utf-8"));
            AppFactory.instance().goPage(getActivity(), shareData);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载logo图片并分享
     */
    private void loadImageAndShare(String imgUrl) {
        if (loadingDialog==null){
            // The progress dialog is created once and reused. It is dismissed on both success and
            // error.
            loadingDialog = new CommonProgressDlg(getActivity(), R.style.ele_progress_dialog_style);
        }
        loadingDialog.show();
        bindLifecycle(getDataLayer().getProjectService().getImImgeResourse(imgUrl)).subscribe(new Action1<EleImImageResource>() {
            @Override
            public void call(EleImImageResource img) {
                // The logo URL is turned into an IM image resource first, because the weibo share
                // takes the resource's source id, not the URL.
                shareToWeibo(img.getSourceId());
                loadingDialog.dismiss();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 分享菜单点击监听器
     */
    class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The share popup is dismissed before the item is read by position. Type 2 forwards to
            // IM and type 3 shares the train logo to weibo.
            shareMenuPopup.dismiss();
            EleHeaderMenuItem item = shareMenuPopup.getDataList().get(position);
            switch (item.getType()) {
                case 2: //发送至IM
                    shareToIm(getActivity(), "");
                    break;
                case 3: //发送至Weibo
                    loadImageAndShare(trainInfo.getLogoUrl());
                    break;
            }
        }
    }


}
