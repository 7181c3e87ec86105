/*
 * Builds the bottom-menu list for a chat as an Observable that emits one list and then completes,
 * with nothing run until subscription and no scheduler set here. On subscription it reads JSON
 * menu entries from every key-value provider that matches a fixed filter, keyed by the chat type,
 * and turns each valid entry into a ProvidedFunction. The map step then merges these with the
 * static menus from the factory. Static DynamicFunction entries whose key matches a provided entry
 * are dropped, and all provided entries are appended at the end, so provided items replace static
 * ones that share a key.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.text.TextUtils;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 聊天消息区域底部菜单动态获取方法
 */
public final class BottomFunctionDynUtils {

    public BottomFunctionDynUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 异步获取菜单列表
     *
     * @param chatType  聊天类型
     * @param context   会话
     * @param emptyOnly 是否跳过动态菜单
     * @param listener  动态菜单点击监听器
     * @param factory   返回原始静态菜单factory
     * @return 菜单列表
     */
    public static Observable<List<IBottomFunction>> createBottomFunctions(
            final int chatType,
            final IConversation context,
            final boolean emptyOnly,
            final DynamicFunction.DynamicClickListener listener,
            final IChatBottomFactory factory
    ) {
        // Observable.create defers the provider query to subscription time, so each new subscriber
        // triggers a fresh query and parse.
        return Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
                // Stays empty when emptyOnly is true, when the chat type is neither 1 nor 2, when
                // no provider matches, or when every entry is invalid; the map step then returns
                // the factory menus unchanged.
                List<IBottomFunction> functionsDyn = new ArrayList<>();
                if (!emptyOnly) {
                    if (chatType == 1
                            || chatType == 2) {
                        // 获取动态菜单消息
                        List<IKvDataProvider> kvDataProviders = AppFactory.instance().getDataCenter().
                                queryKvProviderByFilter("com.nd.social.im.GetChatInputMenuItem");
                        if (kvDataProviders != null) {
                            for (IKvDataProvider provider : kvDataProviders) {
                                // The provider key is the chat type as a decimal string, so
                                // chatType 2 reads the value stored under "2".
                                String key = chatType + "";
                                String json = provider.getString(key);
                                if (!TextUtils.isEmpty(json)) {
                                    // A malformed JSON string from one provider stops only that
                                    // provider's remaining entries; entries already added stay,
                                    // and the loop goes on to the next provider.
                                    try {
                                        JSONArray jsonArray = new JSONArray(json);
                                        int size = jsonArray.length();

                                        for (int index = 0; index < size; ++index) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                                            String appId = jsonObject.optString("cmpId");
                                            int iconId = jsonObject.optInt("icon");
                                            String actionUrl = jsonObject.optString("url");
                                            int stringId = jsonObject.optInt("title");
                                            // optInt gives 0 when a field is missing or not a
                                            // number, so an entry without a url, title or icon is
                                            // logged and skipped; an empty cmpId is still
                                            // accepted.
                                            if (TextUtils.isEmpty(actionUrl) || stringId == 0 || iconId == 0) {
                                                Logger.e("BottomFuntionDynUtils", "json " + json);
                                                continue;
                                            }
                                            IBottomFunction func = new ProvidedFunction(appId, iconId, stringId, actionUrl, context, listener);
                                            functionsDyn.add(func);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Exactly one list is emitted, possibly empty, so downstream map always runs once
                // per subscription.
                subscriber.onNext(functionsDyn);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<IBottomFunction>, List<IBottomFunction>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<IBottomFunction> call(List<IBottomFunction> functionsDyn) {
                // The factory is asked for its static menus on each emission, inside the map step.
                List<IBottomFunction> functionList = factory.getMenus(context);
                if (functionsDyn != null && !functionsDyn.isEmpty()) {
                    List<IBottomFunction> unionList = new ArrayList<>();
                    for (IBottomFunction one : functionList) {
                        if (!(one instanceof DynamicFunction)) {
                            unionList.add(one);
                        } else {
                            DynamicFunction dynamicFunction = (DynamicFunction) one;
                            String key = dynamicFunction.getKey();
                            boolean exist = false;
                            for (IBottomFunction evaluated : functionsDyn) {
                                // The cast holds because the create step adds only
                                // ProvidedFunction instances to this list.
                                ProvidedFunction func = (ProvidedFunction) evaluated;
                                if (!func.getKey().equals(key)) {
                                    continue;
                                }
                                exist = true;
                                break;
                            }
                            if (!exist) {
                                unionList.add(one);
                            }
                        }
                    }
                    // Example: factory [A, D(k1), D(k2)] and provided [P(k1)] give [A, D(k2),
                    // P(k1)], keeping factory order first and JSON order after it.
                    unionList.addAll(functionsDyn);
                    functionList = unionList;
                }
                return functionList;
            }
        });
    }
}
