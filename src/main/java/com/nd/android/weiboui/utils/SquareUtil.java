package com.nd.android.weiboui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageCategory;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.android.weiboui.R;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SquareUtil {


    public static final String CMP_WEIBO_SQUARE_KEY = "/weiboSquareList";

    public static final String CMP_FORUM_KEY = "com.nd.social.forum";

    public static final String CMP_NEWS_KEY = "com.nd.social.news";

    public static final String CMP_ACTIVITY_KEY = "com.nd.social.activity";

    public static final String CMP_WEIBO_KEY = "com.nd.social.weibo";

    public static final String CMP_IM_KEY = "com.nd.social.im";

    public static final String CMP_FAV_KEY = "com.nd.social.collection";

    public static final String CMP_LBS_KEY = "com.nd.social.lbs";

    public static final String CMP_NEWS_URI = "cmp://com.nd.social.news/newsHomePage";

    public static final String CMP_FORUM_URI = "cmp://com.nd.social.forum/forumHotSectionList";
    public static final String CMP_WEIBO_URI = "cmp://com.nd.social.weibo/weiboSquareList";
    public static final String CMP_WEIBO_TOPIC_PARTITION_URI = "cmp://com.nd.social.weibo/weiboTopicsPartition";

    public static final String CMP_ACTIVITY_URI = "cmp://com.nd.social.activity/actList";

    public static final String CMP_PROTOCOL = "cmp://";

    public static final int DELAY_TIME = 200;

    public static final int MAX_MSG_COUNT = 99;

    private static final int WHAT = 576;

    /**
     * Works as a debounce. Pending messages with the same what are removed before this one is
     * posted after DELAY_TIME ms, so repeated calls within 200 ms deliver only the last message. A
     * null message or handler does nothing.
     */
    public static void sendMessageDelayClearOld(Message msg, Handler handler) {
        if (msg == null || handler == null) {
            return;
        }
        int what = msg.what;
        handler.removeMessages(what);// 清除旧定时器
        handler.sendMessageDelayed(msg, DELAY_TIME);
    }

    /**
     * <p>
     * Description: 获取默认第三方组件列表项 <br>
     * </p>
     *
     * @title getDefaultItemInfoList
     */
    public static List<PageCategoryItem> getDefaultItemInfoList(Context context) {
        // The three defaults keep this order: forum, news, then activity.
        List<ComponentItem> itemList = new ArrayList<SquareUtil.ComponentItem>();
        ComponentItem component = new ComponentItem(R.string.weibo_square_module_forum, CMP_FORUM_KEY, CMP_FORUM_URI);
        itemList.add(component);
        component = new ComponentItem(R.string.weibo_square_module_news, CMP_NEWS_KEY, CMP_NEWS_URI);
        itemList.add(component);
        component = new ComponentItem(R.string.weibo_square_module_action, CMP_ACTIVITY_KEY, CMP_ACTIVITY_URI);
        itemList.add(component);
        int size = itemList.size();
        List<PageCategoryItem> dataList = new ArrayList<PageCategoryItem>(size);
        // Only registered components consume a number. With all three registered the codes are
        // 576, 577 and 578; if the forum component is missing, news gets 576.
        int index = 0x240;
        for (ComponentItem item : itemList) {
            // Components not registered in AppFactory are left out, so the result can be empty.
            if (!isCmpRegister(item.cmpKey)) {
                continue;
            }
            PageCategoryItem squareItem = new PageCategoryItem();
            squareItem.setItemName(context.getResources().getString(item.nameResId));
            squareItem.setTargetType(PageCategoryItem.TargetType.CMP);
            squareItem.setWhat(index++);
            squareItem.setItemId(item.cmpKey);
            squareItem.setTargetUri(item.cmpUri);
            dataList.add(squareItem);
        }
        return dataList;
    }

    /**
     * <p>
     * Description: 根据资源数转换到广场列表数据<br>
     * </p>
     *
     * @param model
     * @title getItemInfoList
     */
    public static List<PageCategoryItem> getItemInfoList(PageInfo model) {
        if (model == null) {
            return null;
        }
        List<PageCategory> categories = model.getCategories();
        if (categories == null) {
            return null;
        }
        List<PageCategoryItem> itemInfos = null;
        int index = 0x240;
        itemInfos = new ArrayList<PageCategoryItem>();
        int size = categories.size();
        // Numbering continues across categories, so the second category's first row follows the
        // first category's last code.
        for (int i = 0; i < size; i++) {
            PageCategory info = categories.get(i);
            List<PageCategoryItem> iteminfoList = info.getItemInfos();
            if (iteminfoList == null) {
                continue;
            }
            int size2 = iteminfoList.size();
            for (int j = 0; j < size2; j++) {
                PageCategoryItem iteminfo = iteminfoList.get(j);
                // Rows whose target URI contains "/weiboSquareList" are skipped and take no
                // number.
                if (iteminfo.getTargetUri() != null
                        && iteminfo.getTargetUri().indexOf(CMP_WEIBO_SQUARE_KEY) != -1) {
                    continue;
                }
                // The target type is derived from each item's own type field before it is added.
                iteminfo.setTargetType(PageCategoryItem.TargetType.getTargetType(iteminfo.getType()));
                iteminfo.setWhat(index++);
                itemInfos.add(iteminfo);
            }
        }

        return itemInfos;
    }

    /**
     * <p>
     * Description: 获取数量描述 <br>
     * </p>
     *
     * @param msgCount
     * @title getFormatMsg
     */
    public static String getFormatMsg(int msgCount) {
        String showText;
        if (msgCount > MAX_MSG_COUNT) {
            showText = MAX_MSG_COUNT + "+";
        } else {
            showText = msgCount + "";
        }
        return showText;
    }

    public static boolean isCmpRegister(String cmpKey) {
        // An empty or null key gives false without asking AppFactory.
        return !TextUtils.isEmpty(cmpKey) && AppFactory.instance().getComponent(cmpKey) != null;
    }


    private static class ComponentItem {
        public int nameResId;
        public String cmpUri;
        public String cmpKey;

        /**
         * The parameters come in the order name, key, URI, which is not the order the fields are
         * declared in.
         */
        public ComponentItem(int nameResId, String cmpKey, String cmpUri) {
            this.nameResId = nameResId;
            this.cmpKey = cmpKey;
            this.cmpUri = cmpUri;
        }
    }

    /**
     * 根据圈子内的组件URI,返回这个组件的四段式ID
     *
     * @param url
     * @return com.nd.social.forum这样格式的组件ID
     */
    public static String getCompKey(String url) {
        // 将url转为小写，这样我们就不用一次次的处理大小写了
        String lowerUrl = url.toLowerCase();
        int startIndex;
        // 跳过cmp://前缀
        int beginIndex = lowerUrl.indexOf("cmp://") + "cmp://".length();
        startIndex = beginIndex;
        // 找/从startIndex开始第一个/的位置
        int index = lowerUrl.indexOf('/', startIndex);
        // Continuing the example, the next '/' is at 25, so substring(6, 25) gives
        // "com.nd.social.forum". If no '/' follows, index is -1 and substring throws
        // StringIndexOutOfBoundsException.
        return lowerUrl.substring(startIndex, index);
    }

}
