/*
 * Searches groups by a free-text keyword through an injected ISearchGroupsPresenter and opens the
 * results screen with the matches. This fragment acts as the presenter's view. onClick validates
 * the keyword and starts the search, and the presenter answers through searchResult, searchError
 * and searchComplete. The fragment reuses the group-number search layout, so its views have the
 * same ids. The submitted keyword is held apart from the edit box, so the results screen receives
 * exactly the string that was searched.
 */
package com.nd.module_im.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.group.activity.SearchGroupsResultActivity;
import com.nd.module_im.group.presenter.ISearchGroupsPresenter;
import com.nd.module_im.group.dagger.DaggerSearchGroupsComponent;
import com.nd.module_im.group.dagger.SearchGroupsModule;

import java.util.List;

import javax.inject.Inject;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 根据关键字搜索群组
 */
public class SearchGroupsByKeyWordsFragment extends Fragment implements TextWatcher, View.OnClickListener, ISearchGroupsPresenter.ISearchGroupsView {
    /**
     * Filled by injectDependencies during onCreate and null before that.
     */
    @Inject
    ISearchGroupsPresenter searchPresenter;

    //视图
    private EditText searchEdit;
    private Button searchButton;
    private Button clearButton;

    //对话框
    private LoadingDialog loadingDialog;

    // 数据
    private String keyword; // 编辑框中的关键字
    /**
     * The trimmed text captured when search is clicked; it is passed on to the results screen.
     */
    private String submittedKeyword; // 提交的关键字

    //----生命周期开始----------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before injection; restoreKeyword writes it back into the search box during
            // onResume.
            keyword = savedInstanceState.getString("key_word");
        }

        // SearchGroupsModule receives this fragment, so the presenter it supplies reports back to
        // this view.
        injectDependencies();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_search_group_by_gid, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        restoreKeyword();
        bindListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_word", keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the presenter to cancel any search started from onClick.
        searchPresenter.cancelSearch();
    }
    //----生命周期结束----------------------------------------

    //----私有方法开始------------------------------------

    /**
     * 注入依赖
     */
    private void injectDependencies() {
        DaggerSearchGroupsComponent.builder()
                .searchGroupsModule(new SearchGroupsModule(this))
                .build()
                .inject(this);
    }

    /**
     * 绑定视图控件
     */
    private void bindViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.etSearch);
        searchButton = (Button) view.findViewById(R.id.btn_search);
        clearButton = (Button) view.findViewById(R.id.btn_search_clear);
    }

    /**
     * 恢复关键字
     */
    private void restoreKeyword() {
        searchEdit.setHint(getString(R.string.im_chat_please_type_key_word));

        // An empty or null keyword leaves the box untouched, so only the hint shows.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        searchEdit.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    //----私有方法结束----------------------------------------

    //----SearchGroupsPresenter.SearchGroupsView开始----------------------
    @Override
    public void searchResult(List<Group> pGroups) {
        // Passes the matches, the submitted keyword and the match count; an empty list still opens
        // the screen with a count of 0.
        SearchGroupsResultActivity.start(getActivity(), pGroups, submittedKeyword, pGroups.size());
    }

    @Override
    public void searchError(String pError) {
        // onClick also uses this for blank input. In that case the button was never disabled, so
        // re-enabling it changes nothing.
        searchButton.setEnabled(true); // 恢复按钮
        ToastUtils2.showToast(getActivity(), pError); // Toast提示错误
    }

    @Override
    public void searchComplete() {
        // Restores the button and cancels the dialog opened in onClick, if one exists.
        searchButton.setEnabled(true); // 恢复按钮

        // 对话框隐藏
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }
    //----SearchGroupsPresenter.SearchGroupsView结束----------------------

    //----TextWatcher开始----------------------------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filter = s.toString();
        // The clear button is shown only while the box contains text.
        if (filter.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    //----TextWatcher结束----------------------------------------------

    //----View.OnClickListener开始----------------------------------
    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is told apart by identity.
        if (v == searchButton) { // 提交
            // 保存关键字
            submittedKeyword = searchEdit.getText().toString().trim();
            // For example, "   " trims to "", which shows the search error toast and never reaches
            // the presenter.
            if (TextUtils.isEmpty(submittedKeyword)) { // 判断关键字
                searchError(getString(R.string.im_chat_group_search_error));
            } else { // 搜索
                // The button stays disabled until searchComplete or searchError re-enables it,
                // which keeps searches from overlapping.
                searchButton.setEnabled(false); // 按钮禁用

                // 初始化对话框
                loadingDialog = new LoadingDialog(getActivity(), getString(R.string.im_chat_searching_user));
                loadingDialog.setCancelable(true);
                loadingDialog.show(); // 显示对话框

                // 搜索
                searchPresenter.search(submittedKeyword);
            }
        } else if (v == clearButton) { // 清空
            // Clearing the text fires onTextChanged, which hides the clear button.
            searchEdit.setText("");
        }
    }
    //----View.OnClickListener结束----------------------------------
}
