/*
 * Builds and launches the IM chat screen for peer, group, agent and official-account
 * conversations, and adds small helpers for the soft keyboard, dialogs and clearing views held by
 * the input method manager. Chat launches are built by getChatIntent. It targets ChatActivity with
 * contactId, conversationId, name and the fragment class under the extra "type", and adds
 * FLAG_ACTIVITY_NEW_TASK only when the given context is the application context.
 * gotoChatActivityFromOtherModule reads a loosely typed map, picks a chat type and hands off to a
 * private loader. The group, P2P and official-account loaders do their lookups on the RxJava io
 * scheduler and start the activity on the Android main thread. Every member is static and the
 * constructor is private.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.GroupModelManager;
import com.nd.module_im.group.domainModel.NormalGroupModel;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Field;
import java.util.Map;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * activity工具类
 *
 */
public final class ActivityUtil {
    
    // 查询结果跳转chat页所用类型
    public static final int CHAT_TYPE_P2P = 1;
    /**
     * These values are matched against the map's "type" entry in gotoChatActivityFromOtherModule;
     * any other non-negative value falls through to the P2P branch.
     */
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_AGNENT = 3;
    public static final int CHAT_TYPE_PSP = 4;
    
    /**
     * The private constructor keeps callers from creating instances. Boolean.FALSE unboxes to
     * false, so the print never runs and only the class reference to Hack remains.
     */
    private ActivityUtil ()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Returns null for a null context, otherwise an intent for ChatActivity. Starting an activity
     * from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only when
     * context is the application context itself; passing an activity keeps the chat in the
     * caller's task.
     */
    public static Intent getChatIntent(Context context, String contactId, String conversationId, String name, Class<?> chatFragment) {
        Intent intent = null;
        if (null != context) {
        	intent = new Intent(context, ChatActivity.class);
            if (context == context.getApplicationContext()) {
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("contactId", contactId);
            intent.putExtra("conversationId", conversationId);
            intent.putExtra("name", name);
            intent.putExtra("type", chatFragment);
        }
        
        return intent;
    }
    
    /**
     * Puts the same extras as the five-argument overload, plus "custom" and "system". Context is
     * dereferenced directly here, so it must not be null, and the result is never null.
     */
    public static Intent getChatIntent(Context context, String contactId, String conversationId,
            String name, Class<?> chatFragment, String custom, String[] system) {
        Intent intent = new Intent(context, ChatActivity.class);
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       }
       intent.putExtra("contactId", contactId);
       intent.putExtra("conversationId", conversationId);
       intent.putExtra("name", name);
       intent.putExtra("type", chatFragment);
       intent.putExtra("custom", custom);
       intent.putExtra("system", system);
       return intent;
    }
    
    /**
     * Picks the fragment and builds the intent on the io scheduler, because the group branch may
     * consult group models, then starts it on the main thread. Errors, such as a non-numeric group
     * id reaching Long.parseLong, end in the empty onError, so nothing opens and nothing is shown.
     */
    public static void goChatActivity(final Context context, final String contactId,
            final String conversationId, final String name, final boolean isGroup) {
        Observable.create(new Observable.OnSubscribe<Intent>() {
            @Override
            public void call(Subscriber<? super Intent> subscriber) {
                emitChatIntent(subscriber);
            }

            private void emitChatIntent(Subscriber<? super Intent> subscriber) {
                Class chatFragment = ChatFragment_P2P.class;
                // Non-group ids keep ChatFragment_P2P here; unlike the search overload, this path
                // does not check for file-assistant, agent or official-account entities.
                if(isGroup) {
                    chatFragment = getGroupChatFragment(contactId);
                }
                subscriber.onNext(getChatIntent(context, contactId, conversationId, name, chatFragment));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Intent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Intent intent) {
                    startChatIntent(intent);
                }

                private void startChatIntent(Intent intent) {
                    // getChatIntent gives null only for a null context, and in that case nothing
                    // starts.
                    if(intent != null) {
                        context.startActivity(intent);
                    }
                }
            });

    }

    // 获取群的FragmentChat类。
    // TODO ：该逻辑应该整理到GroupModel中
    private static Class<?> getGroupChatFragment(String sGroupId) {
        // The id must be a decimal long, otherwise parseLong throws NumberFormatException to the
        // caller. The GroupUtil.isBurnMsgGroup check comes first, so such groups get
        // ChatFragment_BurnMsgGroup whatever their model says.
        long groupId = Long.parseLong(sGroupId);

        Class<?> chatFragmentClass;

        if(GroupUtil.isBurnMsgGroup(groupId)) {
            chatFragmentClass = ChatFragment_BurnMsgGroup.class;
        } else {
            IGroupModel groupModel = GroupModelManager.getInstance().getModel2(groupId);

            // When the manager has no cached model, a NormalGroupModel is wrapped around the
            // locally stored group so that a fragment class can still be chosen.
            if(groupModel == null) {
                Group group = MyGroups.getInstance().getLocalGroupByGid(groupId);
                groupModel = new NormalGroupModel(group);
            }

            chatFragmentClass = groupModel.getChatFragmentClass();
        }

        return chatFragmentClass;
    }
    
    /**
     * Runs synchronously on the caller's thread, including any group model lookup, and does
     * nothing for a null context. seachMsgTime travels to ChatActivity under the
     * PARAM_SEARCHED_MSG_TIME extra.
     */
    public static void goChatActivity(Context context, String contactId, String conversationId, 
            String name, boolean isGroup, long seachMsgTime) {
        if (null != context) {
            Intent intent;
            Class chatFragmentClass = ChatFragment_P2P.class;
             if (isGroup){
                 chatFragmentClass = getGroupChatFragment(contactId);
             } else {
                 // For non-group ids the entity type of contactId picks the fragment. The
                 // file-assistant entity gets ChatFragment_FileAssistant, the four agent entities
                 // get ChatFragment_System, PUBLIC_NUMBER gets ChatFragment_Psp, and anything else
                 // stays P2P.
                 MessageEntity msgEntity = MessageEntity.getType(contactId);
                 if (msgEntity == MessageEntity.FILE_ASSISTANT) {
                     chatFragmentClass = ChatFragment_FileAssistant.class;
                 } else if (msgEntity == MessageEntity.APP_AGENT || msgEntity == MessageEntity.FRIEND_AGENT
                         || msgEntity == MessageEntity.GROUP_AGENT || msgEntity == MessageEntity.PSP_AGENT) {
                     chatFragmentClass = ChatFragment_System.class;
                 } else if (msgEntity == MessageEntity.PUBLIC_NUMBER){
                     chatFragmentClass = ChatFragment_Psp.class;
                 }
             }
             intent = getChatIntent(context, contactId, conversationId, name, chatFragmentClass);
            
            intent.putExtra("PARAM_SEARCHED_MSG_TIME", seachMsgTime);
            context.startActivity(intent);
        }
    }
    
    public static void goChatActivity(Context context, String contactId, 
            String conversationId, String name, boolean isGroup, String custom, String[] system) {
        Context chatContext = context;
        // When called with the application context and AppFactory reports a current activity
        // context, the launch uses that activity instead. getChatIntent then adds no NEW_TASK flag
        // and the chat opens in that activity's task.
        if((context == context.getApplicationContext()) && (AppFactory.instance().getCurrentActivityContext() != null)) {
            chatContext = AppFactory.instance().getCurrentActivityContext();
        }

        Intent intent;
        // Groups here choose only between the burn-message and plain group fragments, without
        // consulting GroupModelManager. custom and system reach the intent only on the P2P branch.
        if(isGroup) {
            Class chatFragmentClass;
            if(GroupUtil.isBurnMsgGroup(Long.parseLong(contactId))) {
                chatFragmentClass = ChatFragment_BurnMsgGroup.class;
            } else {
                chatFragmentClass = ChatFragment_Group.class;
            }
            intent = getChatIntent(chatContext, contactId, conversationId, name, chatFragmentClass);
        } else {
            intent = getChatIntent(chatContext, contactId, conversationId, name, ChatFragment_P2P.class, custom, system);
        }

        if (null != intent) {
            chatContext.startActivity(intent);
        }
    }

    /**
     * 进入聊天群组
     */
    private static void gotoGroupChat(Context context, final String groupId, final String title) {
        // The application context is captured because the launch happens later on the main thread,
        // apart from the caller. getChatIntent adds FLAG_ACTIVITY_NEW_TASK for it.
        final Context appContext = context.getApplicationContext();

        Observable.create(new Observable.OnSubscribe<IGroupModel>() {
            @Override
            public void call(Subscriber<? super IGroupModel> subscriber) {
                loadGroupModel(subscriber);
            }

            private void loadGroupModel(Subscriber<? super IGroupModel> subscriber) {
                // StringUtils.getLong turns groupId into the numeric id. The model lookup and the
                // getConversation call run on the io thread, off the main thread, and the return
                // value of getConversation is ignored.
                long gid = StringUtils.getLong(groupId);

                IGroupModel groupModel = GroupModelManager.getInstance().getModel2(gid);

                if(groupModel != null) {
                    _IMManager.instance.getConversation(groupModel.getGroup().getConvid());
                }

                // A null model is still emitted; the main-thread step turns it into a warning and
                // a toast.
                subscriber.onNext(groupModel);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IGroupModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IGroupModel groupModel) {
                        startGroupChat(groupModel);
                    }

                    private void startGroupChat(IGroupModel groupModel) {
                        // The chat opens only when a model exists and its group has a non-empty
                        // conversation id. Otherwise a warning with the gid is logged and the
                        // im_chat_not_found_group string is shown.
                        if((groupModel != null)&&(!TextUtils.isEmpty(groupModel.getGroup().getConvid()))) {
                            // 打开群聊。
                            Class chatFragmentClass;

                            GroupMsgPolicy msgPolicy = groupModel.getGroup().getMsgPolicy();
                            // A Burn message policy overrides the model's own fragment choice, as
                            // getGroupChatFragment does for burn-message groups.
                            if(msgPolicy == GroupMsgPolicy.Burn) { // 暗黑群
                                chatFragmentClass = ChatFragment_BurnMsgGroup.class;
                            } else {
                                chatFragmentClass = groupModel.getChatFragmentClass();
                            }

                            Intent chatIntent = getChatIntent(appContext, groupId, groupModel.getGroup().getConvid(), title, chatFragmentClass);
                            if (null != chatIntent) {
                                appContext.startActivity(chatIntent);
                            }
                        } else {
                            Logger.w(ActivityUtil.class, "can't get conversation id by gid：" + groupId);
                            ToastUtils.display(appContext, context.getString(R.string.im_chat_not_found_group));
                        }
                    }
                });
    }

    /**
     * 进入P2p聊天
     */
    private static void gotoP2PChat(Context context, final String contactId, final String title, final String custom, final String[] system) {
        // The application context is captured for the later main-thread launch. goChatActivity may
        // replace it with the current activity.
        final Context applicationContext = context.getApplicationContext();

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                loadConversationId(subscriber);
            }

            private void loadConversationId(Subscriber<? super String> subscriber) {
                // The conversation id comes from the friends list. When it is empty,
                // getConversation is asked for a P2P conversation, but its result is not used, so
                // the same empty or null id is what gets emitted.
                String conversationId = _IMManager.instance.getMyFriends().getConversationId(contactId);

                if (TextUtils.isEmpty(conversationId)) {
                    _IMManager.instance.getConversation(contactId, EntityGroupType.P2P);
                }

                subscriber.onNext(conversationId);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String conversationId) {
                        startChat(conversationId);
                    }

                    private void startChat(String conversationId) {
                        // isGroup is false, so custom and system go into the P2P intent, and
                        // goChatActivity may swap in the current activity for the application
                        // context.
                        goChatActivity(applicationContext, contactId, conversationId, title, false, custom, system);
                    }
                });
    }


    /**
     * 进入系统消息或者文件助手聊天
     */
    private static void gotoAgentChat(Context context, String contactId, String title) {
        // Runs synchronously. contactId must be non-null because equals is called on it. The
        // matched id opens ChatFragment_FileAssistant with no conversation id and an empty name;
        // every other id opens ChatFragment_System with the given title.
        Intent intent;
        if (contactId.equals("281474976720003")) { // 单独处理文件助手
            if(TextUtils.isEmpty(title)) {
                title = context.getString(R.string.im_chat_file_assistant);
            }

            intent = getChatIntent(context, "281474976720003", null, "", ChatFragment_FileAssistant.class);
            context.startActivity(intent);
        } else {
            intent = getChatIntent(context, contactId, null, title, ChatFragment_System.class);

            if ( null != intent) {
                context.startActivity(intent);
            }
        }
    }
    
    private static void dealPspChat(final Context context, final String contactId, final String title) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Pair<Boolean, OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                loadPspInfo(subscriber);
            }

            // Looks the account up locally first and over the network only when it is missing;
            // bDbExists records whether the local copy was found. Any failure, including a
            // non-numeric contactId or no result from either source, reaches onError, which shows
            // the im_chat_failed string.
            private void loadPspInfo(Subscriber<? super Pair<Boolean, OfficialAccountDetail>> subscriber) {
                try {
                    long nPspId = Long.parseLong(contactId);

                    boolean bDbExists = true;
                    OfficialAccountDetail pspInfo = MyOfficialAccounts.INSTANCE.getOfficialAccount(nPspId);
                    
                    if (null == pspInfo) {
                        bDbExists = false;
                        pspInfo = OfficialAccountWrapper.getPspInfoFromNet(nPspId);
                    }
                    
                    // 公众号信息读取失败或没有拿到，直接alert用户
                    if (null == pspInfo) {
                        subscriber.onError(new Exception("psp is not exist"));
                        return;
                    }
                    
                    String conversationId = pspInfo.getConv_id();
                    _IMManager.instance.getConversation(conversationId);

                    subscriber.onNext(Pair.create(bDbExists, pspInfo));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Boolean, OfficialAccountDetail>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(context, AppFactory.instance().getIApfApplication().getApplicationContext().getString(R.string.im_chat_failed));
                    }

                    @Override
                    public void onNext(Pair<Boolean, OfficialAccountDetail> pair) {
                        startPspChat(pair);
                    }

                    private void startPspChat(Pair<Boolean, OfficialAccountDetail> pair) {
                        // A locally known account opens the chat, using the account's uri as
                        // contact id and its name as title. One fetched from the network opens
                        // PspInfoActivity with PSP_HAS_FOLLOWED false instead. Example: id "100"
                        // with no local record but found online emits (false, detail), so the info
                        // screen opens.
                        if(pair.first) {
                            OfficialAccountDetail pspInfo = pair.second;

                            Intent chatIntent = getChatIntent(context, String.valueOf(pspInfo.getUri()), pspInfo.getConv_id(), pspInfo.getPsp_name(), ChatFragment_Psp.class);
                            context.startActivity(chatIntent);
                        } else {
                            Intent it = new Intent(context, PspInfoActivity.class);
                            it.putExtra("psp_info_data", pair.second);
                            it.putExtra("PSP_HAS_FOLLOWED", false);
                            context.startActivity(it);
                        }
                    }
                });
    }

    /**
     * The contact id comes from "id", or else "uid", through String.valueOf, so a Long 42 becomes
     * "42". With neither key present, a toast shows and nothing opens.
     */
    public static void gotoChatActivityFromOtherModule(Context context, Map map) {
		String contactId = null;
		try {
			Object objectId = map.get("id");
			if(objectId != null) {
            	contactId = String.valueOf(objectId);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(contactId)) {
			try {
				Object objectId = map.get("uid");
				if(objectId != null) {
					contactId = String.valueOf(objectId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(contactId)) {
			ToastUtils.display(context, "contactId is empty !");
			return;
		}

		//获取User自定义字段
		String custom = "";
		// A non-String "custom" value throws ClassCastException inside the try and leaves custom
		// as "".
		if (map.containsKey("custom")) {
			try {
				custom = (String) map.get("custom");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        //应用自定义字段
        String[] system = new String[0];
        // "system" is used only when it is a String[]; null or any other type gives an empty
        // array.
        if (map.containsKey("system")) {
            try {
                Object value = map.get("system");
                if(value == null || !(value instanceof String[]))  {
                    system = new String[0];
                } else {
                    system = (String[])map.get("system");
                }
            } catch (Exception e) {
                e.printStackTrace();
                system = new String[0];
            }
        }
		// 群组或者联系人的名称
		String title = (String)map.get("name");
		
		int chatType = CHAT_TYPE_P2P;
		// "type" may be a String or an Integer, so "2" and 2 both give CHAT_TYPE_GROUP. A negative
		// value shows "unknown type:" and returns. An unparsable string or another type throws
		// inside the try and leaves chatType at CHAT_TYPE_P2P.
		if (map.containsKey("type")) {
			try{
				Object objectType = map.get("type");
				if (objectType instanceof String) {
					chatType = Integer.parseInt((String) objectType);
				} else {
					chatType = (Integer) objectType;
				}
                if(chatType < 0) {
                    ToastUtils.display(context, "unknown type:" + chatType);
                    return;
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 0 and any value above 4 reach default, the P2P path.
		switch(chatType) {		
			case CHAT_TYPE_PSP: // 公众号
				dealPspChat(context, contactId, title);
				break;
			case CHAT_TYPE_AGNENT: // 智能助手
                gotoAgentChat(context, contactId, title);
				break;
			case CHAT_TYPE_GROUP: // 群组
				gotoGroupChat(context, contactId, title);
				break;
			case CHAT_TYPE_P2P: // p2p对话
			default:
				gotoP2PChat(context, contactId, title, custom, system);
				break;
		}
	}

    /**
     * context is used directly, so it must not be null, and no NEW_TASK flag is added.
     */
    public static void gotoContactActivity(Context context, boolean showBackButton) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("KEY_SHOW_BACK_BTN", showBackButton);
        context.startActivity(intent);
    }
    
    /**
     * Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN and some view
     * has focus, because the window token comes from the focused view. Any exception is printed
     * and swallowed.
     */
    public static void hideSoftInput(Context context) {
        try {
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN 
                    && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    } 
    
    /**
     * Only Activity contexts are handled. Focus is requested first so that the activity's current
     * focus, which is what showSoftInput receives, is normally editText.
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (context != null && context instanceof Activity) {
            try {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                editText.requestFocus();
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * These dialog helpers skip null arguments and finishing activities. A BadTokenException
     * thrown when the window is no longer valid is printed instead of crashing.
     */
    public static void showDialog(Dialog dialog, Activity activity) {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            try {
                dialog.show();
            }catch(WindowManager.BadTokenException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * A dialog is not dismissed here while its activity is finishing, because of the same guard.
     */
    public static void DismissDialog(DialogInterface dialog, Activity activity) {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            try {
                dialog.dismiss();
            }catch(WindowManager.BadTokenException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * Also catches IllegalStateException from show.
     */
    public static void showProgressDialog(ProgressDialog dialog, Activity activity) {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            try {
                dialog.show();
            }catch(WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch(IllegalStateException e){
                e.printStackTrace();
            }
        }
    }
    
    public static void DismissProgressDialog(ProgressDialog dialog, Activity activity) {
        if (null != dialog && null != activity && !activity.isFinishing()) {
            try {
                dialog.dismiss();
            }catch(WindowManager.BadTokenException e) {
                e.printStackTrace();
            } 
        }
    }
    
    /**
     * Reuses the passed dialog or creates a non-cancelable one. A dialog that is already showing
     * is returned as is, without applying title or content. Callers keep the returned instance to
     * pass back: a first call with null creates and shows one, and a second call with it while
     * showing returns at once.
     */
    public static ProgressDialog showProgressDialog(Activity activity, ProgressDialog progressDialog, String title, String content) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }else if (progressDialog.isShowing()) {
            return progressDialog;
        }
        progressDialog.setMessage(content);
        progressDialog.setTitle(title);
        ActivityUtil.showProgressDialog(progressDialog, activity);
        return progressDialog;
    }
    
    /**
     * Same as the other overload, except a newly created dialog keeps the Dialog default of being
     * cancelable.
     */
    public static ProgressDialog showProgressDialogCancelable(Activity activity, ProgressDialog progressDialog, String title, String content) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(activity);
        }else if (progressDialog.isShowing()) {
            return progressDialog;
        }
        progressDialog.setMessage(content);
        progressDialog.setTitle(title);
        ActivityUtil.showProgressDialog(progressDialog, activity);
        return progressDialog;
    }


    /**
     * For each of four InputMethodManager field names, read via reflection, a View whose context
     * is destContext is set to null. Null and non-View values are skipped. The first View found
     * with another context stops the loop and leaves the later fields as they are. A field missing
     * on the running platform throws, is printed, and the loop moves on to the next name.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if(destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(destContext.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;

        for(int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try{
                f = imm.getClass().getDeclaredField(param);
                if(!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if(obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;

                    if(v_get.getContext() == destContext) {
                        f.set(imm, null);

                    } else {
                        Log.d("ActivityUtil","fixInputMethodManagerLeak break, context is not suitable, get_context="
                                + v_get.getContext() + " dest_context=" + destContext);

                        break;
                    }
                }
            } catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
