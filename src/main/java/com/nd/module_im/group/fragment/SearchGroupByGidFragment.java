/*
 * Searches for a single group by its numeric group number and opens the results screen with it.
 * The search click handler trims the input and parses it as a long, then shows a loading dialog
 * and subscribes to searchGroup2. searchGroup2 queries the SDK on the io scheduler and delivers on
 * the main thread. The found group is wrapped in a one-element list and passed to
 * SearchGroupsResultActivity, while errors become a toast. The search button stays disabled from
 * the click until the input is rejected or the observable ends. The subscription is kept so
 * onDestroy can unsubscribe it.
 */
package com.nd.module_im.group.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.group.activity.SearchGroupsResultActivity;
import com.nd.module_im.group.util.GroupErrorMessages;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 根据gid搜索群组的Fragment
 */
public class SearchGroupByGidFragment extends Fragment {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchType {
    }

    //搜索框提示
    private String searchHint;

    //订阅
    private Subscription subscription;

    //视图
    private EditText searchEdit;
    private Button searchButton;
    private Button clearButton;

    //对话框
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Optional hint text from the arguments; it stays null when the argument is absent.
            searchHint = (String) getArguments().get("search_hint");
        }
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

        // The views exist here because onCreateView runs before onResume, so the hint and
        // listeners can be applied safely at this point.
        applyHint();
        registerListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be showing if the fragment is destroyed
        // mid-search.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Unsubscribing stops a pending search from delivering to the callbacks below after the
        // fragment is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void bindViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.etSearch);
        searchButton = (Button) view.findViewById(R.id.btn_search);
        clearButton = (Button) view.findViewById(R.id.btn_search_clear);
    }

    private void applyHint() {
        searchEdit.setHint(searchHint);
    }

    private void registerListeners() {
        searchEdit.addTextChangedListener(textWatcher);
        searchButton.setOnClickListener(searchClickListener);
        clearButton.setOnClickListener(clearClickListener);
    }

    /**
     * 点击搜索按钮的事件监听器
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Disabling first prevents a second search while one is running; every exit path below
            // re-enables the button.
            searchButton.setEnabled(false);

            //搜索关键字
            final String key = searchEdit.getText().toString().trim();

            //对于用户输入的内容进行合法性检查
            if (TextUtils.isEmpty(key)) {
                // Blank or whitespace-only input is ignored without any message.
                searchButton.setEnabled(true);
                return;
            }

            //若是关键字为数字，则做以下处理
            long gid;
            try {
                // For example, " 12345 " trims to "12345" and parses to 12345. Inputs like "abc",
                // "12a" or 9223372036854775808 (one past Long.MAX_VALUE) throw
                // NumberFormatException and show the group-number error toast instead.
                gid = Long.parseLong(key);

            } catch (NumberFormatException e1) {
                e1.printStackTrace();
                Toast.makeText(getActivity(),
                        R.string.im_chat_type_group_number_error,
                        Toast.LENGTH_SHORT).show();
                searchButton.setEnabled(true);
                return;
            }

            //显示搜索结果时的Loading页面
            loadingDialog = new LoadingDialog(getActivity(), getString(R.string.im_chat_searching_user));
            // The dialog reference is kept so onCompleted, onError and onDestroy can close it.
            loadingDialog.setCancelable(true);

            //进行群搜索并设置订阅
            subscription = searchGroup2(gid)
                    .map(new Func1<Group, List<Group>>() {
                        @Override
                        public List<Group> call(Group group) {
                            // The results screen is handed a list, so the single match becomes a
                            // one-element list.
                            return wrapInList(group);
                        }

                        public List<Group> wrapInList(Group pGroup) {
                            // An ArrayList is built here so the cast to Serializable in
                            // openResults holds for the list itself.
                            List<Group> groupList = new ArrayList<>();
                            groupList.add(pGroup);
                            return groupList;
                        }
                    }).subscribe(new Subscriber<List<Group>>() {
                        @Override
                        public void onCompleted() {
                            // On success this runs after onNext, so the results screen has already
                            // been started when the dialog closes and the button is re-enabled.
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            searchButton.setEnabled(true);
                        }

                        // The error and the no-group string id are passed to GroupErrorMessages to
                        // build the toast text. The dialog and button are restored here as well,
                        // because onCompleted is not delivered after onError.
                        @Override
                        public void onError(Throwable e) {
                            // 匹配错误信息
                            String message = GroupErrorMessages.messageFor(e, R.string.im_chat_search_result_nothing_group);
                            // Toast提示错误
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            // 关闭Dialog
                            if (loadingDialog != null) {
                                loadingDialog.cancel();
                            }
                            // 按钮状态恢复
                            searchButton.setEnabled(true);
                        }

                        @Override
                        public void onNext(List<Group> groups) {
                            openResults(groups);
                        }

                        /**
                         * 跳转至显示搜索结果的activity，并且将搜素结果传递到
                         * 目标activity
                         * @param pGroups 查询到的群
                         */
                        public void openResults(List<Group> pGroups) {
                            //设置Bundle
                            Bundle bundle = new Bundle();
                            // The result list is stored under "search_groups" as a Serializable
                            // extra for the results activity.
                            bundle.putSerializable("search_groups", (Serializable) pGroups);

                            //启动Activity
                            Intent intent = new Intent(getActivity(), SearchGroupsResultActivity.class);
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                    });
        }
    };

    /**
     * 点击搜索栏中的清除按钮时的事件监听器
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Setting empty text fires the text watcher, which then hides the clear button.
            searchEdit.setText("");
        }
    };

    /**
     * 文本监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filter = s.toString();
            // The clear button is visible only while the search box holds at least one character.
            if (filter.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 通Gid搜索群组
     * @param pGid 待搜索的群Gid
     * @return 包含搜索结果的Observable
     */
    private Observable<Group> searchGroup2(final long pGid) {
        // Everything inside call runs on an io thread and the subscriber callbacks run on the main
        // thread, because of the scheduler calls at the end of the chain.
        return Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                Group group;

                try {
                    // Asks for at most one result starting at offset 0, searching by the group
                    // number written as a decimal string.
                    final int numExpected = 1;
                    final int startFrom = 0;
                    List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByGroupNumber,
                            String.valueOf(pGid),
                            startFrom,
                            numExpected);
                    // An empty result list yields null, which is reported as the no-group error
                    // instead of being emitted.
                    group = groups.isEmpty() ? null : groups.get(0);
                    if (group == null) {
                        subscriber.onError(new Throwable(getString(R.string.im_chat_search_result_nothing_group)));
                    } else {
                        subscriber.onNext(group);
                    }

                } catch (ResourceException | DbException e) {
                    e.printStackTrace();
                    // SDK and database failures are forwarded to onError; other exception types
                    // are not caught here.
                    subscriber.onError(e);

                } finally {
                    // The finally block runs after onNext and after onError alike. The chain stops
                    // at the first terminal event, so the subscriber sees either onNext then
                    // onCompleted, or onError alone.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
