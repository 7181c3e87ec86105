/*
 * Static helpers for the "me" page. getItemInfoList flattens page categories into one display
 * list: a header row for each category, followed by its items, each tagged with a position level
 * and a consecutive message code that starts at WHAT. Other helpers read the current user from
 * UCManager and fall back to the uid when a name is missing. getMACContent builds a
 * MacRequestDelegate from the host that getHost extracts, then parses the returned JSON. The rest
 * cover delayed handler messages, network checks, toasts and the shared-preferences path.
 */
package com.nd.android.meui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.meui.R;
import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageCategoryItem.ItemLevel;
import com.nd.android.pagesdk.bean.PageCategoryItem.TargetType;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeUtils {

    /**
     * First message code handed out to list items. The default item in getMyDefaultItemInfoList
     * also uses it, so that item and the first real item share the same code.
     */
    private static final int WHAT = 0x240;
    /**
     * Length of "://", which getHost skips to reach the host.
     */
    private static final int SCHEME_SUFFIX_LENGTH = 3;	

    /**
     * 转化Dp 到 Px
     * @param context
     * @param dpValue
     * @return 像素值
     */
    public static int convertDipToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5. Negative inputs are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据PageInfo获取List<PageCategoryItem>
     * @param meCategoryList  页面信息
     * @return 列表项；meCategoryList 或其分类为空时返回 null
     */
    public static List<PageCategoryItem> getItemInfoList(PageInfo meCategoryList) {
        List<PageCategoryItem> retMeItemInfoList = null;

        if (null == meCategoryList) {
            return retMeItemInfoList;
        }

        List<PageCategory> meCategories = meCategoryList.getCategories();

        if (null == meCategories) {
            return retMeItemInfoList;
        }

        // The counter runs across all categories, so each item gets a distinct consecutive code
        // and header rows get none. Categories with 2 and 1 items yield 0x240, 0x241 and 0x242.
        int what = WHAT;
        retMeItemInfoList = new ArrayList<PageCategoryItem>();

        // 遍历分类
        for (int i = 0, size = meCategories.size(); i < size; ++i) {

            // 有值，遍历Item
            List<PageCategoryItem> meItemInfos = meCategories.get(i).getItemInfos();
            // A category whose item list is null adds nothing, not even a header. An empty list
            // still adds its header, followed by no items.
            if (null != meItemInfos) {

                int itemSize = meItemInfos.size();
                PageCategoryItem meAreaItemInfo = new PageCategoryItem();

                // 区域提示
                String groupName = meCategories.get(i).getCategoryName();

                // 无组名用分隔项，有组名用组标题
                if (TextUtils.isEmpty(groupName)) {

                    meAreaItemInfo.setItemLevel(ItemLevel.SEPARATOR);
                } else {
                    meAreaItemInfo.setItemLevel(ItemLevel.GROUP);
                    meAreaItemInfo.setItemName(groupName);
                }

                // The header goes in before its items, so the list order is header, then the
                // category's items.
                retMeItemInfoList.add(meAreaItemInfo);

                // 添加：区域下的Item
                for (int j = 0; j < itemSize; ++j) {

                    PageCategoryItem meItemInfo = meItemInfos.get(j);

                    // Levels depend on item count and position. One item is SINGLE; two are FIRST
                    // and END; three are FIRST, CENTER and END.
                    if (itemSize == 1) {
                        meItemInfo.setItemLevel(ItemLevel.SINGLE);
                    }
                    else if (j == 0 ) {
                        meItemInfo.setItemLevel(ItemLevel.FIRST);
                    }
                    else if (j == (itemSize - 1)) {
                        meItemInfo.setItemLevel(ItemLevel.END);
                    }
                    else {
                        meItemInfo.setItemLevel(ItemLevel.CENTER);
                    }

                    // The items are the same objects held by the input PageInfo, so the level,
                    // target type and code are written onto the caller's data.
                    meItemInfo.setTargetType(TargetType.getTargetType(meItemInfo.getType()));
                    meItemInfo.setWhat(what++);

                    retMeItemInfoList.add(meItemInfo);

                }
            }
        }

        return retMeItemInfoList;
    }

    /**
     * 获取默认的我一个显示Item
     * @return 默认的cmp:com.nd.social.appsetting 这个item
     */
    public static List<PageCategoryItem> getMyDefaultItemInfoList(Context context) {
        List<PageCategoryItem> retDefaultMeItemInfoList = new ArrayList<PageCategoryItem>();

        // 分隔项
        PageCategoryItem separatorMeItemInfo = new PageCategoryItem();
        separatorMeItemInfo.setItemLevel(ItemLevel.SEPARATOR);
        retDefaultMeItemInfoList.add(separatorMeItemInfo);

        PageCategoryItem defaultAppSettingMeItemInfo = new PageCategoryItem();

        defaultAppSettingMeItemInfo.setItemName(context.getResources().getString(R.string.me_default_item));
        defaultAppSettingMeItemInfo.setItemLevel(ItemLevel.SINGLE);
        defaultAppSettingMeItemInfo.setTargetType(TargetType.CMP);
        defaultAppSettingMeItemInfo.setWhat(WHAT);
        // This fixed item opens the app-setting component through a cmp URI.
        defaultAppSettingMeItemInfo.setTargetUri("cmp://com.nd.social.appsetting/appsetting");

        retDefaultMeItemInfoList.add(defaultAppSettingMeItemInfo);

        return retDefaultMeItemInfoList;
    }

    /**
     * 从网络中获取user信息
     * @param uid 
     * @return 返回user信息
     */
    public static User getUserFromNet(long uid) {
        User user = null;
        try {
            // A null result leaves user null, and so does a DaoException. An empty list yields a
            // placeholder user whose nickname is the uid as text.
            List<User> users = User.getUserInfo(new long[] { uid }, "");
            if (users != null) {
                if (users.size() == 0) {
                    user = new User();
                    user.setUid(uid);
                    // The nickname is the decimal uid, so uid 123 becomes "123".
                    user.setNickName(uid + "");
                    
                    return user;
                }
                user = users.get(0);
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 底层获取用户信息
     * @param uid long型
     * @param realm 
     * @param isForce  
     * @return 用户信息，获取不到时为只含uid的user
     */
    public static User getUser(long uid, String realm, boolean isForce) {
        User user = null;
        
        try {
            // Unlike getUserFromNet, this never returns null. A null result or a DaoException both
            // lead to the placeholder below.
            user = UCManager.getInstance().getUserById(uid, realm, isForce);
        }
        catch (DaoException e) {
            e.printStackTrace();
        }

        // 本地和网络都没有找到，先简单的构造一个user返回
        if (null == user) {
            user = new User();
            user.setUid(uid);
            user.setNickName(uid + "");
            
            return user;
        }
        
        return user;
    }

    /**
     * 获取名称
     * @param user
     * @return 名称
     */
    public static String getUserName(User user) {
        //有名称用名称，没用，用uid
        if (null == user) {
            // A null user gives an empty name rather than a uid.
            return "";
        }
        
        String retUserName = user.getNickName();

        if (TextUtils.isEmpty(retUserName)) {
            // The uid fallback makes the result non-empty for any non-null user.
            retUserName = Long.toString(user.getUid());
        }

        return retUserName;
    }

    /**
     * 获取uid
     * @return uid 
     */
    public static long getUid() {
        // Stays 0 when there is no current user or it has no User.
        long uid = 0;

        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) {
            uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        }

        return uid;
    }
    
    /**
     * 获取昵称
     */
    public static String getNickname() {
        String nickname = "";
        
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null
                && !TextUtils.isEmpty(UCManager.getInstance().getCurrentUser().getUser().getNickName())) {
            nickname = UCManager.getInstance().getCurrentUser().getUser().getNickName();
        } else {
            // Without a nickname this gives the uid as text, which is "0" when there is no current
            // user.
            nickname = "" + getUid();
        }
        
        return nickname;
    }
    
    /**
     * 获取mac内容
     * @param uri 请求地址
     */
    public static MACContent getMACContent(String uri) {
    	UCManager ucManager = UCManager.getInstance();
		// The delegate carries method 0 and the URI's host. The result is JSON text, or empty when
		// nothing is available.
		String jsonContent = ucManager.getMACContent(new MacRequestDelegate(0, getHost(uri)), false);
		MACContent macContent = null;
		// Returns null when the content is empty or the JSON cannot be mapped onto MACContent.
		if (!TextUtils.isEmpty(jsonContent)) {
			ObjectMapper mapper = new ObjectMapper();
	    	try {
				macContent = mapper.readValue(jsonContent, MACContent.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return macContent;
    }
    
    /**
     * 获取host
     */
    private static String getHost(String uri) {
        int start = uri.indexOf("://") + SCHEME_SUFFIX_LENGTH;
        int end = uri.indexOf("/", start);
        // With no path after the host, the host runs to the end of the string.
        if (end == -1) {
            end = uri.length();
        }
        // Only reachable when start is past the string's end, e.g. "a" gives start 2 and end 1.
        // Returning "" avoids the substring exception.
        if (start > end) {
        	return "";
        }
        return uri.substring(start, end);
    }
    
    /**
     * 获取mac key
     */
    public static String getMacKey() {
        String macKey = null;
        
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getMacToken() != null) {
            macKey = UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
        }
        
        // Callers get "" instead of null when there is no user, token or key.
        if (null == macKey) {
            return "";
        }
        
        return macKey;
    }
    
    /**
     * 
     * 发送一个延迟的消息，把原有的消息删掉
     * @param msg    要发送的消息
     * @param handler  本次的handler
     */
    public static void sendMessageDelayClearOld(Message msg, Handler handler) {
        if (null == msg || null == handler){
             return;
        }
        
        int what = msg.what;
        // Removing pending messages with the same what before queuing means rapid calls coalesce:
        // only the last message is delivered, 200 ms after the last call.
        handler.removeMessages(what);
        handler.sendMessageDelayed(msg, 200);
    }
    
    // 网络是否能用
    public static boolean isNetWorkAvailable(Context context) {
        boolean isAvalibale = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves the result
        // false.
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null) {
            isAvalibale = info.isAvailable();
        }
        return isAvalibale;
    }

    // 显示提示
    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    // 显示提示(资源id)
    public static void showToast(Context context, int strId) {
        if (context != null) {
            // Resolves the string resource and reuses the String overload, so the null check
            // applies once more there.
            showToast(context, context.getString(strId));
        }
    }
    
    /** 获取 SharedPreference文件的路径 */
    public static String getSharedPreferencePath() {
        // The path is built under the data directory of the application context and ends with a
        // slash.
        return AppFactory.instance()
                .getApplicationContext()
                .getApplicationInfo()
                .dataDir
                + "/shared_prefs/";
    }

    /**
     * Fixed request description for getMACContent: only the method and host vary. The URI is
     * always File.separator, and setRequestHead discards every header.
     */
    private static class MacRequestDelegate implements IRequestDelegate {

        private String host;
        private int method;
        
        public MacRequestDelegate(int method, String host) {
            super();
            this.host = host;
            this.method = method;
        }
        
        @Override
        public int getMethod() {
            return method;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getURI() {
            return File.separator;
        }

        @Override
        public void setRequestHead(String key, String value) {
            
        }
    }
}
